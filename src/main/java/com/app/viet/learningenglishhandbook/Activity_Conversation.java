/*
 * Shows the conversation catalogue as three tabbed lists (recents, all, favorites) with a search
 * bar that filters them, plus a footer banner ad. onCreate reads the "Menu" extra, loads that
 * menu's saved recents into the static ls_rec, builds the pager and wires the search controls.
 * Activity_Conversation_detail reads the static menu, ls_rec and viewPager to record recents and
 * refresh these tabs, so this screen must be created before that one runs. Search text reaches the
 * tabs through the fragment_category_interface Search call, both on each edit and on each page
 * change.
 */
package com.app.viet.learningenglishhandbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.app.viet.Data.fragment_conversation_all;
import com.app.viet.Data.fragment_conversation_favorite;
import com.app.viet.Data.fragment_conversation_recents;
import com.app.viet.Data.recent_cate_DataList;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;

public class Activity_Conversation extends AppCompatActivity {			
	/**
	 * Set in onCreate from the launching intent; its recentName is the key under which recents are
	 * read here and saved by the detail screen.
	 */
	public static MenuItem menu;
	/**
	 * Recents list shared with the detail screen, which adds to it and saves it back under
	 * menu.recentName.
	 */
	public static recent_cate_DataList ls_rec;
	
	private TabLayout tabLayout;
	private EditText txtSearch;									
	/**
	 * Static so the detail screen can reach this adapter and refresh every tab after a favorite
	 * change.
	 */
	public static ViewPager viewPager;
    private RelativeLayout r_home, r_search;
    private AdView mAdView;
    private RelativeLayout adContainer;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    	// This screen builds its fragments anew below; the system's saved copies of them, which
    	// have no constructor without arguments, are not restored.
    	super.onCreate(null);
    	setContentView(R.layout.activity_conversation);
    	getSupportActionBar().hide();

    	// Throws if the intent carries no extras, so callers must pass a "Menu" entry.
    	menu = (MenuItem) this.getIntent().getExtras().getSerializable("Menu");
    	ls_rec = new recent_cate_DataList(appInfo.readRecentCategory(this, menu.recentName));
    	
    	TextView txtTitle = (TextView)findViewById(R.id.txtTitle);		txtTitle.setText(menu.text);
    	    	
    	txtSearch = (EditText)findViewById(R.id.txtSearch);
		r_home = (RelativeLayout)findViewById(R.id.r_home);
		r_search = (RelativeLayout)findViewById(R.id.r_search);
    	
		ImageButton imgb_Search = (ImageButton) findViewById(R.id.imgb_search);
		// Swaps the title bar for the search bar and focuses the field so the soft keyboard opens
		// on it.
		imgb_Search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
        		r_home.setVisibility(View.GONE);
        		r_search.setVisibility(View.VISIBLE);
        		
        		EditText editText = (EditText) findViewById(R.id.txtSearch);
        		editText.requestFocus();
        		
        		//Show KeyBoard
        		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
			}});
		
		ImageButton imgb_Back = (ImageButton) findViewById(R.id.imgb_back);
		// Leaving search also clears the query, which through the text watcher resets the filter
		// on every tab.
		imgb_Back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
        		r_home.setVisibility(View.VISIBLE);
        		r_search.setVisibility(View.GONE);
        		clearSearch();
			}});

		ImageButton imgb_Delete = (ImageButton) findViewById(R.id.imgb_delete);
		imgb_Delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
        		clearSearch();
			}});
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);		setupViewPager(viewPager);
		tabLayout = (TabLayout) findViewById(R.id.tabs);        	tabLayout.setupWithViewPager(viewPager);
		// Tabs keep the order they were added in setupViewPager, so index 1 is "All"; the screen
		// opens on that tab.
		TabLayout.Tab tab = tabLayout.getTabAt(1);			tab.select();
		
		txtSearch.addTextChangedListener(new TextWatcher() {
		    // Runs after each edit, including the clear done by clearSearch, and sends the trimmed
		    // text to each of the adapter's pages, so all three lists stay filtered alike.
		    public void afterTextChanged(Editable s) {
		    	ViewPagerAdapter PagerAdapter=(ViewPagerAdapter)viewPager.getAdapter();
				for (int index = 0; index < PagerAdapter.getCount(); index++){
					fragment_category_interface fragment = (fragment_category_interface) PagerAdapter.getItem(index);
					fragment.Search(s.toString().trim());
				}
		    }
		    public void  beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		    }
		});
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
		    @Override
		    public void onPageSelected(int position) {
				ViewPagerAdapter PagerAdapter=(ViewPagerAdapter)viewPager.getAdapter();
				fragment_category_interface  fragment=(fragment_category_interface) PagerAdapter.getItem(viewPager.getCurrentItem());
				 fragment.Search(txtSearch.getText().toString().trim());
		    }
		    @Override
		    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		    }
		    @Override
		    public void onPageScrollStateChanged(int state) {
		    }      
		});
		showFooterAds();
	}
	
    /**
     * Setting the text fires the watcher's afterTextChanged with an empty query.
     */
    private void clearSearch(){
    	final EditText edittext = (EditText) findViewById(R.id.txtSearch);
    	edittext.setText("");
    }
	
	/**
	 * Starts MainActivity on top of this screen, which stays in the back stack.
	 */
	public void returnMain_Click(View view) {
		Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
	
	/**
	 * The order of addFragment calls fixes the tab positions: Recents 0, All 1, Favorite 2; the
	 * tab selected in onCreate depends on it.
	 */
	private void setupViewPager(ViewPager viewPager) {
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(new fragment_conversation_recents(this), "Recents");
		adapter.addFragment(new fragment_conversation_all(this), "All");
		adapter.addFragment(new fragment_conversation_favorite(this), "Favorite");		
		viewPager.setAdapter(adapter);
	}
	
	/**
	 * The container is shown at once; the listener shows it when an ad loads and hides it if the
	 * load fails. advService.AdTest picks the test unit id instead of the one in string resources.
	 */
	private void showFooterAds() {
    	try {
            adContainer = (RelativeLayout) findViewById(R.id.adMobView);
            mAdView = new AdView(this);
            mAdView.setAdListener(new AdListener() {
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
            
            if (advService.AdTest){
            	mAdView.setAdUnitId(advService.AdUnitId_Test_Banner);
            }else{
            	mAdView.setAdUnitId(getResources().getString(R.string.BANNER_AD_UNIT_ID));
            }
            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
		} catch (Exception e) {
			adContainer.setVisibility(View.VISIBLE);
			
		}
    }
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
		super.onBackPressed();
	}
}
