/*
 * Lists the favorite grammar entries of one menu, filters them by rendered title, opens
 * Activity_Rules on a tap, and lets each row clear its favorite mark. data comes from
 * getGrammar_ListFavorite(MenuID) in onCreateView and is reloaded by refresh, which ignores its
 * argument. A row's delete icon writes Favorite 0 to the database, removes the entry from data and
 * redraws. It then calls refresh with the item on every page of Activity_Grammar.viewPager, this
 * page included.
 */
package com.app.viet.Data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.viet.learningenglishhandbook.Activity_Grammar;
import com.app.viet.learningenglishhandbook.Activity_Rules;
import com.app.viet.learningenglishhandbook.MainActivity;
import com.app.viet.learningenglishhandbook.R;
import com.app.viet.learningenglishhandbook.appInfo;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class fragment_grammar_favorite extends Fragment implements fragment_category_interface
{
	 private Context context;
	 private int MenuID;
	 public fragment_grammar_favorite(Context context,int MenuID) 
	 {
		 this.context=context;		
		 this.MenuID=MenuID;
	}
	private ListView lstList;
	public ArrayList<grammar> data;
	private String sSearch="";
	@Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,	Bundle savedInstanceState) 
	{        
		// Reuses the grammar list layout; only lstList is looked up from it.
		View RootView = inflater.inflate(R.layout.fragment_grammar_all, container,false);
		lstList = (ListView)RootView.findViewById(R.id.lstList);
		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				advService.saveAdvAction(context);
				grammar item = (grammar)lstList.getItemAtPosition(position);
				Intent intentsub= new Intent(context,Activity_Rules.class);
				// Only the grammar extra is sent; no Menu extra is put here.
				intentsub.putExtra("grammar", item);
				MainActivity.showInterstitialAds(context, intentsub);
			}
		}); 
		appInfo.connectData(getActivity());
		data=appInfo.db.getGrammar_ListFavorite(MenuID);
		loadListItem();
		return RootView;
	}
	private void loadListItem()
	{
		try
		{
			CategoryAdapter listAdapter; 
			// Only the exact empty string binds data directly; any other term is trimmed and
			// filtered.
			if (sSearch.equalsIgnoreCase(""))
				listAdapter = new CategoryAdapter(context,R.layout.fragment_grammar_rowitem,data);
			else
				listAdapter = new CategoryAdapter(context,R.layout.fragment_grammar_rowitem,filterData(sSearch.trim()));				
			lstList.setAdapter(listAdapter);
		}
		catch(Exception ex)
		{}
	}
	@Override
	public void setUserVisibleHint(boolean visible)
	{
		super.setUserVisibleHint(visible);
		try
		{			
			((CategoryAdapter)lstList.getAdapter()).notifyDataSetChanged();
		}
		catch(Exception ex)
		{}
	}
	@Override
	public void onResume()
	{
		try			
		{
			((CategoryAdapter)lstList.getAdapter()).notifyDataSetChanged();
		}
		catch(Exception ex)
		{}
		super.onResume();
	}
	private ArrayList<grammar> filterData(String filter)
	{
		// A blank term returns data itself; otherwise a new list holds the entries whose rendered
		// title contains the term, ignoring case.
		if (filter.trim().isEmpty())
			return data;		
		ArrayList<grammar> xdata= new ArrayList<grammar>();
		for(grammar c:data)
			if (Html.fromHtml(c.CatName).toString().toLowerCase().contains(filter.toLowerCase()))
				xdata.add(c);
		return xdata;
	}
	@Override
	public void Search(String sSearch) 
	{
		try
		{
			if (this.sSearch.equalsIgnoreCase(sSearch))
				return;
			this.sSearch=sSearch;			
			// The stored term is the untrimmed one, so a later call with " verb" and then "verb"
			// rebinds both times.
			CategoryAdapter listAdapter = new CategoryAdapter(context,R.layout.fragment_grammar_rowitem,filterData(sSearch.trim()));
			lstList.setAdapter(listAdapter);
		}
		catch(Exception ex)
		{}		
	}
	@Override
	public void refresh(Object obj) 
	{
		try
		{
			// Rereads the favorites, so any database write must happen before this call to appear
			// in the list.
			data=appInfo.db.getGrammar_ListFavorite(MenuID);
			loadListItem();
		}
		catch(Exception ex)
		{}
	}
	private class CategoryAdapter extends ArrayAdapter<grammar>
	{
		
		private ArrayList<grammar> items;

		public CategoryAdapter(Context context, int textViewResourceId,	ArrayList<grammar> items) 
		{
			super(context, textViewResourceId, items);
			this.items = items;			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.fragment_grammar_rowitem, null);
			}
			final grammar item = items.get(position);
			if (item != null)
			{
				((TextView)v.findViewById(R.id.text_title)).setText(Html.fromHtml(item.CatName));
				// Each bind gives the icon a new listener tied to this row's item, replacing
				// whatever a recycled view carried.
				ImageView imgDelete=(ImageView)v.findViewById(R.id.img_cmd);
				imgDelete.setImageResource(R.drawable.app_delete_f);
				imgDelete.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						// Written first, because the refresh calls below reread the favorites from
						// the database.
						appInfo.db.updateGrammar_Favorite(item.CatID,0);
						/*----remove item*/
						data.remove(item);
						((CategoryAdapter)lstList.getAdapter()).notifyDataSetChanged();
						/*---- Update to data Main*/
						ViewPagerAdapter xadapter = (ViewPagerAdapter)Activity_Grammar.viewPager.getAdapter();
						for (int i=0;i<xadapter.getCount();i++)
						{
							fragment_category_interface fragment = (fragment_category_interface)xadapter.getItem(i);
							// Set to 0 before each refresh so that the all-entries page copies 0
							// for this CatID.
							item.Favorite=0;
							fragment.refresh(item);
						}
					}
				});
			}
			return v;
		}
	}
}
