/*
 * Builds the nested lists behind the vocabulary category tree. The outer adapter reports one child
 * per header and returns, as that child, a whole expandable list that is built once per header
 * position and then kept in secondLevels. SecondLevelAdapter is an inner class, so it reads
 * listDataChild2 through the outer instance and shares its inflate helper. Header and entry rows
 * are inflated fresh on every call and ignore convertView, while the inner lists persist.
 */
package com.app.viet.Data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.app.viet.learningenglishhandbook.R;

import java.util.HashMap;
import java.util.List;

/**
 * The three-level category tree: each category1 header holds one child, an inner
 * CustomExpListView whose groups are the header's category2 entries and whose children are the
 * category3 entries that listDataChild2 keeps under a category2 title. The inner lists get the
 * caller's click listeners, which read lblListHeader and lblListItem. While searching, every inner
 * group is expanded; otherwise the inner group select_gp2 of header select_gp1 is.
 */
public class ParentLevelAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * When true, every inner group opens as its list is first built.
     */
    private boolean search;
    private List<String> listDataHeader;
    private HashMap<String, List<vocabulary_cate>> listDataChild;
    private HashMap<String, List<vocabulary_cate>> listDataChild2;
    private ExpandableListView.OnGroupClickListener grpLst;
    private ExpandableListView.OnChildClickListener childLst;
    /**
     * select_gp1 is a header position and select_gp2 is an inner group position within it; a pair
     * outside the lists' ranges opens nothing.
     */
    private int select_gp1;
    private int select_gp2;
    /** One inner list per header, reused on every rebind so it keeps what the user opened. */
    private HashMap<Integer, CustomExpListView> secondLevels = new HashMap<>();

    public ParentLevelAdapter(Context context, boolean search, List<String> listDataHeader,
                              HashMap<String, List<vocabulary_cate>> listDataChild,
                              HashMap<String, List<vocabulary_cate>> listDataChild2,
                              ExpandableListView.OnGroupClickListener grpLst,
                              ExpandableListView.OnChildClickListener childLst,
                              int select_gp1, int select_gp2) {
        this.context = context;
        this.search = search;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        this.listDataChild2 = listDataChild2;
        this.grpLst = grpLst;
        this.childLst = childLst;
        this.select_gp1 = select_gp1;
        this.select_gp2 = select_gp2;
    }

    /**
     * Inflates a row with no parent and sets the one TextView named by textId. Group and child
     * rows at both levels all go through here.
     */
    private View inflate(int layout, int textId, String text) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(layout, null);
        ((TextView) v.findViewById(textId)).setText(text);
        return v;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each header has exactly one child row, the inner list, whatever the size of its
        // category2 list.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the header's whole category2 list rather than one entry, since the single child
        // stands for all of it.
        return listDataChild.get(listDataHeader.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return inflate(R.layout.vocabulary_category_group, R.id.lblListHeader, listDataHeader.get(groupPosition));
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The cache is keyed by header position and never cleared, so a header's inner list, with
        // its adapter, listeners and expansion, is fixed at its first bind; showing other data
        // needs a new ParentLevelAdapter.
        CustomExpListView secondLevel = secondLevels.get(groupPosition);
        if (secondLevel != null)
            return secondLevel;
        // A new inner list gets 20 dp of left padding, turned into pixels by density, for example
        // 40 px at density 2.0.
        secondLevel = new CustomExpListView(context);
        secondLevels.put(groupPosition, secondLevel);
        // Indented under its header.
        secondLevel.setPadding((int) (20 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
        // Gets this header's category2 list; each of its rows looks up its category3 list by title
        // in listDataChild2.
        secondLevel.setAdapter(new SecondLevelAdapter(listDataChild.get(listDataHeader.get(groupPosition))));
        // All inner lists share the same two listeners, so the positions they receive are relative
        // to whichever inner list was clicked.
        secondLevel.setOnGroupClickListener(grpLst);
        secondLevel.setOnChildClickListener(childLst);
        // Runs only on first build, so a later change to search or the selection has no effect on
        // an existing list. Example: with search off, select_gp1 = 2 and select_gp2 = 1, only
        // header 2's inner list opens, and only its group 1.
        for (int i = 0; i < secondLevel.getExpandableListAdapter().getGroupCount(); i++) {
            if (search || (groupPosition == select_gp1 && i == select_gp2))
                secondLevel.expandGroup(i);
        }
        return secondLevel;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * category2 entries as groups, each with the category3 entries kept under its title; a title
     * with no entry, or a null one, has no children.
     */
    private class SecondLevelAdapter extends BaseExpandableListAdapter {
        /**
         * This header's category2 entries, in display order.
         */
        private List<vocabulary_cate> items;

        SecondLevelAdapter(List<vocabulary_cate> items) {
            this.items = items;
        }

        /**
         * The lookup is by title, so two category2 entries with the same title share one category3
         * list.
         */
        private List<vocabulary_cate> level3(int groupPosition) {
            return listDataChild2.get(items.get(groupPosition).title);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            List<vocabulary_cate> list3 = level3(groupPosition);
            // A title missing from listDataChild2 yields zero children instead of failing.
            return list3 == null ? 0 : list3.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Has no null check; it relies on being asked only for children that getChildrenCount
            // reported.
            return level3(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            return inflate(R.layout.vocabulary_category_group, R.id.lblListHeader, items.get(groupPosition).title);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // Child rows use the item layout and lblListItem, while group rows at both levels
            // share the group layout and lblListHeader.
            return inflate(R.layout.vocabulary_category_item, R.id.lblListItem, level3(groupPosition).get(childPosition).title);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
