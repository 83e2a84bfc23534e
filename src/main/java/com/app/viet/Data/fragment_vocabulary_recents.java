/*
 * Shows the recently opened vocabulary entries in an expandable list, with every group expanded.
 * The groups are built by ExpandableListAdapter_RecentVocabulary from the shared
 * ActivityVocabulary_Cate.ls_rec list, to which the favourites page adds an entry when a word is
 * played. Search hands the filter to the adapter and regroups, and visibility changes and resumes
 * reload from ls_rec. Tapping an entry opens it in ActivityVocabulary_Text.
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

import com.app.viet.learningenglishhandbook.ActivityVocabulary_Cate;
import com.app.viet.learningenglishhandbook.ActivityVocabulary_Text;
import com.app.viet.learningenglishhandbook.MainActivity;
import com.app.viet.learningenglishhandbook.R;
import com.app.viet.learningenglishhandbook.appInfo;

public class fragment_vocabulary_recents extends Fragment implements fragment_category_interface {
    private Context context;
    /**
     * Kept here so that the new adapter made in loadListItem starts with the same filter.
     */
    private String sSearch = "";

    private ExpandableListView expListView;
    private ExpandableListAdapter_RecentVocabulary listAdapter;

    @SuppressLint("ValidFragment")
    public fragment_vocabulary_recents(Context mContext) {
        this.context = mContext;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View V = inflater.inflate(R.layout.fragment_conversation_recents, container, false);
        expListView = (ExpandableListView) V.findViewById(R.id.lvExp);

        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Reads the tapped recent_cate, loads the full vocabulary for its keyID from
                // appInfo.db and puts it in the "Vocabulary" extra; the intent is then handed to
                // MainActivity.showInterstitialAds.
                advService.saveAdvAction(context);

                ExpandableListAdapter_RecentVocabulary adapter = (ExpandableListAdapter_RecentVocabulary) parent.getExpandableListAdapter();
                recent_cate detail = ((recent_cate) adapter.getChild(groupPosition,
                        childPosition));

                Intent intent = new Intent(context, ActivityVocabulary_Text.class);
                intent.putExtra("Vocabulary", appInfo.db.get_Vocabulary(detail.keyID));
                MainActivity.showInterstitialAds(context, intent);

                return false;
            }
        });

        loadListItem();
        return V;
    }

    private void loadListItem() {
        try {
            listAdapter = new ExpandableListAdapter_RecentVocabulary(context, ActivityVocabulary_Cate.ls_rec);
            // A recreated view keeps the active search.
            listAdapter.sSearch = sSearch;
            listAdapter.madeData();
            expListView.setAdapter(listAdapter);

            // madeData rebuilds the groups, so all of them are expanded again after each load.
            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                expListView.expandGroup(i);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void Search(String sSearch) {
        try {
            // A repeat of the current text, ignoring case, is skipped.
            if (this.sSearch.equalsIgnoreCase(sSearch))
                return;

            this.sSearch = sSearch;

            listAdapter.sSearch = sSearch;
            listAdapter.madeData();
            listAdapter.notifyDataSetChanged();
            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                expListView.expandGroup(i);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Left empty: favourite and note changes do not alter this list.
     */
    @Override
    public void refresh(Object obj) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // ls_rec is read again because it is a static field that other code can reassign.
            // listAdapter is null before onCreateView, and the resulting exception is ignored.
            listAdapter.listData = ActivityVocabulary_Cate.ls_rec;
            listAdapter.madeData();
            listAdapter.notifyDataSetChanged();

            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                expListView.expandGroup(i);
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onResume() {
        try {
            // Same reload as on a visibility change, so returning to the page shows entries added
            // while it was away.
            listAdapter.listData = ActivityVocabulary_Cate.ls_rec;
            listAdapter.madeData();
            listAdapter.notifyDataSetChanged();

            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                expListView.expandGroup(i);
            }
        } catch (Exception ex) {

        }

        super.onResume();
    }
}
