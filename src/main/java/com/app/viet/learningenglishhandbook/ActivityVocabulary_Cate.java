/*
 * Shows a four-tab vocabulary pager with recents, a category tree, all words and favourites, and
 * opens on the category tab. onCreate takes a serialized MenuItem from the "Menu" extra and loads
 * the stored recent list named by its recentName. It then reads all words, favourites and the
 * category group from appInfo.db before building the pager. menu, ls_rec and viewPager are static
 * so ActivityVocabulary_Text can add recents, save them and refresh these pages. Each search edit
 * filters every page at once, and back opens MainActivity.
 */
package com.app.viet.learningenglishhandbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.app.viet.Data.MenuItem;
import com.app.viet.Data.ViewPagerAdapter;
import com.app.viet.Data.advService;
import com.app.viet.Data.fragment_category_interface;
import com.app.viet.Data.fragment_vocabulary_all;
import com.app.viet.Data.fragment_vocabulary_byCategory;
import com.app.viet.Data.fragment_vocabulary_byFavorite;
import com.app.viet.Data.fragment_vocabulary_recents;
import com.app.viet.Data.recent_cate_DataList;
import com.app.viet.Data.vocabulary;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ActivityVocabulary_Cate extends AppCompatActivity {
    private RelativeLayout adContainer;
    private AdView mAdView;
    private TabLayout tabLayout;
    private RelativeLayout r_home,r_search;
    private EditText txtSearch;
    /**
     * Static; ActivityVocabulary_Text reads it to refresh every page after a favourite or note
     * change.
     */
    public static ViewPager viewPager;
    private ArrayList<vocabulary> vocabulary_list;
    private ArrayList<vocabulary> vocabulary_favorite;
    /**
     * Taken from the "Menu" extra; its recentName keys the stored recent list, which is read here
     * and written again by ActivityVocabulary_Text.
     */
    public static MenuItem menu;
    /**
     * Recent items shared with ActivityVocabulary_Text, which adds to this list and saves it back.
     */
    public static recent_cate_DataList ls_rec;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This screen builds its fragments anew below; the system's saved copies of them, which
        // have no constructor without arguments, are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_vocabulary_cate);
        getSupportActionBar().hide();

        Bundle extras = getIntent().getExtras();
        // The intent must carry a Serializable MenuItem under "Menu", since menu.recentName is
        // read right after.
        menu = (MenuItem) extras.getSerializable("Menu");

        ///Lưu trữ Recent Sử dụng
        ls_rec=new recent_cate_DataList (appInfo.readRecentCategory(this,menu.recentName));

        appInfo.connectData(this);

        // Called before setupViewPager, which reads the header list and both child maps from
        // appInfo.vocabulary_categorydata.
        appInfo.db.getVocabulary_CategoryDataGroup();
        vocabulary_list = appInfo.db.get_Vocabulary_All();
        vocabulary_favorite = appInfo.db.get_Vocabulary_Favorite();

        txtSearch =(EditText) findViewById(R.id.txtSearch);
        r_home =(RelativeLayout) findViewById(R.id.r_home);
        r_search =(RelativeLayout) findViewById(R.id.r_search);

        ImageButton imgb_search = (ImageButton) findViewById(R.id.imgb_search);
        imgb_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r_home.setVisibility(View.GONE);
                r_search.setVisibility(View.VISIBLE);

                EditText editText = (EditText) findViewById(R.id.txtSearch);
                editText.requestFocus();
                InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                manager.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);

            }
        });

        ImageButton imgb_back = (ImageButton) findViewById(R.id.imgb_back);
        imgb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                r_home.setVisibility(View.VISIBLE);
                r_search.setVisibility(View.GONE);
                clearSearch();
            }
        });

        ImageButton  imgb_delete = (ImageButton) findViewById(R.id.imgb_delete);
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
        // Index 1 is the Category tab, so the screen opens there; the page listener is attached
        // only further down, so this first switch runs no search.
        TabLayout.Tab tabCate = tabLayout.getTabAt(1);
        tabCate.select();

        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every page is filtered, not only the one shown, so all four stay in step with
                // the query.
                ViewPagerAdapter adapter= ((ViewPagerAdapter)viewPager.getAdapter());
                for(int i=0;i<adapter.getCount();i++) {
                     fragment_category_interface p =  (fragment_category_interface)(adapter).getItem(i);
                     p.Search(s.toString().trim());
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reapplies the trimmed query to the page just selected.
                fragment_category_interface f = (fragment_category_interface)((ViewPagerAdapter)viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
                f.Search(txtSearch.getText().toString().trim());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        showFooterAds();
    }

    /**
     * Emptying the field fires the text watcher, which searches every page with an empty query.
     */
    private  void clearSearch(){
      EditText txtSearch = (EditText)findViewById(R.id.txtSearch);
        txtSearch.setText("");

    }

    /**
     * Calls the base back step directly and bypasses this class's override, so MainActivity is not
     * started from here.
     */
    public void returnMain_Click(View v){
        super.onBackPressed();
    }

    /**
     * Fixed page order: 0 Recents, 1 Category, 2 All, 3 Favorite; the selection of tab 1 in
     * onCreate depends on it.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new fragment_vocabulary_recents(ActivityVocabulary_Cate.this), "Recents listen");
        adapter.addFragment(new fragment_vocabulary_byCategory(ActivityVocabulary_Cate.this, appInfo.vocabulary_categorydata.listDataHeader,appInfo.vocabulary_categorydata.listDataChild,appInfo.vocabulary_categorydata.listDataChild2), "Category");
        adapter.addFragment(new fragment_vocabulary_all(ActivityVocabulary_Cate.this,vocabulary_list), "All");
        adapter.addFragment(new fragment_vocabulary_byFavorite(ActivityVocabulary_Cate.this,vocabulary_favorite), "Favorite");

        viewPager.setAdapter(adapter);
    }



    /**
     * Builds a banner AdView in adMobView: shown before loading, hidden if loading fails and shown
     * again on load. advService.AdTest picks the test unit id over the resource one. If setup
     * throws, the container is set visible.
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
                public void onAdFailedToLoad(LoadAdError error) {
                    adContainer.setVisibility(View.GONE);
                }
            });
            adContainer.setVisibility(View.VISIBLE);

            mAdView.setAdSize(AdSize.BANNER);
            if (advService.AdTest)
                mAdView.setAdUnitId(advService.AdUnitId_Test_Banner);
            else
                mAdView.setAdUnitId(getResources().getString(R.string.BANNER_AD_UNIT_ID));

            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
        }
        catch(Exception e){
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts MainActivity first, then runs the default back step for this screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        super.onBackPressed();
    }
}
