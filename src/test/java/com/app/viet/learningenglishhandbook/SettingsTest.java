/*
 * Covers the way from the main menu to the audio settings, which first asks for write access to
 * external storage, and the two settings rows: the cache size with its clear action, and the
 * streaming switch kept across starts. askForSettings taps the menu row and then answers the
 * request itself, calling onRequestPermissionsResult with the request code Robolectric recorded.
 * settings wraps it with a granted answer and returns the settings screen that opens next.
 */
package com.app.viet.learningenglishhandbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Taps Audio Settings and answers the storage permission request. */
    private static MainActivity askForSettings(int answer) throws Exception {
        MainActivity main = App.start();
        App.tap(main.findViewById(R.id.lstList), App.SETTINGS);
        // Robolectric records a permission request as a started activity with this action, so the
        // tap is shown to ask first instead of opening settings.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(STORAGE[0], shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Passing back the recorded request code lets the activity match the answer to its own
        // request.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, STORAGE, new int[]{answer});
        return main;
    }

    private static Activity_Setting settings() throws Exception {
        askForSettings(PackageManager.PERMISSION_GRANTED);
        return App.next(Activity_Setting.class);
    }

    @Test
    public void deniedStoragePermissionKeepsTheMenu() throws Exception {
        MainActivity main = askForSettings(PackageManager.PERMISSION_DENIED);
        App.idle();
        // After a denial no activity is started, so the user stays on the menu.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cacheRowShowsTheSizeAndYesEmptiesTheCache() throws Exception {
        File cache = new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH);
        cache.mkdirs();
        try (RandomAccessFile audio = new RandomAccessFile(new File(cache, "apple.wav"), "rw")) {
            // A file of 1,500,000 bytes is expected to read "1.5 MB": 1,500,000 / 1,000,000 = 1.5,
            // so the size uses units of 1000, not 1024 (which would give about 1.43).
            audio.setLength(1500000);
        }
        ListView rows = settings().findViewById(R.id.lstList);
        assertEquals("Clear cached data", App.text(App.row(rows, 0), R.id.txtTitle));
        assertEquals("Cache Size: 1.5 MB", App.text(App.row(rows, 0), R.id.txtDesc));

        App.tap(rows, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button leaves the file alone. The positive one later deletes it and the row
        // drops to "0 B".
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertTrue(new File(cache, "apple.wav").exists());

        App.tap(rows, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertFalse(new File(cache, "apple.wav").exists());
        assertEquals("Cache Size: 0 B", App.text(App.row(rows, 0), R.id.txtDesc));
    }

    @Test
    public void streamingRowTogglesAndIsReadBackAtTheNextStart() throws Exception {
        ListView rows = settings().findViewById(R.id.lstList);
        // Streaming starts enabled, and one tap flips both the row title and its description.
        assertEquals("Audio Streaming ENABLED", App.text(App.row(rows, 1), R.id.txtTitle));
        App.tap(rows, 1);
        assertEquals("Audio Streaming DISABLED", App.text(App.row(rows, 1), R.id.txtTitle));
        assertEquals("Tap to enable audio streaming. Listen audio online.", App.text(App.row(rows, 1), R.id.txtDesc));

        // A new start reads the saved value into appInfo.USING_STREAMING_AUDIO. It is false after
        // one toggle and true after a second, so the setting is persisted and not only held in
        // memory.
        App.start();
        assertFalse(appInfo.USING_STREAMING_AUDIO);
        App.tap(settings().findViewById(R.id.lstList), 1);
        App.start();
        assertTrue(appInfo.USING_STREAMING_AUDIO);
    }
}
