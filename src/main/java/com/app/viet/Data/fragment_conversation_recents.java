/*
 * Shows recently viewed items in an ExpandableListView built from the shared
 * Activity_Conversation.ls_rec, keeps every group expanded, and opens a conversation when its
 * child row is tapped. The adapter's madeData rebuilds its groups from its listData and sSearch
 * fields. Search, onResume and setUserVisibleHint each set those fields, rebuild, notify and
 * expand all groups again. refresh does nothing on this page.
 */
package com.app.viet.Data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.app.viet.learningenglishhandbook.Activity_Conversation;
import com.app.viet.learningenglishhandbook.Activity_Conversation_detail;
import com.app.viet.learningenglishhandbook.MainActivity;
import com.app.viet.learningenglishhandbook.R;
import com.app.viet.learningenglishhandbook.appInfo;

@SuppressLint("ValidFragment")
public class fragment_conversation_recents extends Fragment implements fragment_category_interface
{
	 private Context context;
	 public fragment_conversation_recents(Context context) 
	 {
			this.context=context;		
	}
	private ExpandableListView expListView;
	private ExpandableListAdapter_RecentConversation listAdapter;
	private String sSearch="";
	@Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,	Bundle savedInstanceState) {        
		View RootView = inflater.inflate(R.layout.fragment_conversation_recents, container,false);
		expListView = (ExpandableListView)RootView.findViewById(R.id.lvExp);
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() 
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) 
			{
				advService.saveAdvAction(context);
				recent_cate item = (recent_cate)((ExpandableListAdapter_RecentConversation)parent.getExpandableListAdapter()).getChild(groupPosition, childPosition);
				// Only children whose typesRecent is VIET_SE_CONVERSATION open a screen; taps on
				// other kinds do nothing.
				if (item.typesRecent==appInfo.prefRecents.VIET_SE_CONVERSATION)
				{
					/*---- go to Conversation Detail*/
					Intent intentsub = new Intent(context,Activity_Conversation_detail.class);
					// The conversation is read from the database by keyID instead of being taken
					// from the row.
					intentsub.putExtra("Conversation", appInfo.db.getConversation_byID(item.keyID));
					MainActivity.showInterstitialAds(context, intentsub);
				}
				// Returning false reports the child click as not handled.
				return false;
			}
		});
		loadListItem();
		return RootView;
	}
	@Override
	public void Search(String sSearch) 
	{
		try
		{
			if (this.sSearch.equalsIgnoreCase(sSearch))
				return;
			this.sSearch=sSearch;			
			// The adapter keeps its own copy of the term, so it must be set before madeData
			// rebuilds and before the notify.
			listAdapter.sSearch=sSearch;
			listAdapter.madeData();
			listAdapter.notifyDataSetChanged();
			// Rebuilding can change the number of groups, so every group is expanded again.
			for (int i=0;i<listAdapter.getGroupCount();i++)
				expListView.expandGroup(i);
		}
		catch(Exception ex)
		{}		
	}
	@Override
	public void refresh(Object obj) 
	{
	}
	private void loadListItem()
	{
		try
		{
			listAdapter = new ExpandableListAdapter_RecentConversation(this.context,Activity_Conversation.ls_rec);
			// A recreated view keeps the active search.
			listAdapter.sSearch = sSearch;
			listAdapter.madeData();
			expListView.setAdapter(listAdapter);
			/*--- expand all item*/
			for (int i=0;i<listAdapter.getGroupCount();i++)
				expListView.expandGroup(i);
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
			// Before onCreateView, listAdapter is null and the exception from this line is
			// swallowed.
			listAdapter.listData =Activity_Conversation.ls_rec;
			listAdapter.madeData();
			listAdapter.notifyDataSetChanged();
			for (int i=0;i<listAdapter.getGroupCount();i++)
				expListView.expandGroup(i);
		}
		catch(Exception ex)
		{}
	}
	@Override
	public void onResume()
	{
		try
		{
			// Points the adapter at whatever ls_rec holds now before rebuilding.
			listAdapter.listData =Activity_Conversation.ls_rec;
			listAdapter.madeData();
			listAdapter.notifyDataSetChanged();
			for (int i=0;i<listAdapter.getGroupCount();i++)
				expListView.expandGroup(i);
		}
		catch(Exception ex)
		{}
		super.onResume();
	}
}
