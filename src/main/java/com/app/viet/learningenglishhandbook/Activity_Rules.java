/*
 * Lists the rules of the grammar category passed under "grammar". It marks that category as
 * recently read in the recent list shared by Activity_Grammar, and lets the user toggle it as a
 * favorite. Tapping a rule row hands an intent for Activity_Detail_Text to
 * MainActivity.showInterstitialAds. Rows with RuleID 0 are drawn as plain headings and open
 * nothing. Static ls_rec, menu and viewPager of Activity_Grammar must already be set, and a banner
 * ad is added at the foot.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.viet.Data.ViewPagerAdapter;
import com.app.viet.Data.advService;
import com.app.viet.Data.fragment_category_interface;
import com.app.viet.Data.grammar;
import com.app.viet.Data.recent_grammar;
import com.app.viet.Data.rule;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class Activity_Rules extends AppCompatActivity {
    /**
     * Null until onCreate reads the extra.
     */
    private grammar category=null;

    private RelativeLayout adContainer;
    private ListView lstList;

    private AdView mAdView;

    /**
     * Wraps the current category as a recent entry. It is public and static, so other classes can
     * reach it.
     */
    public static recent_grammar CRead;
    private ArrayList<rule> data;
    private ImageButton imgb_favorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        getSupportActionBar().hide();
        appInfo.connectData(this);

        Bundle mBundle = getIntent().getExtras();
        category = (grammar) mBundle.getSerializable("grammar");

        // The entry is added and the list saved before the null check below, so this runs even
        // when no category came in.
        CRead = new recent_grammar(category);
        Activity_Grammar.ls_rec.addItem(CRead);
        appInfo.saveRecentGrammar(this, Activity_Grammar.menu.recentName, Activity_Grammar.ls_rec.list);

        imgb_favorite = (ImageButton) findViewById(R.id.imgb_favorite);

        if (category != null) {
            TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
            txtTitle.setText(Html.fromHtml(category.CatName));

            // data is filled only when category is present. loadListItem swallows any exception
            // from building the adapter.
            data = appInfo.db.getRule_List(category.CatID);

            imgb_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advService.saveAdvAction(getApplicationContext());
                    // A Favorite of 1 becomes 0 and shows app_favorite_in. Any other value becomes
                    // 1 and shows app_favorite.
                    if (category.Favorite == 1) {
                        category.Favorite = 0;
                        imgb_favorite.setImageResource(R.drawable.app_favorite_in);
                    } else {
                        category.Favorite = 1;
                        imgb_favorite.setImageResource(R.drawable.app_favorite);
                    }
                    // Saved by CatID. Then each page of the Activity_Grammar pager receives
                    // refresh(category), so its lists follow the new state.
                    appInfo.db.updateGrammar_Favorite(category.CatID, category.Favorite);

                    //---Refresh list---
                    ViewPagerAdapter adapter = (ViewPagerAdapter) Activity_Grammar.viewPager.getAdapter();
                    // Each page of the Activity_Grammar pager must implement
                    // fragment_category_interface, or the cast throws.
                    for (int i = 0; i < adapter.getCount(); i++ ) {
                        fragment_category_interface fc = (fragment_category_interface) adapter.getItem(i);
                        fc.refresh(category);
                    }
                }
            });
            // Sets the starting icon with the same mapping the toggle uses.
            if (category.Favorite == 1) {
                imgb_favorite.setImageResource(R.drawable.app_favorite);
            } else {
                imgb_favorite.setImageResource(R.drawable.app_favorite_in);
            }
        }

        lstList = (ListView) findViewById(R.id.lstList);
        lstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Recorded before the heading check, so taps on heading rows count as well.
                advService.saveAdvAction(getApplicationContext());
                rule item = (rule) lstList.getItemAtPosition(position);

                // Rows with RuleID 0 are headings and open nothing.
                if (item.RuleID == 0) return;

                Intent i = new Intent(Activity_Rules.this, Activity_Detail_Text.class);
                i.putExtra("grammar", category);
                i.putExtra("rule", item);
                // Only the intent and this activity are handed over; starting Activity_Detail_Text
                // is left to showInterstitialAds.
                MainActivity.showInterstitialAds(Activity_Rules.this, i);
            }
        });

        ImageButton imgb_back = (ImageButton) findViewById(R.id.imgb_back);
        imgb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The qualified super call from the listener runs the base back handling of this
                // activity.
                Activity_Rules.super.onBackPressed();
            }
        });

        loadListItem();
        showFooterAds();
    }

    private void loadListItem() {
        try{
            CategoryAdapter adapter = new CategoryAdapter(this, R.layout.activity_rule_rowitem, data);
            lstList.setAdapter(adapter);
        }catch (Exception e){}
    }

    /**
     * Only delegates, so back behaves as the default.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Draws two kinds of row. Rows with RuleID 0 hide the icon and separator and show RuleName as
     * HTML. Other rows split RuleName on "|", showing the first part bold, italic and colored,
     * followed by the second part. For example, "Rule 1|Use of a" shows a styled "Rule 1" then
     * "Use of a".
     */
    private class CategoryAdapter extends ArrayAdapter<rule> {
        private ArrayList<rule> items;
        public CategoryAdapter(Context context, int textViewResourceId, ArrayList<rule> objects) {
            super(context, textViewResourceId, objects);
            this.items = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflates the fixed row layout rather than the id given to the constructor;
                // loadListItem passes the same layout, so they match.
                v = vi.inflate(R.layout.activity_rule_rowitem, null);
            }

            rule o = items.get(position);

            ImageView imgIcon = (ImageView) v.findViewById(R.id.icon);
            View v_separator = (View) v.findViewById(R.id.v_separator);

            // Visibility is set on every bind, so a recycled row does not keep the heading or rule
            // state of its last use.
            if (o.RuleID == 0){
                imgIcon.setVisibility(View.GONE);
                v_separator.setVisibility(View.GONE);
            }else{
                imgIcon.setVisibility(View.VISIBLE);
                v_separator.setVisibility(View.VISIBLE);
            }

            if (o != null) {
                TextView txtTitle = (TextView) v.findViewById(R.id.text_title);

                if (o.RuleID != 0) {
                    // split takes a regular expression, so the bar is escaped. RuleName needs at
                    // least one "|", or reading rulename[1] throws.
                    String[] rulename = o.RuleName.split("\\|");
                    String title = "<b><i><font color='#19539b'>" + rulename[0] + "</font></i></b>" + rulename[1];
                    txtTitle.setText(Html.fromHtml(title));
                }else{
                    txtTitle.setText(Html.fromHtml(o.RuleName));
                }
            }
            return v;
        }
    }

    /**
     * Creates a banner AdView and places it in adMobView. The container is shown at once, kept
     * visible on load, and hidden only by onAdFailedToLoad. AdTest chooses between the test unit
     * id and the one kept in resources.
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
            adContainer.setVisibility(View.VISIBLE);
            mAdView.setAdSize(AdSize.BANNER);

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
