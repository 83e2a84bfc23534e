/*
 * Shows one word passed as a serialized vocabulary under the "Vocabulary" extra. The screen holds
 * its HTML title, content and category path, an optional drawable image, a favourite toggle, an
 * editable note and, when the word has a URL, a play button. Favourite and note changes update the
 * shared object, write to appInfo.db and then call refresh on every page of
 * ActivityVocabulary_Cate's static pager. Playing records the word in ActivityVocabulary_Cate's
 * static recent list, saves that list and loads a media fragment. dispatchTouchEvent drops the
 * note's focus on a tap elsewhere, which triggers the note save.
 */
package com.app.viet.learningenglishhandbook;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.viet.Data.ViewPagerAdapter;
import com.app.viet.Data.advService;
import com.app.viet.Data.fragment_category_interface;
import com.app.viet.Data.fragment_media;
import com.app.viet.Data.recent_cate;
import com.app.viet.Data.vocabulary;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class ActivityVocabulary_Text extends AppCompatActivity {
    private RelativeLayout adContainer;
    private AdView mAdView;
    private ImageButton imgb_favorite;
    /**
     * Player area, hidden when the word's URL is blank.
     */
    private RelativeLayout v_playmediaInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The player fragment is made anew on a tap; the system's saved copy of it, which has no
        // constructor without arguments, is not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_vocabulary_text);
        getSupportActionBar().hide();

        final vocabulary pVocabulary = (vocabulary) getIntent().getSerializableExtra("Vocabulary");
        // Without the extra nothing is filled in, and only the banner ad is set up.
        if(pVocabulary !=null) {
            ((TextView)findViewById(R.id.txtTitle)).setText(Html.fromHtml(pVocabulary._vocabulary));

            ///Favorite
            imgb_favorite = (ImageButton) findViewById(R.id.imgb_favorite);
            // Only 1 counts as favourite; any other value shows the non-favourite icon, and a tap
            // then sets it to 1.
            if (pVocabulary._favourite == 1) {
                imgb_favorite.setImageResource(R.drawable.app_favorite);
            } else {
                imgb_favorite.setImageResource(R.drawable.app_favorite_in);
            }

            imgb_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    advService.saveAdvAction(getApplicationContext());// Record the action for ad display

                    if (pVocabulary._favourite == 1) {
                        pVocabulary._favourite = 0;
                        imgb_favorite.setImageResource(R.drawable.app_favorite_in);
                    } else {
                        pVocabulary._favourite = 1;
                        imgb_favorite.setImageResource(R.drawable.app_favorite);
                    }

                    // The field is changed before this write, so the database receives the new
                    // state, and the same object is then passed to each page's refresh.
                    appInfo.db.updateVocabulary_Favorite(pVocabulary);
                    // If ActivityVocabulary_Cate's pager was never set, the exception is swallowed
                    // and only the database change stands; ActivityVocabulary's pager is not
                    // refreshed here.
                    try {
                        ViewPagerAdapter adapter= ((ViewPagerAdapter)ActivityVocabulary_Cate.viewPager.getAdapter());
                        for(int i=0;i<adapter.getCount();i++) {
                            fragment_category_interface p =  (fragment_category_interface)(adapter).getItem(i);
                            p.refresh(pVocabulary);
                        }
                    }
                    catch(Exception e){

                    }

                }
            });

            v_playmediaInfo  = (RelativeLayout) findViewById(R.id.v_playmediaInfo);


            // A URL of only spaces counts as empty and hides the player.
            if (pVocabulary._url.trim().equalsIgnoreCase("")) {
                v_playmediaInfo.setVisibility(View.GONE);
            }
            else{
                v_playmediaInfo.setVisibility(View.VISIBLE);
            }

            ImageButton imgb_playconversation = (ImageButton) findViewById(R.id.imgb_playconversation);
            imgb_playconversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   //Lưu vào Recents
                    recent_cate rclist=new recent_cate(pVocabulary._vocabulary_id,pVocabulary._vocabulary,"","", appInfo.prefRecents.VIET_SE_CONVERSATION);
                    // Reads ActivityVocabulary_Cate's static ls_rec and menu, so that screen must
                    // have been created earlier in the process; the whole list is saved under
                    // menu.recentName after each add.
                    ActivityVocabulary_Cate.ls_rec.addItem(rclist);
                    appInfo.saveRecentCategory(ActivityVocabulary_Text.this,ActivityVocabulary_Cate.menu.recentName,ActivityVocabulary_Cate.ls_rec.list) ;


                    playMedia(pVocabulary._url);
                }
            });

            final  EditText text_note = (EditText)findViewById(R.id.text_note);
            // The note is plain text, loaded and saved back as typed, as the word lists do.
            if(!pVocabulary._note.trim().equalsIgnoreCase("")) {
                text_note.setText(pVocabulary._note);
            }

            text_note.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Runs on focus loss, including the clearFocus in dispatchTouchEvent. The
                    // trimmed text goes to the object, then the database, then each page of the
                    // category pager.
                    if (!hasFocus) {
                        pVocabulary._note = text_note.getText().toString().trim();
                        appInfo.db.updateVocabulary_Note(pVocabulary._vocabulary_id, pVocabulary._note);

                        try {
                            ViewPagerAdapter adapter= ((ViewPagerAdapter)ActivityVocabulary_Cate.viewPager.getAdapter());
                            for(int i=0;i<adapter.getCount();i++) {
                                fragment_category_interface p =  (fragment_category_interface)(adapter).getItem(i);
                                p.refresh(pVocabulary);
                            }
                        }
                        catch(Exception e){

                        }

                    }
                }
            });

            // Empty levels are skipped and a separator is added only after earlier text. For
            // example, A,B,C gives A<br>->B<br>&nbsp;&nbsp;&nbsp;->C, and A,empty,C gives
            // A<br>&nbsp;&nbsp;&nbsp;->C.
            String cateStr="";
            if(!pVocabulary._category1.trim().equalsIgnoreCase("")) cateStr+=pVocabulary._category1;
            if(!pVocabulary._category2.trim().equalsIgnoreCase("")) {
                if(!cateStr.trim().equalsIgnoreCase("")) cateStr+="<br>->";
                cateStr+=pVocabulary._category2;
            }
            if(!pVocabulary._category3.trim().equalsIgnoreCase("")) {
                if(!cateStr.trim().equalsIgnoreCase("")) cateStr+="<br>&nbsp;&nbsp;&nbsp;->";
                cateStr+=pVocabulary._category3;
            }

            ((TextView)findViewById(R.id.text_category)).setText(Html.fromHtml(cateStr));
            ((TextView)findViewById(R.id.text_content)).setText(Html.fromHtml(pVocabulary._content));

            // A blank name hides the image. Otherwise the name is looked up as a drawable in this
            // package. An unknown name gives id 0, so getDrawable throws and the catch leaves the
            // view as the layout set it.
            try {
                ImageView img = (ImageView)findViewById(R.id.imgVocabulary);
                if (pVocabulary._image.trim().equals(""))
                    img.setVisibility(View.GONE);
                else {
                    Resources res = getResources();
                    img.setImageDrawable(res.getDrawable(res.getIdentifier(pVocabulary._image.trim(), "drawable", getPackageName())));
                    img.setVisibility(View.VISIBLE);
                }
            }
            catch (Exception ie)
            {

            }

        }

        showFooterAds();
    }


    private  void playMedia(String audiosrc){

        // replace swaps out any player already in v_Media, so repeated taps leave one fragment
        // under the tag fragment_media.
        fragment_media frMedia = new fragment_media(audiosrc,true);
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.v_Media,frMedia,"fragment_media").commit();

    }

    /**
     * Has the signature of a view click handler and runs the default back step.
     */
    public void BackPressed(View v){
        super.onBackPressed();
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        EditText text_note = (EditText)findViewById(R.id.text_note);


        // Only touch-down events are checked, and every event still reaches the base dispatch, so
        // the tapped view receives it too.
        if (ev.getAction() ==MotionEvent.ACTION_DOWN) {
            // Read before focus is cleared; with the note focused this is the note, whose window
            // token is used to hide the keyboard.
            View v = getCurrentFocus();
            if (text_note.isFocused()) {
                Rect outRect = new Rect();
                text_note.getGlobalVisibleRect(outRect);
                // Compares the raw touch point with the note's visible rectangle; a tap inside it
                // keeps focus.
                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    // Touch outside the note: clear its focus and hide the keyboard
                    text_note.clearFocus();
                    InputMethodManager imm =  (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

        }
        return super.dispatchTouchEvent(ev);

    }



}
