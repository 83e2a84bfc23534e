/*
 * Shows one conversation as a list of spoken lines, each tinted by speaker, with buttons to play
 * the whole dialogue, play a single line and toggle favorite. onCreate takes the "Conversation"
 * extra, adds it to Activity_Conversation's shared recents list and saves that list, then loads
 * the lines from appInfo.db. It relies on Activity_Conversation's static menu, ls_rec and
 * viewPager, so it must be opened after that screen exists. Playback goes through playMedia, which
 * swaps a fresh fragment_media into the v_Media container; a favorite change is written to the
 * database and pushed to every tab of the catalogue pager.
 */
package com.app.viet.learningenglishhandbook;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.viet.Data.ViewPagerAdapter;
import com.app.viet.Data.advService;
import com.app.viet.Data.conversation;
import com.app.viet.Data.conversation_detail;
import com.app.viet.Data.fragment_category_interface;
import com.app.viet.Data.fragment_media;
import com.app.viet.Data.recent_cate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;

public class Activity_Conversation_detail extends AppCompatActivity {
    /**
     * The conversation passed in the intent; the favorite button flips its favorite flag in place.
     */
    private conversation mConvesation = null;

    /**
     * Audio for the whole conversation, taken from the first row the database returns.
     */
    public String url_audio;
    private ImageButton imgb_favorite;
    private ListView lstList;

    private RelativeLayout adContainer;
    private AdView mAdView;
    public ArrayList<conversation_detail> data;

    /**
     * Distinct speaker names in order of first appearance; a name's index picks its background
     * drawable.
     */
    private ArrayList<String> lsPerson = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The player fragment is made anew on a tap; the system's saved copy of it, which has no
        // constructor without arguments, is not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_conversation_detail);
        getSupportActionBar().hide();

        mConvesation = (conversation) getIntent().getSerializableExtra("Conversation");
        // A recent entry built from the conversation's id, title and category, tagged with
        // appInfo.prefRecents.VIET_SE_CONVERSATION.
        recent_cate aRecent = new recent_cate(mConvesation.conid, mConvesation.title, mConvesation.category, "", appInfo.prefRecents.VIET_SE_CONVERSATION);
        Activity_Conversation.ls_rec.addItem(aRecent);

        // Saved straight away, so the visit stays in recents even if the screen is left with no
        // further action.
        appInfo.saveRecentCategory(this, Activity_Conversation.menu.recentName, Activity_Conversation.ls_rec.list);

