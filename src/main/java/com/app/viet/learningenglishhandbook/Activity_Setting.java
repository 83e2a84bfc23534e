/*
 * Shows a two-row settings list (clear the external audio cache, toggle audio streaming) above a
 * footer banner ad. Both actions change shared state in appInfo and then call bindListView, which
 * rebuilds the rows from createMenuItems so the streaming title and the cache size are recomputed.
 * SettingAdapter fills each row's second line from the row id rather than from the stored
 * description. Back and returnMain_Click both start MainActivity.
 */
package com.app.viet.learningenglishhandbook;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.File;
import java.util.ArrayList;

public class Activity_Setting extends AppCompatActivity {

    private ListView lstList;
    private AdView mAdView;
    private RelativeLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        getSupportActionBar().hide();

        lstList = (ListView) findViewById(R.id.lstList);
        // A cache color hint of 0 is transparent, so the list paints no solid colour behind rows
        // while scrolling.
        lstList.setCacheColorHint(0);
        bindListView();

        lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Rows are told apart by their id string, not by position, so "del" and "stream"
                // here must match the ids set in createMenuItems.
                final Setting item = (Setting) lstList.getItemAtPosition(position);
                if (item.id.equalsIgnoreCase("del")) {
                    deleteOfflineFolder();
                } else if (item.id.equalsIgnoreCase("stream")) {
                    updateStreamConfig();
                }
            }
        });
        showFooterAds();
    }

    private void updateStreamConfig() {
        // Flips the shared flag and persists it at once with saveConfig, so the next readConfig at
        // start keeps it; the list is then rebuilt so the row title shows the new state.
        appInfo.USING_STREAMING_AUDIO = !appInfo.USING_STREAMING_AUDIO;
        appInfo.saveConfig(this);
        bindListView();
    }

    /**
     * A new adapter makes getView run again for every row, which recomputes the cache size and
     * picks the streaming text; both actions refresh the screen this way.
     */
    private void bindListView() {
        ArrayList<Setting> items = createMenuItems();
        SettingAdapter adapter = new SettingAdapter(this, R.layout.activity_setting_row, items);
        lstList.setAdapter(adapter);
    }

    private void deleteOfflineFolder() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Only the confirmed choice clears the cache, and the list is rebound so
                        // the size row shows what is left after deletion.
                        appInfo.deleteCache();
                        bindListView();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure to delete cached data?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }

    /**
     * The stream title carries the current flag, and SettingAdapter.getView compares that title,
     * ignoring case, with "audio streaming disabled", so renaming either text changes which
     * description appears.
     */
    private ArrayList<Setting> createMenuItems() {
        ArrayList<Setting> items = new ArrayList<Setting>();
        items.add(new Setting("del", "Clear cached data", "Current cache size: "));
        if (!appInfo.USING_STREAMING_AUDIO){
            items.add(new Setting("stream", "Audio Streaming DISABLED", ""));
        }else {
            items.add(new Setting("stream", "Audio Streaming ENABLED", ""));
        }

        return items;
    }

    private class SettingAdapter extends ArrayAdapter<Setting> {

        private ArrayList<Setting> items;

        public SettingAdapter(Context context, int textViewResourceId, ArrayList<Setting> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                // Rows are recycled: a non-null convertView is reused and only its texts are
                // reset, and the layout is inflated only when there is nothing to reuse.
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.activity_setting_row, null);
            }
            Setting o = items.get(position);
            if (o != null) {
                TextView title = (TextView) v.findViewById(R.id.txtTitle);
                TextView desc = (TextView) v.findViewById(R.id.txtDesc);

                title.setText(o.title);
                if (o.id.equalsIgnoreCase("del")){
                    // The size is measured each time this row is drawn, by walking the whole
                    // external cache folder including subfolders; SI units are asked for, so 1500
                    // bytes shows as "1.5 kB".
                    long totalSize = appInfo.dirSize(new File(Environment.getExternalStorageDirectory().toString() + "/" + appInfo.EXTERNAL_PATH));
                    desc.setText("Cache Size: " + appInfo.humanReadableByteCount(totalSize,true));
                }else if (o.id.equalsIgnoreCase("stream")){
                    if (o.title.equalsIgnoreCase("audio streaming disabled")){
                        desc.setText("Tap to enable audio streaming. Listen audio online.");
                    }else{
                        desc.setText("Tap to disable audio streaming. You have to download audio to sdcard before listening.");
                    }
                }
            }
            return v;
        }
    }

    class Setting {
        public String id;
        public String title;
        public String description;

        public Setting(String id, String title, String description) {
            this.id = id;
            this.title = title;
            this.description = description;
        }
    }

    /**
     * Opens the main screen on top of this one without finishing it.
     */
    public void returnMain_Click(View view) {
        Intent i = new Intent(Activity_Setting.this, MainActivity.class);
        startActivity(i);
    }

    private void showFooterAds(){
        try{
            adContainer = (RelativeLayout) this.findViewById(R.id.adMobView);
            mAdView = new AdView(this);
            // The container is made visible before the load; the listener hides it when loading
            // fails and shows it when an ad arrives, and an exception during setup also leaves it
            // visible.
            mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError errorCode) {
                    adContainer.setVisibility(View.GONE);
                }
            });
            adContainer.setVisibility(View.VISIBLE);
            mAdView.setAdSize(AdSize.BANNER);
            // With advService.AdTest set, the test banner unit from advService is used; otherwise
            // the unit id comes from the BANNER_AD_UNIT_ID string resource.
            if (advService.AdTest) {
                mAdView.setAdUnitId(advService.AdUnitId_Test_Banner);
            }else{
                mAdView.setAdUnitId(getResources().getString(R.string.BANNER_AD_UNIT_ID));
            }
            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }catch (Exception ex){
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Starts the main screen first; super.onBackPressed then finishes this activity.
        Intent i = new Intent(Activity_Setting.this, MainActivity.class);
        startActivity(i);
        super.onBackPressed();
    }

}
