/*
 * Shows every conversation from the database in a ListView, filters it by title, and opens the
 * detail screen when a row is tapped. onCreateView loads data once through appInfo.db and binds it
 * through loadListItem. Search stores the new term and rebinds only when it differs from the last
 * one, ignoring case. refresh copies the favorite flag of a matching conid into the cached list
 * without touching the database, and onResume and setUserVisibleHint only redraw the current
 * adapter so the copied flags show.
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
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.viet.learningenglishhandbook.Activity_Conversation_detail;
import com.app.viet.learningenglishhandbook.MainActivity;
import com.app.viet.learningenglishhandbook.R;
import com.app.viet.learningenglishhandbook.appInfo;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class fragment_conversation_all extends Fragment implements fragment_category_interface
{
	 /**
	  * Used instead of getActivity() for inflating rows, building intents and the ad calls.
	  */
	 private Context context;
	 public fragment_conversation_all(Context context) 
	 {
			this.context=context;		
	}
	private ListView lstList;
	public ArrayList<conversation> data;
	private String sSearch="";
	@Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,Bundle savedInstanceState) { 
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
				// The tapped conversation travels under the key "Conversation", and the intent
				// goes to MainActivity.showInterstitialAds rather than to startActivity here.
				intentsub.putExtra("Conversation", item);				
				MainActivity.showInterstitialAds(context, intentsub);
			}
	    }); 
		// appInfo.db is read on the next line, so connectData must run first.
		appInfo.connectData(getActivity());
		data=appInfo.db.getConversation_all();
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
				// Rows are inflated with a null parent, and recycled views are reused as they are.
				v = vi.inflate(R.layout.fragment_conversation_rowitem, null);
			}
			conversation item = items.get(position);
			if (item != null)
			{
				((TextView)v.findViewById(R.id.text_title)).setText(item.title);
				((TextView)v.findViewById(R.id.text_detail)).setText(item.category);
			}
			return v;
		}
	}
	@Override
	public void Search(String sSearch) 
	{
		try
		{
			// A term that equals the stored one ignoring case returns without rebinding, so
			// "Hello" after "hello" does nothing.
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
		if (obj instanceof conversation)
		{
			// A linear scan by conid; only the first match has its favorite flag overwritten, and
			// the list is not redrawn here.
			for (int i=0;i<data.size();i++)
				if (data.get(i).conid==((conversation)obj).conid)
				{
					data.get(i).favorite=((conversation)obj).favorite;
					break;
				}									
		}
	}
	private ArrayList<conversation> filterData(String sSearch)
	{
		// A blank or all-space term returns the cached list itself, not a copy.
		if (sSearch.trim().isEmpty())
			return data;		
		ArrayList<conversation> xdata= new ArrayList<conversation>();
		// A lowercased substring match on the title, so "ORDER" keeps "Ordering food".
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
			// Only the exact empty string binds data directly; a term of spaces goes through
			// filterData, which also returns data.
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
		// A missing list or adapter, as before onCreateView, throws here, and the exception is
		// swallowed.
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
