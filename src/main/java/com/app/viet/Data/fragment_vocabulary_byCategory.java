/*
 * Shows vocabulary categories as an expandable tree and opens ActivityVocabulary for the category
 * the user picks. Headers map through listDataChild to level-2 entries, and level-2 titles map
 * through listDataChild2 to level-3 entries. loadListItem passes either the full maps or the
 * filtered copies from filterData to ParentLevelAdapter, together with the group and child click
 * listeners. Search stores the query, rebuilds the adapter and expands each group.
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
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.app.viet.learningenglishhandbook.ActivityVocabulary;
import com.app.viet.learningenglishhandbook.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class fragment_vocabulary_byCategory extends Fragment implements fragment_category_interface {
    private ExpandableListView expListView;

    private Context context;
    /**
     * Level-1 header names in display order.
     */
    private List<String> listDataHeader;
    /**
     * Header name to its level-2 entries.
     */
    private HashMap<String, List<vocabulary_cate>> listDataChild;
    /**
     * Level-2 title to its level-3 entries; a title absent here has no third level.
     */
    private HashMap<String, List<vocabulary_cate>> listDataChild2;

    private EditText txtSearch;

    private String sSearch = "";
    /**
     * Filtered copies of the three structures, rebuilt by filterData. They share entry objects,
     * and sometimes whole lists, with the full maps.
     */
    private ArrayList<String> listDataHeader_F;
    private HashMap<String, List<vocabulary_cate>> listDataChild_F;
    private HashMap<String, List<vocabulary_cate>> listDataChild2_F;
    /**
     * Group positions passed to each new adapter. The group click updates select_gp2, so the next
     * rebuild receives it.
     */
    private int select_gp1=-1;
    private int select_gp2=-1;

    /**
     * Keeps the caller's header list and maps by reference, not copies.
     */
    @SuppressLint("ValidFragment")
    public fragment_vocabulary_byCategory(Context context, List<String> listDataHeader,
                                          HashMap<String, List<vocabulary_cate>> listDataChild,
                                          HashMap<String, List<vocabulary_cate>> listDataChild2)
    {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        this.listDataChild2 = listDataChild2;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView= inflater.inflate(R.layout.fragment_vocabulary_bycategory,container,false);
        expListView=layoutView.findViewById(R.id.lvExp);
        loadListItem();

        return layoutView;
    }

    private void loadListItem() {
        try {
            ExpandableListAdapter parentAdapter;
            // grpLst and childLst are field initialisers, so they are already set when this runs.
            // Any failure leaves the old adapter in place.
            if (sSearch.equalsIgnoreCase("")) {
                parentAdapter = new ParentLevelAdapter(this.context, false, listDataHeader, listDataChild, listDataChild2,grpLst, childLst, select_gp1, select_gp2);
            } else {
                filterData(sSearch);
                parentAdapter = new ParentLevelAdapter(this.context,true, listDataHeader_F, listDataChild_F, listDataChild2_F,grpLst, childLst, select_gp1, select_gp2);
            }
            expListView.setAdapter(parentAdapter);
        } catch (Exception ex) {
        }
    }

    /**
     * The filtered structures are rebuilt from scratch on every call, and a spaces-only query
     * leaves them empty. A matching header keeps all its children. Otherwise a level-2 entry is
     * kept with all its level-3 entries when its HTML-stripped title matches, or when some level-3
     * title matches; in that case only the matching level-3 entries are kept. Headers with no
     * surviving child are dropped. For example, "fru" keeps header "Food" with its child "Fruit".
     */
    private void filterData(String dg)
    {
        listDataHeader_F= new ArrayList<>();
        listDataChild_F= new HashMap<String, List<vocabulary_cate>>();
        listDataChild2_F= new HashMap<String, List<vocabulary_cate>>();

        if (dg.trim().equals("")) return;

        try{
            for (String result:listDataHeader) {
                if (! result.toLowerCase().contains(dg.toLowerCase())) {
                    List<vocabulary_cate> listChild= new ArrayList<>();
                    for (vocabulary_cate result2:listDataChild.get(result)) {
                        String htmlString= Html.fromHtml(result2.title).toString();
                        if (htmlString.toLowerCase().contains(dg.toLowerCase())) {
                            listChild.add(result2);
                            // A matching level-2 entry keeps its full level-3 list, which is null
                            // when the title has no entry in listDataChild2.
                            listDataChild2_F.put(result2.title, listDataChild2.get(result2.title));
                        }else{
                            try {
                                List<vocabulary_cate> list3=new ArrayList<>();
                                // A level-2 title with no level-3 list makes get return null and
                                // the loop throw. That is caught, and the entry is dropped.
                                for (vocabulary_cate result3 : listDataChild2.get(result2.title)) {
                                    String htmlString3 = Html.fromHtml(result3.title).toString();
                                    if (htmlString3.toLowerCase().contains(dg.toLowerCase())) {
                                        list3.add(result3);
                                    }
                                }
                                if (list3.size() > 0) {
                                    listChild.add(result2);
                                    listDataChild2_F.put(result2.title, list3);
                                }
                            }catch (Exception ex){
                                ex.getMessage();
                            }
                        }
                    }
                    if (listChild.size()>0) {
                        listDataHeader_F.add(result);
                        listDataChild_F.put(result, listChild);
                    }
                }else{
                    listDataHeader_F.add(result);
                    listDataChild_F.put(result, listDataChild.get(result));

                    for (vocabulary_cate result2_rt:listDataChild_F.get(result)) {
                        listDataChild2_F.put(result2_rt.title, listDataChild2.get(result2_rt.title));
                    }
                }
            }
        }catch (Exception ex){

        }
    }

    public void Search(String dg)  {
        try{
            if (sSearch.equalsIgnoreCase(dg)) return;
            sSearch=dg;
            loadListItem();
            // Expands each group of the new adapter, filtered or not, so matches are visible; for
            // example, clearing the query expands each header of the full tree.
            for(int i=0; i < expListView.getExpandableListAdapter().getGroupCount(); i++) {
                expListView.expandGroup(i);
            }
        }catch (Exception ex)
        {}
    }

    /**
     * Takes the category name from the header label, not from the position. Only a title with no
     * entry in the unfiltered listDataChild2 opens the word list, with the name as Category2.
     * Returning false keeps the default expand and collapse.
     */
    private ExpandableListView.OnGroupClickListener grpLst = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            TextView textView = (TextView) v.findViewById(R.id.lblListHeader);
            String cate = textView.getText().toString();
            select_gp2 = groupPosition;

            //check sub level 3
            boolean check = listDataChild2.containsKey(cate);

            if (!check) {
                showVocabulary(cate, "");
            }
            return false;
        }
    };

    //Xu ly su kien click vao VOCABULARY sub category
    private ExpandableListView.OnChildClickListener childLst = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            TextView textView = (TextView) v.findViewById(R.id.lblListItem);
            String cate = textView.getText().toString();
            showVocabulary("",cate);
            return false;
        }
    };

    /**
     * ActivityVocabulary always receives both keys; in each call made here exactly one of them is
     * non-empty.
     */
    private void showVocabulary(String cate2, String cate3){
        Intent intent = new Intent(context, ActivityVocabulary.class);
        intent.putExtra("Category2", cate2);
        intent.putExtra("Category3", cate3);
        startActivity(intent);
    }

    /**
     * Ignores the item, so favourite or note changes sent from the word lists leave this tree
     * unchanged.
     */
    @Override
    public void refresh(Object item){

    }
}
