/*
 * Lists the conversations marked favorite, searches them by title, opens a tapped one in the
 * detail screen, and lets each row drop its favorite mark. onCreateView loads the list from
 * appInfo.db.getConversation_favorite, refresh loads it again, and loadListItem binds either the
 * whole list or a title-filtered copy. A row's delete icon writes favorite 0 and then calls
 * refresh on every page of Activity_Conversation.viewPager, this page included, so each page picks
 * up the change.
 */
package com.app.viet.Data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.viet.learningenglishhandbook.Activity_Conversation;
import com.app.viet.learningenglishhandbook.Activity_Conversation_detail;
import com.app.viet.learningenglishhandbook.MainActivity;
import com.app.viet.learningenglishhandbook.R;
import com.app.viet.learningenglishhandbook.appInfo;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class fragment_conversation_favorite extends Fragment implements fragment_category_interface
{
	 private Context context;
	 public fragment_conversation_favorite(Context context) 
	 {
			this.context=context;		
	}
	public ListView lstList;
	public ArrayList<conversation> data;
	private String sSearch="";
	@Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,	Bundle savedInstanceState) {        
		// Reuses the all-conversations layout; only lstList is looked up from it.
		View RootView = inflater.inflate(R.layout.fragment_conversation_all, container,false);
		lstList = (ListView)RootView.findViewById(R.id.lstList);
		lstList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				advService.saveAdvAction(context);
				conversation item = (conversation)lstList.getItemAtPosition(position);
				
				Intent intentsub=new Intent(context,Activity_Conversation_detail.class);
				intentsub.putExtra("Conversation", item);				
				MainActivity.showInterstitialAds(context, intentsub);
			}
	    }); 
		appInfo.connectData(getActivity());
		// Runs after connectData, because appInfo.db is used here.
		data=appInfo.db.getConversation_favorite();			
		loadListItem();
		return RootView;
	}
	private class CategoryAdapter extends ArrayAdapter<conversation>
	{

		private ArrayList<conversation> items;

		public CategoryAdapter(Context context, int textViewResourceId,ArrayList<conversation> items) 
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
				v = vi.inflate(R.layout.fragment_conversation_rowitem, null);
			}
			// Final so that the delete listener below can capture the item of this row.
			final conversation item = items.get(position);
			if (item != null)
			{
				((TextView)v.findViewById(R.id.text_title)).setText(item.title);
				((TextView)v.findViewById(R.id.text_detail)).setText(item.category);
				// Each bind sets the delete icon and a new listener tied to this position's item,
				// so a recycled row never keeps the listener of the item it showed before.
				ImageView imgDelete=(ImageView)v.findViewById(R.id.img_cmd);
				imgDelete.setImageResource(R.drawable.app_delete_f);
				imgDelete.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// The database is written and favorite set to 0 before the broadcast,
						// because this fragment's own refresh reloads the favorites from the
						// database and the all-conversations page copies favorite.
						appInfo.db.updateConversation_Favorite(item.conid, 0);
						item.favorite=0;
						/*---- Update to data Main*/
						ViewPagerAdapter xadapter = (ViewPagerAdapter)Activity_Conversation.viewPager.getAdapter();
						for (int i=0;i<xadapter.getCount();i++)
							((fragment_category_interface)xadapter.getItem(i)).refresh(item);
						/*---- remove item*/
						CategoryAdapter listAdapter = (CategoryAdapter)lstList.getAdapter();
						// This fragment's refresh has already rebound the list without item, so
						// this remove finds nothing and the list stays as it is.
						listAdapter.remove(item);
						// Redraws the adapter that refresh bound.
						listAdapter.notifyDataSetChanged();
					}
				});
			}
			return v;
		}
	}
	@Override
	public void Search(String sSearch) {
		try
		{
			// A repeated term, compared ignoring case, keeps the current binding.
			if (this.sSearch.equalsIgnoreCase(sSearch))
				return;
			this.sSearch=sSearch;
			loadListItem();	
		}
		catch(Exception ex)
		{}		
	}
	@Override
	public void refresh(Object obj) 
	{
		try
		{
			// obj is ignored. The favorites are reloaded from the database and rebound with the
			// current search, so the database must already hold the change.
			data=appInfo.db.getConversation_favorite();
			loadListItem();
		}
		catch(Exception ex)
		{}
	}

	/**
	 * A blank term returns data itself; otherwise a new list holds the titles that contain the
	 * term, ignoring case.
	 */
	private ArrayList<conversation> filterData(String sSearch)
	{
		if (sSearch.trim().isEmpty())
			return data;		
		ArrayList<conversation> xdata= new ArrayList<conversation>();
		for(conversation c:data)
			if (c.title.toLowerCase().contains(sSearch.toLowerCase()))
				xdata.add(c);
		return xdata;
	}
	private void loadListItem()
	{
		try
		{
			CategoryAdapter listAdapter; 
			// Only the exact empty string binds data directly; any other term, including spaces,
			// goes through filterData.
			if (this.sSearch.equalsIgnoreCase(""))
				listAdapter = new CategoryAdapter(context,R.layout.fragment_conversation_rowitem,data);
			else
				listAdapter = new CategoryAdapter(context,R.layout.fragment_conversation_rowitem,filterData(sSearch));
			lstList.setAdapter(listAdapter);
		}
		catch(Exception ex)
		{}
	}
	@Override
	public void setUserVisibleHint(boolean visible)
	{
		super.setUserVisibleHint(visible);
		// Can run before onCreateView, when lstList is still null; that exception is swallowed.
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
		// The adapter is redrawn before the base onResume runs.
		super.onResume();
	}
}
