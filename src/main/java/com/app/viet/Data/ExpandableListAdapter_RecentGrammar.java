/*
 * Groups recent grammar entries by their date string into an expandable list and can filter them
 * by the text in sSearch. madeData derives a header list and a header-to-children map from
 * listData. All other adapter methods read only those two structures, so edits to listData or
 * sSearch take effect only when madeData is called again. A delete icon on each child row removes
 * the entry from its shown group and from Activity_Grammar.ls_rec, then saves that list through
 * appInfo.saveRecentGrammar.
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

import com.app.viet.learningenglishhandbook.Activity_Grammar;
import com.app.viet.learningenglishhandbook.R;
import com.app.viet.learningenglishhandbook.appInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter_RecentGrammar extends BaseExpandableListAdapter {
	
	private Context context;

	/**
	 * Full source of entries, read from the last element back to the first.
	 */
	public recent_grammar_DataList listData;
	/**
	 * Distinct date strings in display order; each one is a key of listDataChild.
	 */
	private List<String> listDataHeader;
	private HashMap<String, ArrayList<recent_grammar>> listDataChild;

	/**
	 * Search text, where empty disables filtering; it is used only inside madeData.
	 */
	public String sSearch = "";
	
	public ExpandableListAdapter_RecentGrammar(Context context, recent_grammar_DataList listInput){
		this.context = context;
		this.listData = listInput;
		madeData();
	}
	
	/**
	 * Works in three passes: collect distinct dates, group the entries under them, then filter by
	 * search text.
	 */
	public void madeData() {
		ArrayList<String> listHeader = new ArrayList<String>();
		// Scanning backwards puts the last entry's date first, and case-insensitive repeats are
		// skipped, so dates [d1, d2, d1] give headers [d1, d2].
		for (int i = listData.list.size(); i > 0; i--) {
			boolean notnew = false;
			recent_grammar name = listData.list.get(i - 1);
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

		HashMap<String, ArrayList<recent_grammar>> childTemp = new HashMap<String, ArrayList<recent_grammar>>();
		for (String s : listHeader) {
			ArrayList<recent_grammar> listTemp = new ArrayList<recent_grammar>();
			// The reverse scan orders each group last-first: A(d1), B(d2), C(d1) give d1 = [C, A]
			// and d2 = [B]. Every header rescans the whole list.
			for (int i = listData.list.size(); i > 0; i--) {
				recent_grammar name = listData.list.get(i - 1);
				if (name.getStringDate().equalsIgnoreCase(s)) {
					listTemp.add(name);
				}
			}
			childTemp.put(s, listTemp);
		}
		
		if (sSearch.equalsIgnoreCase("")) {
			this.listDataHeader = new ArrayList<String>(listHeader);
			this.listDataChild = new HashMap<String, ArrayList<recent_grammar>>(childTemp);
		} else {
			ArrayList<String> listHeaderTemp = new ArrayList<String>();
			HashMap<String, ArrayList<recent_grammar>> childTemp2 = new HashMap<String, ArrayList<recent_grammar>>();
			// A header that contains the search text keeps all its entries. Otherwise only entries
			// whose category name, with HTML stripped by Html.fromHtml, contains the text remain,
			// and a header left with none is omitted. Both sides are lowercased before comparing.
			for (String s : listHeader) {
				if (s.toLowerCase().contains(sSearch.toLowerCase())) {
					listHeaderTemp.add(s);
					childTemp2.put(s, childTemp.get(s));
				} else {
					ArrayList<recent_grammar> listChild = new ArrayList<recent_grammar>();
					for (recent_grammar cate : childTemp.get(s)) {
						if (Html.fromHtml(cate.grammar.CatName).toString().toLowerCase().contains(sSearch.toLowerCase())) {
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
			this.listDataChild = new HashMap<String, ArrayList<recent_grammar>>(childTemp2);
		}
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Relies on madeData giving each header a matching key in listDataChild.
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
		// Ids are positions that change after a delete or refilter, which fits hasStableIds
		// returning false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
	        View convertView, ViewGroup parent) {
	    String headerTitle = (String) getGroup(groupPosition);
	    // A new row is inflated only when no recycled view is supplied.
	    if (convertView == null) {
	        LayoutInflater infalInflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = infalInflater.inflate(R.layout.fragment_grammar_recents_rowgroup, null);
	    }
	 
	    TextView lblListHeader = (TextView) convertView
	            .findViewById(R.id.textGroupHeader);
	    // The header text is uppercased and then parsed as HTML.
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
	    final recent_grammar item = (recent_grammar) getChild(groupPosition, childPosition);
	    if (convertView == null) {
	        LayoutInflater infalInflater = (LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        convertView = infalInflater.inflate(R.layout.fragment_grammar_recents_rowitem, null);
	    }
	    

	    ImageView imgv_cmd = (ImageView) convertView.findViewById(R.id.img_cmd);
	    // The listener is reassigned on each bind, so a recycled row acts on the positions it was
	    // last bound with.
	    imgv_cmd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The entry is removed only from the displayed group list, whose header stays,
				// possibly with no children, until madeData runs again. It is then removed from
				// the activity's shared recent list, which is saved under the menu's recentName.
				ArrayList<recent_grammar> lists = listDataChild.get(getGroup(groupPosition));
				lists.remove(childPosition);
				notifyDataSetChanged();
				
				Activity_Grammar.ls_rec.removeItem(item);
				appInfo.saveRecentGrammar(context, Activity_Grammar.menu.recentName, Activity_Grammar.ls_rec.list);
			}
		});

	    View lineSpace = (View) convertView.findViewById(R.id.v_separator);
	    // The separator line is hidden above the first row of each group.
	    if (childPosition == 0)
	    	lineSpace.setVisibility(View.GONE);
	    else
	    	lineSpace.setVisibility(View.VISIBLE);
	    
	    TextView lblListHeader = (TextView) convertView.findViewById(R.id.text_title);
	    lblListHeader.setText(Html.fromHtml(item.grammar.CatName));
	    lblListHeader = (TextView) convertView.findViewById(R.id.text_time);
	    lblListHeader.setText(item.getStringTime());
	    lblListHeader = (TextView) convertView.findViewById(R.id.text_detail);
	    // The detail line shows only when the entry has a rule, and it keeps the text before the
	    // first '|': a RuleName of "A|B" shows "A".
	    if (item.cate_rule != null) {
	    	lblListHeader.setVisibility(View.VISIBLE);
	    	lblListHeader.setText(Html.fromHtml(item.cate_rule.RuleName.split("\\|")[0]));
	    } else {
	    	lblListHeader.setVisibility(View.GONE);
	    }
	    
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
