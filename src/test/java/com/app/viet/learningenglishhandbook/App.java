package com.app.viet.learningenglishhandbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.viet.Data.ViewPagerAdapter;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** Drives the app as a user does: starts it from the manifest's launcher and taps through it. */
public class App {
    /** Menu rows in MainActivity's order. */
    public static final int VOCABULARY = 0, GRAMMAR = 1, CONVERSATIONS = 2, IELTS = 3, RATE = 4, SETTINGS = 5, MORE = 6;

    /** The media players the app made since it started, oldest first. */
    public static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * Starts the app as a new process does, with appInfo's default setting. Robolectric's
     * MediaPlayer plays any source as one second of audio; background tasks run at once, their
     * results on the next idle.
     */
    public static MainActivity start() throws Exception {
        appInfo.USING_STREAMING_AUDIO = true;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(cls, launch).setup().get();
    }

    /** Starts the app and taps a menu row that opens a screen. */
    public static <T extends Activity> T open(int menuRow, Class<T> screen) throws Exception {
        MainActivity main = start();
        tap(main.findViewById(R.id.lstList), menuRow);
        return next(screen);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the last tap started, built with the intent that started it. */
    public static <T extends Activity> T next(Class<T> screen) {
        idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The laid out row view at a position of a list. */
    public static View row(AdapterView<?> list, int position) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static void tap(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        idle();
    }

    public static void tapChild(ExpandableListView list, int group, int child) {
        tap(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
    }

    public static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Selects a tab and returns the view of its page. */
    public static View tab(Activity screen, int index) {
        TabLayout tabs = screen.findViewById(R.id.tabs);
        tabs.getTabAt(index).select();
        idle();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        Fragment page = ((ViewPagerAdapter) pager.getAdapter()).getItem(index);
        return page.getView();
    }

    public static ListView list(Activity screen, int tab) {
        return tab(screen, tab).findViewById(R.id.lstList);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the last player that was started plays this source. */
    public static boolean playing(String source) {
        for (int i = players.size() - 1; i >= 0; i--)
            if (players.get(i).getState() == ShadowMediaPlayer.State.STARTED)
                return DataSource.toDataSource(source).equals(players.get(i).getDataSource());
        return false;
    }

    public static int count(AdapterView<?> list) {
        return list.getAdapter().getCount();
    }
}
