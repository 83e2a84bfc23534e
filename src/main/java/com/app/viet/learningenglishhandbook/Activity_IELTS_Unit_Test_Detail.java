/*
 * Shows one conversation, looked up by the id in the "UnitTest" extra, with question and
 * transcript tabs and a button that plays its audio. onCreate adds the record to the recent list
 * and saves it, and the favorite button writes the new state and refreshes every page of the
 * Activity_IELTS_Units pager. It reads and writes static state of Activity_IELTS_Units (ls_rec,
 * menu, viewPager), so that screen must already have run its onCreate in this process. If get_Con
 * finds no record, the layout is shown with nothing wired.
 */
package com.app.viet.learningenglishhandbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.app.viet.Data.ViewPagerAdapter;
import com.app.viet.Data.advService;
import com.app.viet.Data.fragment_category_interface;
import com.app.viet.Data.fragment_ielts_test_ques;
import com.app.viet.Data.fragment_ielts_test_transcript;
import com.app.viet.Data.fragment_media;
import com.app.viet.Data.listen_con;
import com.app.viet.Data.recent_cate;
import com.google.android.material.tabs.TabLayout;

public class Activity_IELTS_Unit_Test_Detail extends AppCompatActivity {
    private listen_con pUnitTest;
    /**
     * Public and static, so other classes can reach the pager; it is reassigned each time onCreate
     * finds a record.
     */
    public static ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageButton imgb_favorite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This screen builds its fragments anew below; the system's saved copies of them, which
        // have no constructor without arguments, are not restored.
        super.onCreate(null);
        setContentView(R.layout.activity_ielts_unit_test_detail);
        getSupportActionBar().hide();
        appInfo.connectData(this);

        Intent mIntent = getIntent();
        // When the extra is missing the id is 0, and it is passed to get_Con as it is.
        int UnitTest_id = mIntent.getIntExtra("UnitTest", 0);
        pUnitTest = appInfo.db.get_Con(UnitTest_id);

        if (pUnitTest != null) {
            // The recent entry carries the id and the title, two empty strings, and the
            // VIET_SE_CONVERSATION type from prefRecents.
            recent_cate ls = new recent_cate(pUnitTest.listen_con_id, pUnitTest.title, "", "", appInfo.prefRecents.VIET_SE_CONVERSATION);
            Activity_IELTS_Units.ls_rec.addItem(ls);
            // Saves the whole recent list under the recentName of the menu that opened
            // Activity_IELTS_Units.
            appInfo.saveRecentCategory(this, Activity_IELTS_Units.menu.recentName, Activity_IELTS_Units.ls_rec.list);

            TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
            txtTitle.setText(Html.fromHtml(pUnitTest.title));

            imgb_favorite = (ImageButton) findViewById(R.id.imgb_favorite);
            imgb_favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advService.saveAdvAction(getApplicationContext());
                    // A favorite of 1 becomes 0 and shows app_favorite_in. Any other value becomes
                    // 1 and shows app_favorite. The database is updated afterwards.
                    if (pUnitTest.favorite == 1) {
                        pUnitTest.favorite = 0;
                        imgb_favorite.setImageResource(R.drawable.app_favorite_in);
                    } else {
                        pUnitTest.favorite = 1;
                        imgb_favorite.setImageResource(R.drawable.app_favorite);
                    }
                    appInfo.db.updateUnitTest_Favorite(pUnitTest);

                    //---Refresh list---
                    ViewPagerAdapter adapter = (ViewPagerAdapter) Activity_IELTS_Units.viewPager.getAdapter();
                    // Every page of the Activity_IELTS_Units pager must implement
                    // fragment_category_interface, or the cast throws.
                    for (int i = 0; i < adapter.getCount(); i++ ) {
                        fragment_category_interface fc = (fragment_category_interface) adapter.getItem(i);
                        fc.refresh(pUnitTest);
                    }
                }
            });
            // Sets the starting icon with the same mapping the toggle uses.
            if (pUnitTest.favorite == 1) {
                imgb_favorite.setImageResource(R.drawable.app_favorite);
            } else {
                imgb_favorite.setImageResource(R.drawable.app_favorite_in);
            }

            ImageButton imgb_playconversation = (ImageButton) findViewById(R.id.imgb_playconversation);
            imgb_playconversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads pUnitTest.url at tap time, so the current record is the one played.
                    playMedia(pUnitTest.url);
                }
            });

            viewPager = (ViewPager) findViewById(R.id.viewpager);
            setupViewPager(viewPager);

            tabLayout = (TabLayout) findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Two tabs in the order Question then Transcript, both built from the same record.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new fragment_ielts_test_ques(pUnitTest), "Question");
        adapter.addFragment(new fragment_ielts_test_transcript(pUnitTest), "Transcript");
        viewPager.setAdapter(adapter);
    }

    private void playMedia(String media){
        FragmentManager mFragmentManager = getSupportFragmentManager();
        // replace swaps out whatever fragment is in v_Media, so each tap puts a new fragment_media
        // for the url there.
        mFragmentManager.beginTransaction().replace(R.id.v_Media,  new fragment_media(media, true), "fragment_media").commit();
    }

    public void BackPressed(View v) {
        // Plain back handling, which closes this screen.
        super.onBackPressed();
    }
}
