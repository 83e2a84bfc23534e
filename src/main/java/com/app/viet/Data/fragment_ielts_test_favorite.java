/*
 * Lists the IELTS unit tests marked as favourite, filters them by a search term and lets each row
 * drop its test from the favourites. Searching and tapping work as in the all-tests list: each
 * search builds a new adapter over the full list or a filtered copy, and a tap opens the unit-test
 * detail screen through the interstitial-ad helper. refresh reloads the list from the database and
 * rebinds it, while becoming visible or resuming only redraws. Each row's delete button clears the
 * favourite flag, saves it through appInfo.db and removes the entry from the list on screen.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.viet.learningenglishhandbook.Activity_IELTS_Unit_Test_Detail;
import com.app.viet.learningenglishhandbook.MainActivity;
import com.app.viet.learningenglishhandbook.R;
import com.app.viet.learningenglishhandbook.appInfo;

import java.util.ArrayList;

public class fragment_ielts_test_favorite extends Fragment implements fragment_category_interface {
    private Context context;
     /**
      * The row adapter's delete listener reads this field to reach the adapter currently set.
      */
     public ListView lstList;
    private String sSearch="";
     /**
      * When no search is active, the adapter is built over this same list object, so removals on
      * either side are shared.
      */
     public ArrayList<listen_con> data;

    public fragment_ielts_test_favorite(Context context, ArrayList<listen_con> data) {
        this.context=context;
        this.data=data;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_ielts_unit,container,false);
        lstList = (ListView)view.findViewById(R.id.lstList);
        lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                advService.saveAdvAction(context);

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
            // Any non-empty term selects a filtered copy built from the trimmed term; an empty
            // term binds data directly.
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
            // Title and unit are matched as rendered text, without their HTML tags, using a
            // lower-cased contains test.
            if((Html.fromHtml(value.title).toString().toLowerCase().contains(sSearch.toLowerCase()))
                    || Html.fromHtml(value.unit).toString().toLowerCase().contains(sSearch.toLowerCase()))
                ls.add(value);
        }
        return ls;
    }
    public  void Search(String sSearch)
    {
        try{
            // Terms equal ignoring case count as unchanged and skip the rebuild.
            if(this.sSearch.equalsIgnoreCase(sSearch))
                return;
            this.sSearch=sSearch;
            loadListItem();
        }
        catch (Exception ex)
        {

        }
    }
    /**
     * The argument is not used; the list always comes from get_Cons_Favorite.
     */
    @Override
    public void refresh(Object data) {
        try{
            // The favourites are reloaded from the database and rebound with the current search.
            this.data=appInfo.db.get_Cons_Favorite();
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
            // Only redraws the current adapter; the data is not reloaded or refiltered here.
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
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(textViewResourceId, null);
            }


            // catRow is never reassigned, which lets the delete listener below capture it.
            listen_con catRow = items.get(position);
            if (catRow != null) {
                TextView txtTitle = (TextView) v.findViewById(R.id.text_title);
                TextView txtDes = (TextView) v.findViewById(R.id.text_des);
                txtTitle.setText( Html.fromHtml(catRow.title));
                txtDes.setText( Html.fromHtml(catRow.unit));
                // The command icon is set to the delete image on every bind, and a new listener
                // replaces the old one, so a recycled row deletes the test it now shows.
                final ImageView cmdDel=(ImageView)v.findViewById(R.id.img_cmd);
                cmdDel.setImageResource(R.drawable.app_delete_f);
                cmdDel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is cleared on the object and written through appInfo.db before
                        // the row leaves the list.
                        catRow.favorite=0;
                        appInfo.db.updateUnitTest_Favorite(catRow);
                        // Takes whichever adapter the list holds when the button is pressed.
                        listAdapter adapter=(listAdapter)lstList.getAdapter();
                        // ArrayAdapter.remove takes the entry out of the backing list, which is
                        // data itself when no search is active; during a search data loses it too.
                        adapter.remove(catRow);
                        data.remove(catRow);
                        // Redraws once both removals are done.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            return v;

        }
    }
}
