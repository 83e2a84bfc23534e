/*
 * Checks what starting MainActivity leaves behind and how the tabbed screens cope with rotation
 * and recreation. A first start is expected to copy the database into the files folder, create the
 * external cache folder and show a seven-row menu. A stored streaming value of 0 turns streaming
 * audio off. Rotating or recreating a screen must rebuild its pages with rows in them.
 */
package com.app.viet.learningenglishhandbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartCopiesTheDatabaseAndShowsTheMenu() throws Exception {
        MainActivity main = App.start();
        // A length above zero shows the database content was copied, not just an empty file
        // created.
        assertTrue(new File(main.getFilesDir(), appInfo.dbName).length() > 0);
        assertTrue(new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH).isDirectory());

        ListView menu = main.findViewById(R.id.lstList);
        assertEquals(7, App.count(menu));
        View vocabulary = App.row(menu, App.VOCABULARY);
        assertEquals("Vocabulary", App.text(vocabulary, R.id.txtTitle));
        assertEquals("3000 word most of common in large category.", App.text(vocabulary, R.id.txtDesc));
    }

    @Test
    public void startReadsTheSavedAudioSetting() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(appInfo.prefName, Context.MODE_PRIVATE)
                .edit().putInt(appInfo.prefStreamingEnabled, 0).commit();
        App.start();
        assertFalse(appInfo.USING_STREAMING_AUDIO);
    }

    @Test
    public void turningATabbedScreenKeepsIt() throws Exception {
        App.tap(App.start().findViewById(R.id.lstList), App.GRAMMAR);
        // Built by hand from the started intent so the controller can apply a configuration change
        // to it.
        ActivityController<Activity_Grammar> grammar = Robolectric.buildActivity(Activity_Grammar.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // "+land" adds the landscape qualifier; after the change, page 1 must still list all 3
        // grammar categories.
        RuntimeEnvironment.setQualifiers("+land");
        grammar.configurationChange();
        assertEquals(3, App.count(App.list(grammar.get(), 1)));
    }

    @Test
    public void aScreenTheSystemRecreatesBuildsItsPagesAnew() throws Exception {
        // Each pair is a menu row and the page checked after recreation, e.g. grammar page 1.
        // Resolving the class from the intent's component lets one loop drive all four screens.
        int[][] rowsAndTabs = {{App.VOCABULARY, 2}, {App.GRAMMAR, 1}, {App.CONVERSATIONS, 1}, {App.IELTS, 2}};
        for (int[] rowAndTab : rowsAndTabs) {
            App.tap(App.start().findViewById(R.id.lstList), rowAndTab[0]);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            screen.recreate();
            assertTrue(App.count(App.list(screen.get(), rowAndTab[1])) > 0);
        }
    }
}
