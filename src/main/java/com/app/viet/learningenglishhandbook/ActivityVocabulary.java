/*
 * Shows the words of one subcategory in two swipeable tabs, all words and favourites, with a
 * search bar and a bottom banner ad. onCreate reads the Category2 and Category3 extras and loads
 * both lists from appInfo.db for whichever is non-empty. Only then does it build the pager,
 * because each fragment is handed its list when it is constructed. The search icon swaps the
 * header for a search field. Each edit filters the page now shown, and switching pages reapplies
 * the current query to the new page.
 */
package com.app.viet.learningenglishhandbook;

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

import com.app.viet.Data.ViewPagerAdapter;
import com.app.viet.Data.advService;
import com.app.viet.Data.fragment_category_interface;
import com.app.viet.Data.fragment_vocabulary_all;
import com.app.viet.Data.fragment_vocabulary_byFavorite;
import com.app.viet.Data.vocabulary;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ActivityVocabulary extends AppCompatActivity {
    private RelativeLayout adContainer;
    private AdView mAdView;
    /**
     * Static, so it holds the pager of the most recently created instance of this screen.
     */
    public static ViewPager viewPager;
    /**
     * Filled in onCreate from the chosen category and handed to the All tab; it stays null if both
     * category extras are empty.
     */
    private ArrayList<vocabulary> vocabulary_list;
    private ArrayList<vocabulary> vocabulary_favorite;
    private TabLayout tabLayout;
    /**
     * r_home is the normal header and r_search the search bar; the search and back buttons show
     * one and hide the other.
     */
    private RelativeLayout r_home,r_search;
    private EditText txtSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This screen builds its fragments anew below; the system's saved copies of them, which
        // have no constructor without arguments, are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_vocabulary);
        getSupportActionBar().hide();
        appInfo.connectData(this);

        // Both extras are expected in the intent; an empty string marks that level as unused.
        String Category2 = getIntent().getStringExtra("Category2");
        String Category3 = getIntent().getStringExtra("Category3");
        if(!Category2.equalsIgnoreCase("")) {

            ((TextView)findViewById(R.id.txtTitle)).setText(Html.fromHtml(Category2));

            vocabulary_list = appInfo.db.get_Vocabulary_Category2(Category2);
            vocabulary_favorite = appInfo.db.get_Vocabulary_Favorite_byCategory2(Category2);
        }
        // Checked after Category2, so when both are non-empty the Category3 title and lists
        // replace the Category2 ones; for example Category2 "Food" with Category3 "Fruit" ends
        // showing the Fruit lists.
        if(!Category3.equalsIgnoreCase("")){

            ((TextView)findViewById(R.id.txtTitle)).setText(Html.fromHtml(Category3));

            vocabulary_list = appInfo.db.get_Vocabulary_Category3(Category3);
            vocabulary_favorite = appInfo.db.get_Vocabulary_Favorite_byCategory3(Category3);
        }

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
                // SHOW_IMPLICIT asks for the keyboard without forcing it, once the field has taken
                // focus.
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
                // Emptying the field also fires the text watcher, so the visible page is searched
                // again with an empty query.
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

        // Attached before the pager exists, but it reads viewPager only on later edits, after
        // setupViewPager has run.
        txtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the page shown now is filtered; the other page catches up through
                // onPageSelected when it is selected.
                fragment_category_interface f = (fragment_category_interface)((ViewPagerAdapter)viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
                f.Search(s.toString().trim());
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reapplies the trimmed query so a newly shown page matches what the search field
                // holds.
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
     * Page order is fixed: index 0 is All and index 1 is Favorite, and each fragment receives its
     * list at construction.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new fragment_vocabulary_all(ActivityVocabulary.this,vocabulary_list), "All");
        adapter.addFragment(new fragment_vocabulary_byFavorite(ActivityVocabulary.this,vocabulary_favorite), "Favorite");

        viewPager.setAdapter(adapter);

    }

    /**
     * Has the signature of a view click handler and performs the default back step.
     */
    public void returnMain_Click(View v){
        super.onBackPressed();
    }

    private  void clearSearch(){
        EditText txtSearch = (EditText)findViewById(R.id.txtSearch);
        txtSearch.setText("");

    }

    /**
     * Builds a banner AdView at run time inside the adMobView container. The container is shown
     * before loading, hidden by the listener if loading fails and shown again on a successful
     * load. advService.AdTest picks the test unit id over the one in resources. If setup throws,
     * the container is set visible.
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


}
