/*
 * Checks the menu rows that leave the app, the banner in each screen's footer, and when the
 * full-screen ad appears. tapMenu taps a menu row and returns the intent the application recorded
 * for it. Each test can then read which screen or store page a tap asked for.
 */
package com.app.viet.learningenglishhandbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreAndAdsTest {
    private static Intent tapMenu(MainActivity main, int row) {
        App.tap(main.findViewById(R.id.lstList), row);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void rateAndMoreAppsAskForTheStorePages() throws Exception {
        MainActivity main = App.start();
        Intent rate = tapMenu(main, App.RATE);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate asks the store app for the details page of this app's own package.
        assertEquals("market://details?id=com.app.viet.learningenglishhandbook", rate.getDataString());
        Intent more = tapMenu(main, App.MORE);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:ESL Apps", more.getDataString());
    }

    @Test
    public void withoutAStoreAppRateAndMoreAppsKeepTheMenu() throws Exception {
        MainActivity main = App.start();
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for intents no
        // activity resolves. The menu staying open therefore shows that a missing store app is
        // handled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapMenu(main, App.RATE);
        tapMenu(main, App.MORE);
        assertFalse(main.isFinishing());
    }

    @Test
    public void everyScreenFooterHoldsTheBanner() throws Exception {
        for (Activity screen : new Activity[]{App.start(), App.open(App.VOCABULARY, ActivityVocabulary_Cate.class),
                App.open(App.GRAMMAR, Activity_Grammar.class), App.open(App.CONVERSATIONS, Activity_Conversation.class),
                App.open(App.IELTS, Activity_IELTS_Units.class)}) {
            // Each listed screen must show its footer with an AdView as the first child.
            ViewGroup footer = screen.findViewById(R.id.adMobView);
            assertEquals(View.VISIBLE, footer.getVisibility());
            assertTrue(footer.getChildAt(0) instanceof AdView);
        }
    }

    @Test
    public void interstitialShowsAfterFiveActionsThenAfterTenAndTheTargetOpens() throws Exception {
        MainActivity main = App.start();
        // Three rate taps and one vocabulary tap make four actions, after which the ad is loaded.
        // The fifth action shows it (loaded turns false) and still opens the vocabulary screen.
        for (int i = 0; i < 3; i++) tapMenu(main, App.RATE);
        assertEquals(ActivityVocabulary_Cate.class.getName(), tapMenu(main, App.VOCABULARY).getComponent().getClassName());
        // isLoaded true here means loaded but not yet shown; once it is shown the check below
        // reads false.
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
        assertEquals(ActivityVocabulary_Cate.class.getName(), tapMenu(main, App.VOCABULARY).getComponent().getClassName());
        assertFalse(MainActivity.mInterstitialAd.isLoaded());

        main = App.start();
        // After the new start, eight rate taps and one grammar tap make nine actions and leave the
        // ad loaded. The tenth shows it while the grammar screen still opens.
        for (int i = 0; i < 8; i++) tapMenu(main, App.RATE);
        tapMenu(main, App.GRAMMAR);
        assertTrue(MainActivity.mInterstitialAd.isLoaded());
        assertEquals(Activity_Grammar.class.getName(), tapMenu(main, App.GRAMMAR).getComponent().getClassName());
        assertFalse(MainActivity.mInterstitialAd.isLoaded());
    }
}
