/*
 * Shows the recently viewed grammar entries from the static list Activity_Grammar.ls_rec as an
 * expandable list with every group open. One adapter is built when the view is created. It is then
 * regrouped in place whenever the page becomes visible, resumes or gets a new search term, and
 * each time it reads ls_rec again. Tapping an entry records an ad action and opens either the
 * rules screen or a detail text screen through the interstitial-ad helper. Every refresh path
 * catches its exceptions, so a call that arrives before the view exists does nothing.
 */
package com.app.viet.Data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import com.app.viet.learningenglishhandbook.Activity_Detail_Text;
import com.app.viet.learningenglishhandbook.Activity_Grammar;
import com.app.viet.learningenglishhandbook.Activity_Rules;
import com.app.viet.learningenglishhandbook.MainActivity;
import com.app.viet.learningenglishhandbook.R;

public class fragment_grammar_recents extends Fragment implements fragment_category_interface {
    private Context context;
    private ExpandableListAdapter_RecentGrammar listAdapter;
    private ExpandableListView expListView;
    /**
     * Last applied search term; Search compares new terms against it, and a rebuilt adapter starts
     * from it.
     */
    private String sSearch="";

    public fragment_grammar_recents(Context context) {
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_grammar_recents,container,false);
        expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,

                                        int groupPosition, int childPosition, long id) {
                advService.saveAdvAction(context);

                ExpandableListAdapter_RecentGrammar adapter=(ExpandableListAdapter_RecentGrammar)parent.getExpandableListAdapter();
                recent_grammar data =(recent_grammar) adapter.getChild(groupPosition, childPosition);
                Intent intent;
                // An entry with no cate_rule opens the rules screen; one with a rule opens that
                // rule's detail text. Both screens get the shared Activity_Grammar.menu value and
                // the grammar, and only the detail screen also gets rule.
                if (data.cate_rule == null) {
                    intent= new Intent(context, Activity_Rules.class);
                    Activity_Grammar act = (Activity_Grammar) getActivity();
                    intent.putExtra("Menu",Activity_Grammar.menu);
                }
                else {
                    intent= new Intent(context, Activity_Detail_Text.class);
                    Activity_Grammar act = (Activity_Grammar) getActivity();
                    intent.putExtra("Menu",Activity_Grammar.menu);
                    intent.putExtra("rule",data.cate_rule);
                }
                intent.putExtra("grammar",data.grammar);
                // The intent is handed to the ad helper rather than started here, so the screen
                // opens through the interstitial flow.
                MainActivity.showInterstitialAds(context,intent);
                // Returning false leaves the click unconsumed, so ExpandableListView still runs
                // its own child-click handling.
                return false;
            }
        });
        loadListItem();
        return view;
    }
    private  void   loadListItem()
    {
        try{
            // The adapter wraps whatever list ls_rec refers to now; later refreshes reassign
            // listData so they follow ls_rec if it has been replaced since.
            listAdapter = new ExpandableListAdapter_RecentGrammar(context, Activity_Grammar.ls_rec);
            // A recreated view keeps the active search.
            listAdapter.sSearch = sSearch;
            listAdapter.madeData();
            expListView.setAdapter(listAdapter);
            // Groups are expanded one by one after setAdapter because ExpandableListView starts
            // them collapsed; the same loop follows each regroup.
            for(int i=0; i < listAdapter.getGroupCount(); i++)
                expListView.expandGroup(i);
        }
        catch (Exception ex)
        {

        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager can call this before onCreateView; listAdapter is then null, and the caught
        // exception turns the refresh into a no-op.
        super.setUserVisibleHint(isVisibleToUser);
        try{
            listAdapter.listData=Activity_Grammar.ls_rec;
            listAdapter.madeData();;
            listAdapter.notifyDataSetChanged();
            for(int i=0; i < listAdapter.getGroupCount(); i++)
                expListView.expandGroup(i);
        }
        catch (Exception ex)
        {

        }
    }
    @Override
    public void onResume()
    {
        try{
            listAdapter.listData=Activity_Grammar.ls_rec;
            listAdapter.madeData();;
            listAdapter.notifyDataSetChanged();
            for(int i=0; i < listAdapter.getGroupCount(); i++)
                expListView.expandGroup(i);
        }
        catch (Exception ex)
        {

        }
        super.onResume();
    }
    public  void Search(String sSearch)
    {
        try{
            // Terms that are equal ignoring case count as unchanged, so going from "Tense" to
            // "tense" does not regroup the list.
            if(this.sSearch.equalsIgnoreCase(sSearch))
                return;
            this.sSearch=sSearch;
            // The term reaches the adapter before madeData runs, so the regrouping is done with
            // the new term.
            listAdapter.sSearch=sSearch;
            listAdapter.madeData();;
            listAdapter.notifyDataSetChanged();
            for(int i=0; i < listAdapter.getGroupCount(); i++)
                expListView.expandGroup(i);
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Required by fragment_category_interface; the argument is ignored because this page re-reads
     * ls_rec in onResume and setUserVisibleHint.
     */
    @Override
    public void refresh(Object data) {
    }
}
