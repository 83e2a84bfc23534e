/*
 * Robolectric tests of the vocabulary listen button's player, with streaming on and off. Each test
 * stores prefStreamingEnabled before the app starts, taps cmdListen on the first row of the third
 * tab and inspects the fragment placed in v_Media. App.playing reports which source the latest
 * started player holds. The download tests run stubs/audio, an empty folder or a hand-made failing
 * server on AudioHost.PORT, and stopHost shuts down whichever host is running after each test.
 */
package com.app.viet.learningenglishhandbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import audiohost.AudioHost;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * The streaming URL expected for apple, the first row of that tab.
     */
    private static final String APPLE = "http://localhost:8765/audio/vocabulary/apple.wav";
    private HttpServer host;

    @After
    public void stopHost() {
        if (host != null) host.stop(0);
    }

    /** Starts the app with streaming on or off, opens Vocabulary and taps apple's listen button. */
    private static Fragment listenToApple(boolean streaming) throws Exception {
        // Stored before App.open, so the listen tap runs in the chosen mode.
        RuntimeEnvironment.getApplication().getSharedPreferences(appInfo.prefName, Context.MODE_PRIVATE)
                .edit().putInt(appInfo.prefStreamingEnabled, streaming ? 1 : 0).commit();
        ActivityVocabulary_Cate cate = App.open(App.VOCABULARY, ActivityVocabulary_Cate.class);
        App.tap(App.row(App.list(cate, 2), 0).findViewById(R.id.cmdListen));
        // The player is whatever fragment now occupies v_Media; null means no player was shown.
        return cate.getSupportFragmentManager().findFragmentById(R.id.v_Media);
    }

    private static int image(View player, int id) {
        // Reads back the drawable resource the button was given, so play and pause states compare
        // as resource ids.
        return shadowOf(((ImageButton) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void streamingPlaysTheUrlPausesAndCloses() throws Exception {
        Fragment media = listenToApple(true);
        View player = media.getView();
        assertTrue(App.playing(APPLE));
        assertEquals(R.drawable.app_pause, image(player, R.id.imgPlay));

        // Tapping while playing pauses: the icon turns to play and no started player holds the
        // URL.
        App.tap(player.findViewById(R.id.imgPlay));
        assertEquals(R.drawable.app_play, image(player, R.id.imgPlay));
        assertFalse(App.playing(APPLE));

        // Captured before closing, because a removed fragment no longer has a parent manager to
        // return.
        FragmentManager screen = media.getParentFragmentManager();
        App.tap(player.findViewById(R.id.imgClosed));
        assertNull(screen.findFragmentById(R.id.v_Media));
    }

    @Test
    public void withoutStreamingTheFileIsDownloadedOnceThenPlayedFromTheCache() throws Exception {
        host = AudioHost.start(AudioHost.PORT, new File("stubs/audio"));
        // The cached copy on external storage under EXTERNAL_PATH, checked after the download.
        File cached = new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH + "/apple.wav");

        View player = listenToApple(false).getView();
        // A byte length equal to the stub file shows the whole response was written to the cache.
        assertEquals(Files.size(new File("stubs/audio/vocabulary/apple.wav").toPath()), cached.length());
        assertEquals(100, ((ProgressBar) player.findViewById(R.id.progressBar1)).getProgress());
        assertEquals(View.GONE, player.findViewById(R.id.progressBar1).getVisibility());
        assertEquals("Audio Downloaded. Now let's get started.", ShadowToast.getTextOfLatestToast());
        assertTrue(App.playing(cached.getPath()));
        assertEquals(View.GONE, player.findViewById(R.id.imgDownloaded).getVisibility());
        App.tap(player.findViewById(R.id.imgPlay));
        assertFalse(App.playing(cached.getPath()));

        // With the host stopped, the second listen can only play from the cached file, and
        // imgDownloaded becomes visible.
        host.stop(0);
        host = null;
        player = listenToApple(false).getView();
        assertEquals(View.VISIBLE, player.findViewById(R.id.imgDownloaded).getVisibility());
        assertTrue(App.playing(cached.getPath()));
    }

    @Test
    public void aDownloadTheHostCannotServeEndsInTheErrorToastAndCanBeTriedAgain() throws Exception {
        // An empty served folder leaves the host unable to serve apple.wav.
        host = AudioHost.start(AudioHost.PORT, Files.createTempDirectory("empty").toFile());
        View player = listenToApple(false).getView();
        File cached = new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH + "/apple.wav");
        assertEquals("Audio Download Error! Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
        assertTrue(player.findViewById(R.id.imgPlay).isEnabled());

        host.stop(0);
        // A fresh host that has the file lets a play tap retry the download.
        host = AudioHost.start(AudioHost.PORT, new File("stubs/audio"));
        App.tap(player.findViewById(R.id.imgPlay));
        assertTrue(App.playing(cached.getPath()));
    }

    @Test
    public void aDownloadCutMidwayLeavesNoFile() throws Exception {
        // A bare server that sends 2048 bytes with no declared length and then throws, cutting the
        // response partway.
        host = HttpServer.create(new InetSocketAddress("localhost", AudioHost.PORT), 0);
        host.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[2048]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        host.start();
        listenToApple(false);
        assertEquals("Audio Download Error! Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH + "/apple.wav").exists());
    }

    @Test
    public void closingThePlayerWhileItDownloadsKeepsTheScreen() throws Exception {
        host = AudioHost.start(AudioHost.PORT, new File("stubs/audio"));
        List<Runnable> downloads = new ArrayList<>();
        RuntimeEnvironment.getApplication().getSharedPreferences(appInfo.prefName, Context.MODE_PRIVATE)
                .edit().putInt(appInfo.prefStreamingEnabled, 0).commit();
        ActivityVocabulary_Cate cate = App.open(App.VOCABULARY, ActivityVocabulary_Cate.class);
        // Set after the screen is open, so later background tasks are queued instead of run and
        // the close tap happens before the download.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        App.tap(App.row(App.list(cate, 2), 0).findViewById(R.id.cmdListen));
        App.tap(cate.getSupportFragmentManager().findFragmentById(R.id.v_Media).getView().findViewById(R.id.imgClosed));
        // Running the queued download after the close must neither restore the player nor stop the
        // file from being saved.
        downloads.forEach(Runnable::run);
        App.idle();
        assertNull(cate.getSupportFragmentManager().findFragmentById(R.id.v_Media));
        assertTrue(new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH + "/apple.wav").exists());
    }

    @Test
    public void aStreamThatFailsToPrepareIsPreparedAgainOnTheNextTap() throws Exception {
        ActivityVocabulary_Cate cate = App.open(App.VOCABULARY, ActivityVocabulary_Cate.class);
        int[] sources = {0};
        // The first source asked about gets no media info, so it fails to prepare; every later one
        // gets one second of audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> ++sources[0] == 1 ? null : new ShadowMediaPlayer.MediaInfo(1000, 0));
        App.tap(App.row(App.list(cate, 2), 0).findViewById(R.id.cmdListen));
        View player = cate.getSupportFragmentManager().findFragmentById(R.id.v_Media).getView();
        assertFalse(App.playing(APPLE));
        assertEquals(R.drawable.app_play, image(player, R.id.imgPlay));

        // The play tap prepares the URL again rather than giving up after the failed attempt.
        App.tap(player.findViewById(R.id.imgPlay));
        assertTrue(App.playing(APPLE));
    }
}
