/*
 * Groups recent conversation entries by their date string into an expandable list and can narrow
 * them by the text in sSearch. madeData rebuilds a header list and a header-to-children map from
 * listData. Every other adapter method reads only those two structures, so changes to listData or
 * sSearch appear only after madeData runs again. Each child row has a delete icon that removes the
 * entry from its shown group and from Activity_Conversation.ls_rec, then saves that list through
 * appInfo.saveRecentCategory.
 */
package com.app.viet.Data;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.viet.learningenglishhandbook.Activity_Conversation;
import com.app.viet.learningenglishhandbook.R;
import com.app.viet.learningenglishhandbook.appInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter_RecentConversation extends BaseExpandableListAdapter {

	private Context context;

	/**
	 * Source of every entry; madeData reads it from the last element back to the first.
	 */
	public recent_cate_DataList listData;
	/**
	 * Distinct date strings in display order; madeData makes each one a key of listDataChild.
	 */
	private List<String> listDataHeader;
	private HashMap<String, ArrayList<recent_cate>> listDataChild;

	/**
	 * Search text, where empty means no filtering; it is read only inside madeData.
	 */
	public String sSearch = "";
	
	public ExpandableListAdapter_RecentConversation(Context context, recent_cate_DataList listInput){
		this.context = context;
		this.listData = listInput;
		madeData();
	}
	
	/**
	 * Works in three passes: collect distinct dates, gather the children for each date, then apply
	 * the search filter.
	 */
	public void madeData() {
		ArrayList<String> listHeader = new ArrayList<String>();
		// Walking from the end puts the last entry's date first, and repeats are matched ignoring
		// case, so dates [d1, d2, d1] give headers [d1, d2].
		for (int i = listData.list.size(); i > 0; i--) {
			boolean notnew = false;
			recent_cate name = listData.list.get(i - 1);
			for (String s : listHeader) {
				if (name.getStringDate().equalsIgnoreCase(s)) {
					notnew = true;
					break;
				}
			}
			if (!notnew) {
				listHeader.add(name.getStringDate());
			}
		}

		HashMap<String, ArrayList<recent_cate>> childTemp = new HashMap<String, ArrayList<recent_cate>>();
		for (String s : listHeader) {
			ArrayList<recent_cate> listTemp = new ArrayList<recent_cate>();
			// The same reverse walk lists each group last-first: entries A(d1), B(d2), C(d1) give
			// d1 = [C, A] and d2 = [B]. Each header costs one full pass over the list.
			for (int i = listData.list.size(); i > 0; i--) {
				recent_cate name = listData.list.get(i - 1);
				if (name.getStringDate().equalsIgnoreCase(s)) {
					listTemp.add(name);
				}
			}
			childTemp.put(s, listTemp);
		}
		
		if (sSearch.equalsIgnoreCase("")) {
			this.listDataHeader = new ArrayList<String>(listHeader);
			this.listDataChild = new HashMap<String, ArrayList<recent_cate>>(childTemp);
		} else {
			ArrayList<String> listHeaderTemp = new ArrayList<String>();
			HashMap<String, ArrayList<recent_cate>> childTemp2 = new HashMap<String, ArrayList<recent_cate>>();
			// A header containing the search text keeps its whole group. Otherwise only entries
			// whose title, with HTML stripped by Html.fromHtml, contains the text are kept, and a
			// group left empty is dropped together with its header. Both sides are lowercased, so
			// case is ignored.
			for (String s : listHeader) {
				if (s.toLowerCase().contains(sSearch.toLowerCase())) {
					listHeaderTemp.add(s);
					childTemp2.put(s, childTemp.get(s));
				} else {
					ArrayList<recent_cate> listChild = new ArrayList<recent_cate>();
					for (recent_cate cate : childTemp.get(s)) {
						if (Html.fromHtml(cate.sTitle).toString().toLowerCase().contains(sSearch.toLowerCase())) {
							listChild.add(cate);
						}
					}
					if (listChild.size() > 0) {
						listHeaderTemp.add(s);
						childTemp2.put(s, listChild);
					}					
				}
			}
			this.listDataHeader = new ArrayList<String>(listHeaderTemp);
			this.listDataChild = new HashMap<String, ArrayList<recent_cate>>(childTemp2);
		}
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Assumes each header has a key in listDataChild, which madeData guarantees by building
		// the two together.
		return this.listDataChild.get(this.listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions that shift after a delete or a new filter, which matches
		// hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
	        View convertView, ViewGroup parent) {
	    String headerTitle = (String) getGroup(groupPosition);
	    // Inflates a row only when there is no recycled view to reuse.
	    if (convertView == null) {
	        LayoutInflater infalInflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = infalInflater.inflate(R.layout.fragment_conversation_recents_rowgroup, null);
	    }
	 
	    TextView lblListHeader = (TextView) convertView
	            .findViewById(R.id.textGroupHeader);
	    // The date is uppercased before being parsed as HTML.
	    lblListHeader.setText(Html.fromHtml(headerTitle.toUpperCase()));

	    return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.listDataChild.get(this.listDataHeader.get(groupPosition))
		        .get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
	        View convertView, ViewGroup parent) {
	    final recent_cate item = (recent_cate) getChild(groupPosition, childPosition);
	    if (convertView == null) {
	        LayoutInflater infalInflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = infalInflater.inflate(R.layout.fragment_conversation_recents_rowitem, null);
	    }
	    
	    ImageView imgv_cmd = (ImageView) convertView.findViewById(R.id.img_cmd);
	    // The listener is set again on every bind, so a recycled row deletes the entry it
	    // currently shows, using the positions captured here.
	    imgv_cmd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The entry is removed only from the shown group list; its header stays, possibly
				// with zero children, until madeData runs again. The entry is then taken out of
				// the activity's shared recent list, which is saved under the menu's recentName.
				ArrayList<recent_cate> lists = listDataChild.get(getGroup(groupPosition));
				lists.remove(childPosition);
				notifyDataSetChanged();
				
				Activity_Conversation.ls_rec.removeItem(item);
				appInfo.saveRecentCategory(context, Activity_Conversation.menu.recentName, Activity_Conversation.ls_rec.list);
			}
		});

	    View lineSpace = (View) convertView.findViewById(R.id.v_separator);
	    // The first row of each group hides its separator line.
	    if (childPosition == 0)
	    	lineSpace.setVisibility(View.GONE);
	    else
	    	lineSpace.setVisibility(View.VISIBLE);
	    
	    TextView lblListHeader = (TextView) convertView.findViewById(R.id.text_title);
	    // Title and detail are parsed as HTML; the time text comes from the entry's own
	    // formatting.
	    lblListHeader.setText(Html.fromHtml(item.sTitle));
	    lblListHeader = (TextView) convertView.findViewById(R.id.text_time);
	    lblListHeader.setText(item.getStringTime());
	    lblListHeader = (TextView) convertView.findViewById(R.id.text_detail);
	    lblListHeader.setText(Html.fromHtml(item.sDetail));
	    
	    return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
