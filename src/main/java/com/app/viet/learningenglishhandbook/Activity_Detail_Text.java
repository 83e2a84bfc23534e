/*
 * Shows one grammar rule's title and HTML content, records the rule in Activity_Grammar's shared
 * recents list, saves that list, and adds a footer banner ad. It reads Activity_Grammar's static
 * menu and ls_rec, so it must be reached after that screen has been created.
 */
package com.app.viet.learningenglishhandbook;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.viet.Data.advService;
import com.app.viet.Data.grammar;
import com.app.viet.Data.recent_grammar;
import com.app.viet.Data.rule;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class Activity_Detail_Text extends AppCompatActivity {
	
	private RelativeLayout adContainer;
	private AdView mAdView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_text);
		getSupportActionBar().hide();
		
		grammar category = (grammar) getIntent().getExtras().getSerializable("grammar");	
		rule lesson = (rule) getIntent().getExtras().getSerializable("rule");
		
		try {
			// Removes the item held in Activity_Rules.CRead before the new one is added; any
			// exception from this step is ignored, so the visit is still recorded.
			Activity_Grammar.ls_rec.removeItem(Activity_Rules.CRead);
		} catch (Exception e) {}
		
        // The recent entry pairs the grammar category with the rule that was opened.
        recent_grammar aRecent = new recent_grammar(category);        aRecent.cate_rule = lesson;
        Activity_Grammar.ls_rec.addItem(aRecent);
        
        // Saved under the grammar menu's recentName right after the change.
        appInfo.saveRecentGrammar(this, Activity_Grammar.menu.recentName, Activity_Grammar.ls_rec.list);   
    		
		if (lesson!=null){
	        // RuleName may hold several parts separated by "|"; only the first is shown as the
	        // title. Both the title and the content are parsed as HTML.
	        String[] values = lesson.RuleName.split("\\|");
			TextView txtTitle = (TextView)findViewById(R.id.txtTitle); 			txtTitle.setText(Html.fromHtml(values[0]));
			TextView txtContent = (TextView) findViewById(R.id.txtContent);		txtContent.setText(Html.fromHtml(lesson.Content));    	
		}
		
		ImageButton imgb_Back = (ImageButton) findViewById(R.id.imgb_back);
		imgb_Back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Calls the activity's base back behaviour from inside the listener.
				Activity_Detail_Text.super.onBackPressed();
			}});
		
		showFooterAds();
	}
	
	/**
	 * The container is shown at once and hidden by the listener if the load fails; AdTest chooses
	 * the test unit id over the string resource.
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
}
