/*
 * Shows the recently opened IELTS unit tests from the static list Activity_IELTS_Units.ls_rec as
 * an expandable list with every group open, using the conversation-recents layout. One adapter is
 * built with the view and regrouped in place when the page becomes visible, resumes or gets a new
 * search term, re-reading ls_rec each time. Tapping a child opens the unit-test detail screen for
 * that child's keyID through the interstitial-ad helper.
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

import com.app.viet.learningenglishhandbook.Activity_IELTS_Unit_Test_Detail;
import com.app.viet.learningenglishhandbook.Activity_IELTS_Units;
import com.app.viet.learningenglishhandbook.MainActivity;
import com.app.viet.learningenglishhandbook.R;

public class fragment_ielts_test_recents extends Fragment implements fragment_category_interface {
    private Context context;
    private ExpandableListAdapter_RecentIelts listAdapter;
    private ExpandableListView expListView;
    private String sSearch="";

    public fragment_ielts_test_recents(Context context) {
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_conversation_recents,container,false);
        expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,

                                        int groupPosition, int childPosition, long id) {
                advService.saveAdvAction(context);
                // A failure in the cast, the lookup or the launch is caught, so the tap still ends
                // by returning false.
                try {
                    ExpandableListAdapter_RecentIelts adapter=(ExpandableListAdapter_RecentIelts)parent.getExpandableListAdapter();
                    recent_cate data =(recent_cate) adapter.getChild(groupPosition, childPosition);
                    Intent intent= new Intent(context, Activity_IELTS_Unit_Test_Detail.class);
                    // The recent entry's keyID is sent under the same "UnitTest" key that the unit
                    // lists use.
                    intent.putExtra("UnitTest",data.keyID);
                    MainActivity.showInterstitialAds(context, intent);
                } catch (Exception ex) {
                    Object data = ex.getMessage();
                }
                return false;
            }
        });
        loadListItem();
        return view;
    }
    private  void   loadListItem()
    {
        try{
            // Built over whatever list ls_rec refers to now; later refreshes reassign listData so
            // they follow ls_rec.
            listAdapter = new ExpandableListAdapter_RecentIelts(context, Activity_IELTS_Units.ls_rec);
            // A recreated view keeps the active search.
            listAdapter.sSearch = sSearch;
            listAdapter.madeData();
            expListView.setAdapter(listAdapter);
            // ExpandableListView starts groups collapsed, so each group is expanded after binding
            // and again after every regroup.
            for(int i=0; i < listAdapter.getGroupCount(); i++)
                expListView.expandGroup(i);
        }
        catch (Exception ex)
        {

        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before onCreateView listAdapter is null, and the caught exception turns this refresh
        // into a no-op.
        super.setUserVisibleHint(isVisibleToUser);
        try{
            listAdapter.listData=Activity_IELTS_Units.ls_rec;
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
            listAdapter.listData=Activity_IELTS_Units.ls_rec;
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
            // Terms equal ignoring case count as unchanged and skip the regroup.
            if(this.sSearch.equalsIgnoreCase(sSearch))
                return;
            this.sSearch=sSearch;
            // The term reaches the adapter before madeData runs, so the regrouping uses it.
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
     * ls_rec on visibility and resume.
     */
    @Override
    public void refresh(Object data) {
    }
}
