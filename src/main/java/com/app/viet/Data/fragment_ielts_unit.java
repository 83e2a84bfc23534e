/*
 * Shows a list of units, each row rendering its HTML title and description as styled text, and
 * opens the unit test screen for the tapped unit, passing the unit as the "Unit" extra through the
 * interstitial-ad helper. The host pushes search text through Search, which stores it in sSearch
 * and rebuilds the adapter over either all of data or the subset whose title or description
 * contains the text, ignoring case. Becoming visible or resuming only asks the current adapter to
 * redraw.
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

import com.app.viet.learningenglishhandbook.Activity_IELTS_Unit_Test;
import com.app.viet.learningenglishhandbook.MainActivity;
import com.app.viet.learningenglishhandbook.R;

import java.util.ArrayList;

public class fragment_ielts_unit extends Fragment  implements fragment_category_interface{


    private ListView lstList;
    /**
     * Held by reference; with no search the adapter wraps this same list, so changes to it appear
     * after notifyDataSetChanged.
     */
    public ArrayList<unit> data;
    private Context context;
    /**
     * Empty means no filter; any other value, even spaces, is trimmed and passed to filterData.
     */
    private String sSearch = "";

    public fragment_ielts_unit(Context _context,ArrayList<unit> _data) {
        this.context = _context;
        data = _data;
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ielts_unit, container, false);

        lstList = (ListView) view.findViewById(R.id.lstList);
        lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                advService.saveAdvAction(context);
                // Read from the list's current adapter, so while a search is active the position
                // indexes the filtered list, not data.
                unit item = (unit)lstList.getItemAtPosition(position);
                Intent myIntent = new Intent(context, Activity_IELTS_Unit_Test.class);
                // This putExtra overload needs unit to be Serializable or Parcelable.
                myIntent.putExtra("Unit", item);
                MainActivity.showInterstitialAds(context, myIntent);
            }
        });

        // Search may already have set sSearch before the view existed, so loading here applies it.
        loadListItem();

        return view;
    }


    private void loadListItem() {
        try{
            listAdapter adapter;
            // A whitespace-only search reaches filterData as an empty string, which every title
            // contains, so all units are shown.
            if(!sSearch.equalsIgnoreCase("")){
                adapter = new listAdapter(context, R.layout.fragment_ielts_unit_rowitem,filterData(sSearch.trim()));
            }else{
                adapter = new listAdapter(context, R.layout.fragment_ielts_unit_rowitem,data);
            }
            // Any exception, such as lstList still being null when Search runs before
            // onCreateView, is swallowed and the list stays as it was.
            lstList.setAdapter(adapter);
        }catch(Exception ex){}
    }

    private ArrayList<unit> filterData(String _input){
        if(_input.trim() == ""){
            return data;
        }

        ArrayList<unit> search = new ArrayList<unit>();
        for(unit item: data){
            // Html.fromHtml strips markup, so tags in title or dsc never match the text. The
            // else-if adds an item once even when both fields match, e.g. "past" in title "Past
            // Tense" and in its description.
            if(Html.fromHtml(item.title).toString().toLowerCase().contains((_input.toLowerCase()))){
                search.add(item);
            }else if(Html.fromHtml(item.dsc).toString().toLowerCase().contains((_input.toLowerCase()))){
                search.add(item);
            }
        }

        return search;
    }

    private class listAdapter extends ArrayAdapter<unit> {

        private ArrayList<unit> items;
        private int textViewResourceId;

        public listAdapter(Context context, int textViewResourceId, ArrayList<unit> items) {
            super(context, textViewResourceId, items);
            this.items = items;
            this.textViewResourceId = textViewResourceId;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent; recycled rows skip inflation and only get new text.
                v = vi.inflate(textViewResourceId, null);
            }
            unit item = items.get(position);
            if (item != null) {
                TextView txt1 = (TextView) v.findViewById(R.id.text_title);
                txt1.setText(Html.fromHtml(item.title));
                TextView txt2 = (TextView) v.findViewById(R.id.text_des);
                txt2.setText(Html.fromHtml(item.dsc));
            }
            return v;
        }
    }

    @Override
    public void Search(String _sSearch) {
        try {
            // A change in letter case alone, e.g. "Verb" to "verb", skips the reload, since
            // filtering ignores case anyway.
            if (sSearch.equalsIgnoreCase(_sSearch)) {
                return;
            }
            sSearch = _sSearch;
            loadListItem();
        }catch(Exception ex){}
    }

    @Override
    public void refresh(Object _object) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // This can run before onCreateView, when lstList is still null; the resulting
            // exception is swallowed.
            listAdapter adapter = (listAdapter) lstList.getAdapter();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        try {
            listAdapter adapter = (listAdapter) lstList.getAdapter();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {

        }
        super.onResume();
    }

}
