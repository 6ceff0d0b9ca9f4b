/*
 * Plays a muted video as a live wallpaper and pauses it five seconds after each start.
 * onSurfaceCreated chooses the video path, from a config file or else a preference, and builds a
 * fresh MediaPlayer on the surface. onVisibilityChanged plays from the start through
 * startWithTimeout once the player is prepared, and pauses it when the wallpaper is hidden. The
 * player, the prepared and visible flags and the main-thread handler that holds the pause task are
 * shared by these callbacks and by the two receivers that onCreate registers.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import zennotec.launcher.orbitui.ui.activities.PreparedListener;

public final class LiveWallpaperEngine extends WallpaperService.Engine {
    private static final String TAG = "LiveWallService";
    public BroadcastReceiver receiver;
    public BroadcastReceiver refreshReceiver;
    public final LiveWallService service;
    /**
     * Set false each time the player is rebuilt or released; startWithTimeout does nothing until
     * it is true.
     */
    public boolean prepared = false;
    /**
     * Main-looper handler; onSurfaceCreated, onSurfaceDestroyed and onDestroy clear every callback
     * on it, so a pending pause is dropped along with the player.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TaskRunner pauseTask = new TaskRunner(this, 0);
    /**
     * True only when a show arrives before the player is prepared, or when there is no player and
     * the wallpaper is visible; cleared when playback starts or the wallpaper is hidden.
     */
    public boolean visible = false;
    public MediaPlayer player = null;
    public String videoPath;

    /**
     * Engine is an inner class of WallpaperService, so the outer instance must be passed through
     * the qualified super call; the same service is kept for receivers, files and preferences.
     */
    public LiveWallpaperEngine(LiveWallService liveWallService) {
        liveWallService.super();
        this.service = liveWallService;
    }

    /**
     * Needs a prepared player. A failed seek is only printed and start is still tried; a failed
     * start returns before any pause is scheduled. The old pauseTask is removed first, so two
     * calls 2 s apart leave a single pause, 5 s after the second call.
     */
    public final void startWithTimeout() {
        if (this.player == null || !this.prepared) {
            return;
        }
        try {
            this.player.seekTo(0);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            this.player.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        }
        this.handler.removeCallbacks(this.pauseTask);
        this.handler.postDelayed(this.pauseTask, 5000L);
        Log.d(TAG, "startWithTimeout -> playing");
    }

    @Override // android.service.wallpaper.WallpaperService.Engine
    public final void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        // Broadcasts with this action carry an int extra "action" that VolumeReceiver turns into
        // mute or full volume.
        IntentFilter intentFilter = new IntentFilter("com.zhy.livewallpaper");
        LiveWallService liveWallService = this.service;
        // Below API 33 the two-argument registerReceiver is used; from 33 flag 4
        // (Context.RECEIVER_NOT_EXPORTED) is passed. Kinds 1 and 0 of VolumeReceiver handle
        // intents the same way.
        if (Build.VERSION.SDK_INT < 33) {
            VolumeReceiver volumeReceiver = new VolumeReceiver(this, 1);
            this.receiver = volumeReceiver;
            liveWallService.registerReceiver(volumeReceiver, intentFilter);
        } else {
            VolumeReceiver notExportedReceiver = new VolumeReceiver(this, 0);
            this.receiver = notExportedReceiver;
            liveWallService.registerReceiver(notExportedReceiver, intentFilter, 4);
        }
        IntentFilter refreshFilter = new IntentFilter("wallpaper_refresh");
        // The receiver keeps the holder from onCreate, so each "wallpaper_refresh" broadcast
        // reruns onSurfaceCreated on it, which rereads the path and replaces the player.
        SurfaceReceiver surfaceReceiver = new SurfaceReceiver(this, surfaceHolder);
        this.refreshReceiver = surfaceReceiver;
        if (Build.VERSION.SDK_INT < 33) {
            liveWallService.registerReceiver(surfaceReceiver, refreshFilter);
        } else {
            liveWallService.registerReceiver(surfaceReceiver, refreshFilter, 4);
        }
    }

    @Override // android.service.wallpaper.WallpaperService.Engine
    public final void onDestroy() {
        // Unregisters both receivers from onCreate and drops every pending handler message,
        // including the 5 s pause, before the engine is torn down.
        BroadcastReceiver broadcastReceiver = this.receiver;
        if (broadcastReceiver != null) {
            this.service.unregisterReceiver(broadcastReceiver);
        }
        BroadcastReceiver surfaceReceiver = this.refreshReceiver;
        if (surfaceReceiver != null) {
            this.service.unregisterReceiver(surfaceReceiver);
            this.refreshReceiver = null;
        }
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override // android.service.wallpaper.WallpaperService.Engine
    public final void onSurfaceCreated(SurfaceHolder surfaceHolder) {
        Context applicationContext;
        String content;
        super.onSurfaceCreated(surfaceHolder);
        Log.d(TAG, "onSurfaceCreated");
        String path = null;
        // The config file comes before the preference. Its lines are joined with no separator, so
        // lines "a/" and "b.mp4" read as "a/b.mp4". An empty file gives null and a read error
        // leaves path null; in both cases the preference is used.
        File file = new File(this.service.getApplicationContext().getFilesDir(), "orbit_live_config.txt");
        if (file.exists()) {
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                StringBuilder sb = new StringBuilder();
                for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                    sb.append(readLine);
                }
                bufferedReader.close();
                if (sb.length() > 0) {
                    content = sb.toString();
                } else {
                    content = null;
                }
                path = content;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (path == null || path.isEmpty()) {
            applicationContext = this.service.getApplicationContext();
            // Falls back to the "live_path" preference, or, if that is unset, to orbit_live.mp4 in
            // the cache directory.
            path = applicationContext.getSharedPreferences("Mypref", 0).getString("live_path", this.service.getCacheDir() + "/orbit_live.mp4");
        }
        String videoSource = path;
        this.videoPath = videoSource;
        // Stale flags and pending pauses are cleared and any old player is stopped (errors
        // ignored) and released, so a refresh broadcast can safely call this again while a player
        // exists.
        this.prepared = false;
        this.visible = false;
        this.handler.removeCallbacksAndMessages(null);
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            this.player.release();
        }
        // The new player draws on this surface, is muted and does not loop, and prepared stays
        // false here because preparation is asynchronous. If setDataSource throws IOException, the
        // error is only printed and the player is never prepared.
        this.player = new MediaPlayer();
        this.player.setSurface(surfaceHolder.getSurface());
        try {
            Uri parse = Uri.parse(videoSource);
            this.player.setDataSource(String.valueOf(parse));
            this.player.setLooping(false);
            this.player.setVolume(0.0f, 0.0f);
            this.player.setOnPreparedListener(new PreparedListener(this, 1));
            this.player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override // android.service.wallpaper.WallpaperService.Engine
    public final void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
        super.onSurfaceDestroyed(surfaceHolder);
        Log.d(TAG, "onSurfaceDestroyed");
        this.handler.removeCallbacksAndMessages(null);
        this.prepared = false;
        this.visible = false;
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            this.player.release();
            this.player = null;
        }
    }

    @Override // android.service.wallpaper.WallpaperService.Engine
    public final void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        Log.d(TAG, "onVisibilityChanged: " + isVisible);
        if (this.player == null) {
            this.visible = isVisible;
        } else if (isVisible) {
            // If prepared, playback starts at once and visible is cleared; if not, only visible is
            // set and nothing plays here.
            if (this.prepared) {
                this.visible = false;
                startWithTimeout();
            } else {
                this.visible = true;
            }
        } else {
            // When hidden, the pending timed pause is cancelled and the player is paused at once
            // if it is playing; the next show seeks back to 0 anyway.
            this.visible = false;
            this.handler.removeCallbacks(this.pauseTask);
            if (this.player.isPlaying()) {
                try {
                    this.player.pause();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