        lstList = (ListView) findViewById(R.id.lstList);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);


        imgb_favorite = (ImageButton) findViewById(R.id.imgb_favorite);
        // Flips favorite between 0 and 1 and sets the matching icon (app_favorite when set,
        // app_favorite_in when not). It writes the value to the database, then calls refresh on
        // each page of the catalogue pager so its lists show the new state.
        imgb_favorite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                advService.saveAdvAction(getApplicationContext());

                if (mConvesation.favorite == 0) {
                    mConvesation.favorite = 1;
                    imgb_favorite.setImageResource(R.drawable.app_favorite);

                    appInfo.db.updateConversation_Favorite(mConvesation.conid, 1);
                } else {
                    mConvesation.favorite = 0;
                    imgb_favorite.setImageResource(R.drawable.app_favorite_in);

                    appInfo.db.updateConversation_Favorite(mConvesation.conid, 0);
                }

                ViewPagerAdapter PagerAdapter = (ViewPagerAdapter) Activity_Conversation.viewPager.getAdapter();
                for (int index = 0; index < PagerAdapter.getCount(); index++) {
                    fragment_category_interface fragment = (fragment_category_interface) PagerAdapter.getItem(index);
                    fragment.refresh(mConvesation);
                }
            }
        });

        if (mConvesation != null) {
            txtTitle.setText(mConvesation.title);
            if (mConvesation.favorite == 0) {
                imgb_favorite.setImageResource(R.drawable.app_favorite_in);
            } else {
                imgb_favorite.setImageResource(R.drawable.app_favorite);
            }

            // Called before the query below reads appInfo.db.
            appInfo.connectData(this);
            data = appInfo.db.getConversation_detail(mConvesation.conid);

            // The first row holds the whole conversation's audio url rather than a spoken line. It
            // is kept in url_audio and removed, so the list starts with the first line.
            url_audio = data.get(0).url;
            data.remove(data.get(0));

            ImageButton imgb_playcon = (ImageButton) findViewById(R.id.imgb_playconversation);
            imgb_playcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    playMedia(url_audio);
                }
            });

            // Backgrounds are set on the rows before the adapter is built, so each row can read
            // its own.
            loadConversationBackgroundResource();
            loadListItem();
        }
        showFooterAds();
    }

    // Play Audio
    private void playMedia(String path) {
        advService.saveAdvAction(getApplicationContext());

        fragment_media f_media = new fragment_media(path, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.v_Media, f_media, "fragment_media").commit();
    }

    /**
     * Goes back through the base behaviour.
     */
    public void BackPressed(View view) {
        super.onBackPressed();
    }

    private void loadListItem() {
        try {
            CategoryAdapter adapter = new CategoryAdapter(Activity_Conversation_detail.this, R.layout.activity_conversation_detail_rowitem, data);
            lstList.setAdapter(adapter);
        } catch (Exception e) {
        }
    }

    /**
     * Returns "conversation" followed by the speaker's position in lsPerson, adding the name first
     * if it is unseen. Names match ignoring case and surrounding spaces: for speakers "A", "B", "
     * a" in that order the results are conversation0, conversation1, conversation0.
     */
    private String getTextBackground(String personName) {
        String backgroudName;

        boolean isExit = false;
        int index = 0;
        for (index = 0; index < lsPerson.size(); index++) {
            String value = lsPerson.get(index);
            if (value.trim().equalsIgnoreCase(personName.trim())) {
                isExit = true;
                break;
            }
        }
        if (!isExit) {
            lsPerson.add(personName);
            index = lsPerson.size() - 1;
            backgroudName = "conversation" + Integer.toString(index);
        } else {
            backgroudName = "conversation" + Integer.toString(index);
        }

        return backgroudName;
    }

    /**
     * lsPerson is reset so numbering starts at 0 for this conversation. getIdentifier yields 0
     * when no drawable has the built name.
     */
    private void loadConversationBackgroundResource() {
        lsPerson = new ArrayList<String>();

        for (conversation_detail mConversationDetail : data)
            try {
                mConversationDetail.backgroundResource = getResources().getIdentifier(getTextBackground(mConversationDetail.Person), "drawable", getApplicationContext().getPackageName());
            } catch (Exception e) {
            }
    }

    /**
     * As on the catalogue screen, the banner container is shown at once and hidden by the listener
     * if the load fails; AdTest selects the test unit id.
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

            if (advService.AdTest) {
                mAdView.setAdUnitId(advService.AdUnitId_Test_Banner);
            } else {
                mAdView.setAdUnitId(getResources().getString(R.string.BANNER_AD_UNIT_ID));
            }

            adContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
            adContainer.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Row adapter over data that reuses a recycled row view when the list offers one.
     */
    private class CategoryAdapter extends ArrayAdapter<conversation_detail> {
        private ArrayList<conversation_detail> items;

        public CategoryAdapter(Context context, int textViewResourceId, ArrayList<conversation_detail> items) {
            super(context, textViewResourceId, items);
            this.items = items;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.activity_conversation_detail_rowitem, null);
            }

            final conversation_detail o = items.get(position);
            if (o != null) {
                // Only rows with a non-zero seq get their speaker, sentence, background and click
                // handler set.
                if (o.seq != 0) {
                    TextView lbPerson = (TextView) v.findViewById(R.id.text_Person);
                    lbPerson.setText(o.Person);

                    TextView lbContent = (TextView) v.findViewById(R.id.text_Content);
                    lbContent.setText(o.Sentence);
                    lbContent.setBackgroundResource(o.backgroundResource);

                    RelativeLayout v_Sentence = (RelativeLayout) v.findViewById(R.id.v_Sentence);
                    v_Sentence.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Plays this line's own url, unlike the header button, which plays
                            // url_audio.
                            playMedia(o.url);
                        }
                    });
                }
            }

            return v;
        }
    }
}
