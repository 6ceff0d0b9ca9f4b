/*
 * Exercises the live-wallpaper list, its preview and applying a wallpaper, starting from the theme
 * button in the all-apps header. open() starts the launcher through LooksTests and waits until the
 * list adapter holds two tiles; tapTile opens the preview for one tile and waits until its
 * loadingContainer is visible. The tests then drive the preview's player, apply button, reward
 * unlock and colour sync, and check the picker intent, the written config file and the stored
 * preferences. The last three tests open a preview or feed the list callbacks directly, using a
 * StubServer path, a local socket that breaks mid-stream, and a Volley timeout, to check error
 * handling.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.launcher.home.AllAppsFragment;
import callbacks.CallbackDispatcher;
import zennotec.launcher.orbitui.StubServer;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;

/** Job 28: live wallpapers from the all-apps header, their preview and apply. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperActivityTest {

    /**
     * Shared entry for the list tests: the theme button starts LiveWallpaperActivity, and
     * openStarted builds it from the launcher's started intent.
     */
    private static LiveWallpaperActivity open() throws Exception {
        MainActivity main = LooksTests.startLauncher();
        AllAppsFragment.themeButton.performClick();
        LiveWallpaperActivity screen = LooksTests.openStarted(main, LiveWallpaperActivity.class);
        // Polls because the list fills later; of the two tiles, the tests treat position 0 as free
        // and position 1 as paid.
        LooksTests.waitUntil("live list", () -> screen.recyler_view.getAdapter() != null
                && screen.recyler_view.getAdapter().getItemCount() == 2);
        return screen;
    }

    private static LiveWallpaperPreviewActivity tapTile(LiveWallpaperActivity screen, int position) throws Exception {
        LooksTests.row(screen.recyler_view, position).findViewById(R.id.thumbnail).performClick();
        LiveWallpaperPreviewActivity preview = LooksTests.openStarted(screen, LiveWallpaperPreviewActivity.class);
        LooksTests.waitUntil("video downloaded", () -> preview.loadingContainer.getVisibility() == View.VISIBLE);
        return preview;
    }

    @Test
    public void introOnceThenCategoriesThenApplyFreeLiveWallpaper() throws Exception {
        LiveWallpaperActivity screen = open();
        // The intro dialog shows on the first open; OK closes it and stores "seen_live_intro" in
        // the "orbit_live_wall_unlocks" preferences.
        Dialog intro = ShadowDialog.getLatestDialog();
        intro.findViewById(R.id.okbtn).performClick();
        assertFalse(intro.isShowing());
        SharedPreferences unlocks = screen.getSharedPreferences("orbit_live_wall_unlocks", 0);
        assertTrue(unlocks.getBoolean("seen_live_intro", false));
        // "#all", "#shuffle all", "water", "fire": no "#unlocked" while nothing is unlocked.
        assertEquals(4, screen.cat_lin.getChildCount());
        // Child 3 is "fire", which holds one wallpaper; clicking child 0 ("#all") then restores
        // the full list before a tile is tapped.
        screen.cat_lin.getChildAt(3).performClick();
        assertEquals(1, screen.recyler_view.getAdapter().getItemCount());
        screen.cat_lin.getChildAt(0).performClick();

        LiveWallpaperPreviewActivity preview = tapTile(screen, 0);
        // wallpaperId is the tile's server-relative video path.
        assertEquals("files/live/waves.mp4", preview.wallpaperId);
        assertTrue(preview.videoFile.length() > 0);
        // The preview plays the downloaded video muted for at most 5 s, pauses 3 s, then replays.
        assertEquals(preview.videoFile.getAbsolutePath(), Shadows.shadowOf(preview.videoView).getVideoPath());
        MediaPlayer player = new MediaPlayer();
        // The shadow player needs media info registered for the path before prepare; with an 8000
        // ms clip the stop at 5 s comes from the preview, not from the clip ending.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preview.videoFile.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(8000, 0));
        player.setDataSource(preview.videoFile.getAbsolutePath());
        player.prepare();
        // Calling the video view's prepared listener by hand starts playback, as a real prepare
        // would.
        Shadows.shadowOf(preview.videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(preview.videoView.isPlaying());
        // Five seconds of looper time stop playback and three more restart it, which is the 5 s
        // play, 3 s pause cycle.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(preview.videoView.isPlaying());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(preview.videoView.isPlaying());
        assertEquals(View.VISIBLE, preview.applyButton.getVisibility());
        preview.applyButton.performClick();

        Intent picker = Shadows.shadowOf(preview).getNextStartedActivity();
        // Apply starts the system live-wallpaper picker with LiveWallService as its component,
        // writes the video path to "orbit_live_config.txt" in the files dir, and finishes the
        // preview.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(preview, LiveWallService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(preview.videoFile.getAbsolutePath(),
                new String(Files.readAllBytes(new File(preview.getFilesDir(), "orbit_live_config.txt").toPath())));
        assertTrue(preview.isFinishing());

        // Back on the list after the system picker: the launcher switches to the wallpaper once.
        screen.onResume();
        // After onResume, which is called by hand as a return from the picker, background mode
        // reads 2 and "live_wall_set_flag" is false, so the switch happens only once.
        assertEquals(2, MainActivity.getBackgroundMode(screen));
        assertFalse(unlocks.getBoolean("live_wall_set_flag", true));
    }

    @Test
    public void colourSyncTakesColoursFromTheSetWallpapersThumbnail() throws Exception {
        LiveWallpaperActivity screen = open();
        // Ticking the box turns wallpaper colour sync on, and the resume after apply then takes
        // colours from the wallpaper's thumbnail.
        screen.checkboxSyncColor.performClick();
        assertTrue(UiHelpers.isWallpaperColorSync(screen));
        LiveWallpaperPreviewActivity preview = tapTile(screen, 0);
        preview.applyButton.performClick();
        screen.onResume();
        // Passes once getColor2 no longer returns "#F70F40"; polling allows for the thumbnail load
        // finishing later.
        LooksTests.waitUntil("colours from thumbnail", () -> UiHelpers.getColor2(screen) != Color.parseColor("#F70F40"));
    }

    @Test
    public void paidLiveWallpaperStaysLockedUntilTheRewardThenListOffersUnlocked() throws Exception {
        LiveWallpaperActivity screen = open();
        LiveWallpaperPreviewActivity preview = tapTile(screen, 1);
        // A paid tile opens with the unlock container shown and apply hidden.
        assertEquals(View.VISIBLE, preview.unlockContainer.getVisibility());
        assertEquals(View.GONE, preview.applyButton.getVisibility());
        preview.watchButton.performClick();
        // Here the ad fails to load: the watch button is enabled again and a toast is shown, while
        // apply still starts nothing.
        LooksTests.waitUntil("ad failure handled", () -> preview.watchButton.isEnabled());
        assertTrue(ShadowToast.showedToast("Failed to load ad. Please try again."));
        preview.applyButton.performClick(); // hidden, and refused while locked
        assertNull(Shadows.shadowOf(preview).getNextStartedActivity());

        // Watching the ad to the end (its reward listener) unlocks it for good.
        new CallbackDispatcher(preview, 14).onUserEarnedReward(null);
        assertEquals(View.VISIBLE, preview.applyButton.getVisibility());
        LiveWallpaperActivity again = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        LooksTests.waitUntil("live list", () -> again.cat_lin.getChildCount() == 5);
        assertEquals("#unlocked", ((TextView) again.cat_lin.getChildAt(1)).getText().toString());
        again.cat_lin.getChildAt(1).performClick();
        assertEquals(1, again.recyler_view.getAdapter().getItemCount());
    }

    @Test
    public void unreachableVideoClosesPreviewWithMessage() throws Exception {
        // A fresh process with StubServer serving requests; asking for "gone.mp4" makes the
        // preview finish and show video_err.
        LooksTests.freshProcess();
        StubServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveWallpaperPreviewActivity.class)
                .putExtra("id", "files/live/gone.mp4").putExtra("path", UiHelpers.websiteUrl + "files/live/gone.mp4");
        LiveWallpaperPreviewActivity preview = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, intent).setup().get();
        LooksTests.waitUntil("preview closed", preview::isFinishing);
        assertTrue(ShadowToast.showedToast(preview.getString(R.string.video_err)));
    }

    @Test
    public void videoCutOffMidwayLeavesNoFileForTheNextOpen() throws Exception {
        LooksTests.freshProcess();
        // Port 0 takes a free port and a backlog of 1 is enough for the preview's one connection;
        // the try block closes the server after the checks.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Sends the first 1 KB chunk of the video, then the connection drops.
            Thread cutOff = new Thread(() -> {
                try (Socket client = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Skips request headers up to the blank line that ends them; if the client
                    // closes first, readLine returns null and the resulting exception ends the
                    // thread.
                    while (!request.readLine().isEmpty()) {
                        // the request's header lines
                    }
                    OutputStream out = client.getOutputStream();
                    // "400" is the chunk size in hex, 1024 bytes, matching the array written next;
                    // no zero-size closing chunk is sent, so closing the socket cuts the body
                    // short.
                    out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n".getBytes());
                    out.write(new byte[1024]);
                    out.write("\r\n".getBytes());
                    out.flush();
                } catch (Exception ignored) {
                    // the test's assertions tell what went wrong
                }
            });
            cutOff.start();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveWallpaperPreviewActivity.class)
                    .putExtra("id", "files/live/cut.mp4")
                    .putExtra("path", "http://127.0.0.1:" + server.getLocalPort() + "/files/live/cut.mp4");
            LiveWallpaperPreviewActivity preview = Robolectric.buildActivity(LiveWallpaperPreviewActivity.class, intent).setup().get();
            LooksTests.waitUntil("preview closed", preview::isFinishing);
            assertTrue(ShadowToast.showedToast(preview.getString(R.string.video_err)));
            // The partial download must be deleted, so a later open of the same id cannot find a
            // truncated file.
            assertFalse(preview.videoFile.exists());
        }
    }

    @Test
    public void listRequestWithoutResponseShowsMessageAndStopsSpinner() throws Exception {
        LiveWallpaperActivity screen = open();
        // The spinner is shown by hand so the test can see the error path hide it.
        screen.circleProgressBar.setVisibility(View.VISIBLE);
        // Volley reports an unreachable server or a timeout without a network response.
        new LiveWallpaperCallbacks(screen).onErrorResponse(new com.android.volley.TimeoutError());
        assertEquals(View.VISIBLE, screen.unableToGetWallpaper.getVisibility());
        assertEquals(View.GONE, screen.circleProgressBar.getVisibility());
    }
}
