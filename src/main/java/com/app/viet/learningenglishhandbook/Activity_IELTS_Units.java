/*
 * Serves as the hub of the IELTS section: it reads the MenuItem passed under "Menu", loads that
 * menu's stored recent list, and shows four tabbed lists fed from appInfo.db. The search box
 * drives filtering: each text change sends the trimmed text to the Search of every page, and a
 * page change sends it again to the page now shown. menu, viewPager and ls_rec are static fields
 * that Activity_IELTS_Unit_Test_Detail reads and updates, so they hold the state of the latest
 * instance of this screen. Pressing back starts MainActivity before this screen closes.
 */
package com.app.viet.learningenglishhandbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.viet.Data.MenuItem;
import com.app.viet.Data.ViewPagerAdapter;
import com.app.viet.Data.advService;
import com.app.viet.Data.fragment_category_interface;
import com.app.viet.Data.fragment_ielts_test_all;
import com.app.viet.Data.fragment_ielts_test_favorite;
import com.app.viet.Data.fragment_ielts_test_recents;
import com.app.viet.Data.fragment_ielts_unit;
import com.app.viet.Data.recent_cate_DataList;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;

public class Activity_IELTS_Units extends AppCompatActivity {
    /**
     * The menu entry this screen was opened with. Its recentName is the key for the stored recent
     * list, and the detail screen reads it when saving.
     */
    public static MenuItem menu;
    private TabLayout tabLayout;
    public static ViewPager viewPager;
    /**
     * Loaded from storage in onCreate. The detail screen adds entries to it and saves it back.
     */
    public static recent_cate_DataList ls_rec;

    private AdView mAdView;
    private RelativeLayout adContainer;
    private EditText txtSearch;
    private RelativeLayout r_home, r_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This screen builds its fragments anew below; the system's saved copies of them, which
        // have no constructor without arguments, are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_ielts_units);
        getSupportActionBar().hide();
        appInfo.connectData(this);

        Bundle mBundle = getIntent().getExtras();
        // The opener must supply extras with a MenuItem under "Menu", because both are
        // dereferenced without a check.
        menu = (MenuItem) mBundle.getSerializable("Menu");

        //-----------Get recent category------------------
        ls_rec = new recent_cate_DataList(appInfo.readRecentCategory(this, menu.recentName));

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setText(Html.fromHtml(menu.text));

        txtSearch = (EditText) findViewById(R.id.txtSearch);
        r_home = (RelativeLayout) findViewById(R.id.r_home);
        r_search = (RelativeLayout) findViewById(R.id.r_search);

        ImageButton imgb_search = (ImageButton) findViewById(R.id.imgb_search);
        imgb_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the header row for the search row, then focuses the field and asks for the
                // keyboard; SHOW_IMPLICIT is a request, not a forced show.
                r_home.setVisibility(View.GONE);
                r_search.setVisibility(View.VISIBLE);

                EditText txtSearch = (EditText) findViewById(R.id.txtSearch);
                txtSearch.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(txtSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        ImageButton imgb_back = (ImageButton) findViewById(R.id.imgb_back);
        imgb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, so every page then receives an empty
                // search.
                r_home.setVisibility(View.VISIBLE);
                r_search.setVisibility(View.GONE);

                clearSearch();
            }
        });

        ImageButton imgb_delete = (ImageButton) findViewById(R.id.imgb_delete);
        imgb_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Opens on index 1, the "Units" tab. This works only after setupWithViewPager has made
        // tabs from the four pages added in setupViewPager.
        tabLayout.getTabAt(1).select();

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every page gets the same query, trimmed, so "  band 7 " is sent as "band 7".
                // Each page must implement fragment_category_interface.
                ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
                for (int i = 0; i < adapter.getCount(); i++ ) {
                    fragment_category_interface fc = (fragment_category_interface) adapter.getItem(i);
                    fc.Search(s.toString().trim());
                }
            }
        });

        //-------------Viewpager changed-----------
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ViewPagerAdapter adapter = (ViewPagerAdapter) viewPager.getAdapter();
                // Applies the current search text to the page now shown, so that page matches the
                // box after a swipe.
                fragment_category_interface fc = (fragment_category_interface) adapter.getItem(viewPager.getCurrentItem());
                fc.Search(txtSearch.getText().toString().trim());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        showFooterAds();
    }

    /**
     * The order of the pages fixes the tab indices: 0 recents, 1 units, 2 all tests, 3 favorites.
     * The tab selected in onCreate and the refresh loops elsewhere depend on this order.
     * get_Cons(-1) feeds the all-tests page, while the unit test screen passes a unit id.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new fragment_ielts_test_recents(this), "Recents test");
        adapter.addFragment(new fragment_ielts_unit(this, appInfo.db.get_Units_All()), "Units");
        adapter.addFragment(new fragment_ielts_test_all(this, appInfo.db.get_Cons(-1)), "Units test");
        adapter.addFragment(new fragment_ielts_test_favorite(this, appInfo.db.get_Cons_Favorite()), "Favorite");

        viewPager.setAdapter(adapter);
    }

    /**
     * Looks the field up by id again. It is the same view held in txtSearch.
     */
    private void clearSearch() {
        EditText editText = (EditText) findViewById(R.id.txtSearch);
        editText.setText("");
    }

    public void returnMain_Click(View v) {
        super.onBackPressed();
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

    @Override
    public void onBackPressed() {
        // Starts MainActivity first, then runs the base back handling, so going back from here
        // lands on a fresh MainActivity.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }
}
