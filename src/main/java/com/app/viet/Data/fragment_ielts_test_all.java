/*
 * Lists IELTS unit tests from the listen_con list given at construction and lets the user filter
 * them by a search term. Each search builds a new ArrayAdapter, either over the full list or over
 * a freshly filtered copy. A tapped row opens the unit-test detail screen with that row's
 * listen_con_id, through the interstitial-ad helper. Becoming visible or resuming only asks the
 * current adapter to redraw; neither refilters the list.
 */
package com.app.viet.Data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.viet.learningenglishhandbook.Activity_IELTS_Unit_Test_Detail;
import com.app.viet.learningenglishhandbook.MainActivity;
import com.app.viet.learningenglishhandbook.R;

import java.util.ArrayList;

public class fragment_ielts_test_all extends Fragment implements fragment_category_interface {
    private Context context;
    private ListView lstList;
    /**
     * Last applied search term; an empty value means the full list is bound.
     */
    private String sSearch = "";

    /**
     * The unfiltered adapter is built over this same list object, so changes made to it show after
     * notifyDataSetChanged.
     */
    public ArrayList<listen_con> data;

    public fragment_ielts_test_all(Context context, ArrayList<listen_con> data) {
        this.context = context;
        this.data = data;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ielts_unit, container, false);
        lstList = (ListView) view.findViewById(R.id.lstList);
        lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                advService.saveAdvAction(context);

                // getItemAtPosition reads from the adapter currently set, so during a search the
                // position maps into the filtered copy.
                listen_con catRow = (listen_con) lstList
                        .getItemAtPosition(position);
                Intent intent = new Intent(context, Activity_IELTS_Unit_Test_Detail.class);
                intent.putExtra("UnitTest",catRow.listen_con_id);
                MainActivity.showInterstitialAds(context, intent);
            }
        });
        loadListItem();
        return view;
    }


    private  void   loadListItem()
    {
        try{
            listAdapter adapter=null;
            // Any non-empty term selects the filtered copy, and the trimmed term is what gets
            // matched, so "unit 3 " searches for "unit 3".
            if(!sSearch.equalsIgnoreCase(""))
                adapter = new listAdapter(context,R.layout.fragment_ielts_unit_rowitem, filterData(sSearch.trim()));
            else
                adapter = new listAdapter(context,R.layout.fragment_ielts_unit_rowitem, data);
            lstList.setAdapter(adapter);
        }
        catch (Exception ex)
        {

        }
    }
    private  ArrayList<listen_con>  filterData(String sSearch)
    {
        if(sSearch.trim()=="")
            return data;
        ArrayList<listen_con> ls=new ArrayList<>();
        for (listen_con value: data){
            // HTML is stripped from title and unit before a lower-cased contains test. For
            // example, "unit 3" matches a unit stored as "<b>Unit 3</b>", which renders as "Unit
            // 3".
            if((Html.fromHtml(value.title).toString().toLowerCase().contains(sSearch.toLowerCase()))
                    || Html.fromHtml(value.unit).toString().toLowerCase().contains(sSearch.toLowerCase()))
                ls.add(value);
        }
        return ls;
    }
    public  void Search(String sSearch)
    {
        try{
            // Terms equal ignoring case are skipped, so only a real change rebuilds the adapter.
            if(this.sSearch.equalsIgnoreCase(sSearch))
                return;
            this.sSearch=sSearch;
            loadListItem();
        }
        catch (Exception ex)
        {

        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try{
            // Only redraws the current adapter; before onCreateView lstList is null and the caught
            // exception makes this a no-op.
            listAdapter adapter=(listAdapter)lstList.getAdapter();
            adapter.notifyDataSetChanged();
        }
        catch (Exception ex)
        {
        }
    }
    @Override
    public void onResume()
    {
        try{
            listAdapter adapter=(listAdapter)lstList.getAdapter();
            adapter.notifyDataSetChanged();
        }
        catch (Exception ex)
        {
        }
        super.onResume();
    }
    @Override
    public void refresh(Object data) {
    }
    /**
     * Binds each row's title and unit, rendered from HTML, into the row layout given at
     * construction.
     */
    private class listAdapter extends ArrayAdapter<listen_con>
    {
        private ArrayList<listen_con> items;
        private int textViewResourceId = 0;

        public listAdapter(Context context, int textViewResourceId,
                            ArrayList<listen_con> items) {
            super(context, textViewResourceId, items);

            this.items = items;
            this.textViewResourceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused as is; a new one is inflated without a parent view.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(textViewResourceId, null);
            }


            listen_con catRow = items.get(position);
            // A null entry leaves the row showing whatever text it was last bound with.
            if (catRow != null) {
                TextView txtTitle = (TextView) v.findViewById(R.id.text_title);
                TextView txtDes = (TextView) v.findViewById(R.id.text_des);
                txtTitle.setText( Html.fromHtml(catRow.title));
                txtDes.setText( Html.fromHtml(catRow.unit));

            }

            return v;

        }
    }
}
