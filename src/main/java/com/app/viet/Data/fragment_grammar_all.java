/*
 * Lists the grammar entries of one menu, given by MenuID, from appInfo.db. It filters them by
 * their title text with the HTML markup removed and opens Activity_Rules for a tapped entry.
 * onCreateView loads data once, and both Search and loadListItem build a CategoryAdapter over
 * either the full list or a filtered copy. refresh only copies the Favorite flag of a matching
 * CatID into the cached list, and onResume and setUserVisibleHint redraw the adapter so the change
 * shows.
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
public class fragment_grammar_all extends Fragment implements fragment_category_interface
{
	 private Context context;
	 private int MenuID;
	 public fragment_grammar_all(Context context,int MenuID) 
	 {
		this.context=context;	
		this.MenuID=MenuID;
	}
	private ListView lstList;
	public ArrayList<grammar> data;
	private String sSearch="";
	@Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState){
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
					// The Menu extra is read from the hosting Activity_Grammar, and the cast
					// throws when another activity hosts this fragment.
					intentsub.putExtra("Menu", ((Activity_Grammar)getActivity()).menu);
					intentsub.putExtra("grammar", item);
				MainActivity.showInterstitialAds(context, intentsub);
			}
		    }); 
		appInfo.connectData(getActivity());
		// Entries are selected by the MenuID passed to the constructor.
		data=appInfo.db.getGrammar_List(MenuID);
	    loadListItem();
		return RootView;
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
			grammar item = items.get(position);
			if (item != null)
				((TextView)v.findViewById(R.id.text_title)).setText(Html.fromHtml(item.CatName));
			return v;
		}
	}
	private void loadListItem()
	{
		try
		{
			CategoryAdapter listAdapter; 
			// Only the exact empty string skips filtering; other terms are trimmed first.
			if (sSearch.equalsIgnoreCase(""))
				listAdapter = new CategoryAdapter(context,R.layout.fragment_grammar_rowitem,data);
			else
				listAdapter = new CategoryAdapter(context,R.layout.fragment_grammar_rowitem,filterData(sSearch.trim()));				
			lstList.setAdapter(listAdapter);
		}
		catch(Exception ex)
		{}
	}
	private ArrayList<grammar> filterData(String filter)
	{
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
			// Unlike loadListItem, this always goes through filterData; the untrimmed term is
			// stored while the trimmed one filters.
			CategoryAdapter listAdapter = new CategoryAdapter(context,R.layout.fragment_grammar_rowitem,filterData(sSearch.trim()));
			lstList.setAdapter(listAdapter);
		}
		catch(Exception ex)
		{}		
	}
	@Override
	public void refresh(Object obj) 
	{
		if (obj instanceof grammar)
		{
			// Only the first entry with the same CatID is updated; the list is not redrawn here.
			for (int i=0;i<data.size();i++)
				if (data.get(i).CatID==((grammar)obj).CatID)
				{
					data.get(i).Favorite=((grammar)obj).Favorite;
					break;
				}									
		}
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
}
