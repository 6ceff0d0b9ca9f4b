/*
 * Tests LiveWallService and its LiveWallpaperEngine under Robolectric, telling ShadowMediaPlayer
 * each video's length so the player can prepare without real media. The engine takes its video
 * path from orbit_live_config.txt in the files dir when that file exists, and from the live_path
 * entry in the Mypref preferences when it does not. Broadcasts and player callbacks run on the
 * main looper, so each step is followed by idling it. A wallpaper_refresh broadcast reloads the
 * path, and com.zhy.livewallpaper with an action extra changes the volume.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 28: the system runs LiveWallService; its engine plays the chosen video. */
@RunWith(RobolectricTestRunner.class)
public class LiveWallServiceTest {

    /**
     * Registers an 8000 ms media entry for the path, then writes the path as the whole content of
     * the config file; the shadow player looks the path up among registered sources, so no video
     * file is created.
     */
    private static String configure(LiveWallService service, String name) throws Exception {
        String path = new File(service.getFilesDir(), name).getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(8000, 0));
        try (FileWriter writer = new FileWriter(new File(service.getFilesDir(), "orbit_live_config.txt"))) {
            writer.write(path);
        }
        return path;
    }

    @Test
    public void playsChosenVideoFiveSecondsEachShowAndReloadsOnRefresh() throws Exception {
        LiveWallService service = Robolectric.setupService(LiveWallService.class);
        // Checks that the manifest exposes the service to the wallpaper picker by querying this
        // package for WallpaperService.SERVICE_INTERFACE.
        List<ResolveInfo> wallpapers = service.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(service.getPackageName()), PackageManager.GET_META_DATA);
        assertTrue(wallpapers.stream().anyMatch(r -> r.serviceInfo.name.equals(LiveWallService.class.getName())));

        String first = configure(service, "live_1.mp4");
        LiveWallpaperEngine engine = (LiveWallpaperEngine) service.onCreateEngine();
        SurfaceHolder holder = new SurfaceView(service).getHolder();
        // Calls onCreate and then onSurfaceCreated, the order the system uses, before checking the
        // loaded path.
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        // Preparation completes through the main looper, so prepared is checked only after idling.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, engine.videoPath);
        assertTrue(engine.prepared);

        engine.onVisibilityChanged(true);
        assertTrue(engine.player.isPlaying());
        // Five seconds of looper time lets the engine's scheduled pause run; the 8000 ms video
        // would otherwise still be playing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse("paused after 5 s", engine.player.isPlaying());

        // A new choice from the preview: "wallpaper_refresh" makes the engine load it.
        String second = configure(service, "live_2.mp4");
        // Sent after the config file was rewritten, so the engine must reread the file rather than
        // keep the first path.
        service.sendBroadcast(new Intent("wallpaper_refresh"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second, engine.videoPath);
        engine.onDestroy();
    }

    @Test
    public void withoutConfigFileUsesLivePathAndVolumeBroadcastUnmutes() throws Exception {
        LiveWallService service = Robolectric.setupService(LiveWallService.class);
        String path = new File(service.getCacheDir(), "chosen.mp4").getAbsolutePath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(8000, 0));
        service.getSharedPreferences("Mypref", 0).edit().putString("live_path", path).commit();
        LiveWallpaperEngine engine = (LiveWallpaperEngine) service.onCreateEngine();
        SurfaceHolder holder = new SurfaceView(service).getHolder();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        assertEquals(path, engine.videoPath);
        // A freshly prepared player starts muted, with left volume 0.
        assertEquals(0f, Shadows.shadowOf(engine.player).getLeftVolume(), 0f);

        // Action 111 raises the volume to 1 and action 110 sets it back to 0, as the following
        // assertions check.
        service.sendBroadcast(new Intent("com.zhy.livewallpaper").putExtra("action", 111));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1f, Shadows.shadowOf(engine.player).getLeftVolume(), 0f);
        service.sendBroadcast(new Intent("com.zhy.livewallpaper").putExtra("action", 110));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0f, Shadows.shadowOf(engine.player).getLeftVolume(), 0f);
        engine.onDestroy();
    }
}
