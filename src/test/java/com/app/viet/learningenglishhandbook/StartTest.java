package com.app.viet.learningenglishhandbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartCopiesTheDatabaseAndShowsTheMenu() throws Exception {
        MainActivity main = App.start();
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
}
