/*
 * Lists the conversations of the unit passed in under the "Unit" intent extra, and opens a detail
 * screen for the row that is tapped. onCreate reads the unit, sets the screen title from its HTML
 * title, wires the row click, fills the list from appInfo.db.get_Cons using the unit's
 * listen_unit_id, and then adds a banner ad at the foot. A row click passes only the chosen item's
 * listen_con_id under "UnitTest", which Activity_IELTS_Unit_Test_Detail reads back with
 * getIntExtra.
 */
package com.app.viet.learningenglishhandbook;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.viet.Data.advService;
import com.app.viet.Data.listen_con;
import com.app.viet.Data.unit;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class Activity_IELTS_Unit_Test extends AppCompatActivity {
    /**
     * Set from the intent in onCreate and read by loadListItem, so loadListItem must run after it
     * is assigned.
     */
    private unit pUnit;
    private ListView lstList;

    private AdView mAdView;
    private RelativeLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ielts_unit_test);
        getSupportActionBar().hide();
        // Runs before any use of appInfo.db below.
        appInfo.connectData(this);

        Intent mIntent = getIntent();
        // The caller must put a unit under "Unit", because the title line below dereferences it
        // without a check.
        pUnit = (unit) mIntent.getSerializableExtra("Unit");

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(Html.fromHtml(pUnit.title));

        lstList = (ListView) findViewById(R.id.lstList);
        lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The item comes from the adapter, so the position maps straight into the list
                // returned by get_Cons.
                listen_con item = (listen_con) lstList.getItemAtPosition(position);
                Intent i = new Intent(Activity_IELTS_Unit_Test.this, Activity_IELTS_Unit_Test_Detail.class);
                // Only the id is passed on, and the detail screen loads the record again with
                // get_Con.
                i.putExtra("UnitTest", item.listen_con_id);
                startActivity(i);
            }
        });

        loadListItem();
        showFooterAds();
    }

    private void loadListItem() {
        try{
            // Any exception while querying or building the adapter is swallowed, and the list is
            // left without an adapter.
            listAdapter adapter = new listAdapter(this, R.layout.activity_ielts_unit_test_rowitem, appInfo.db.get_Cons(pUnit.listen_unit_id));
            lstList.setAdapter(adapter);
        }catch (Exception e){}
    }

    /**
     * Inflates the row layout given at construction and shows each conversation's title parsed as
     * HTML.
     */
    private class listAdapter extends ArrayAdapter<listen_con> {
        private ArrayList<listen_con> items;
        private int textViewResourceId;
        public listAdapter(Context context,  int resource, ArrayList<listen_con> items) {
            super(context, resource, items);
            this.items = items;
            this.textViewResourceId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses the recycled row and inflates one only when the list offers none.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(textViewResourceId, null);
            }

            listen_con o = items.get(position);
            // For a null entry the row is returned unchanged, so a recycled row keeps whatever
            // title it showed before.
            if (o != null) {
                TextView txtTitle = (TextView) v.findViewById(R.id.text_title);

                txtTitle.setText(Html.fromHtml(o.title));
            }
            return v;
        }
    }

    public void returnMain_Click(View v) {
        // Plain back handling, which closes this screen.
        super.onBackPressed();
    }

    /**
     * Creates the banner AdView in code, picks the ad unit, adds the view to the adMobView
     * container and requests an ad. The listener shows the container when an ad loads and hides it
     * when loading fails.
     */
    private void showFooterAds(){
        try {
            adContainer = (RelativeLayout) findViewById(R.id.adMobView);
            mAdView = new AdView(this);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError i) {
                    adContainer.setVisibility(View.GONE);
                }
            });
            // The container is shown before the load starts and is hidden only by
            // onAdFailedToLoad.
            adContainer.setVisibility(View.VISIBLE);
            mAdView.setAdSize(AdSize.BANNER);

            // advService.AdTest chooses between the test unit id and the one kept in string
            // resources.
            if (advService.AdTest) mAdView.setAdUnitId(advService.AdUnitId_Test_Banner);
            else mAdView.setAdUnitId(getResources().getString(R.string.BANNER_AD_UNIT_ID));

            adContainer.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }catch (Exception e){
            adContainer.setVisibility(View.VISIBLE);
        }
    }
}
