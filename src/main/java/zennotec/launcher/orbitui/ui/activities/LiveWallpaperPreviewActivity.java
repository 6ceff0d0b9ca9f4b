/*
 * Previews a live wallpaper passed in through the id, path, thumb and isPaid extras. For paid
 * items it hides the apply button behind a rewarded ad while UiHelpers.isFeatureEnabled returns
 * false. onCreate wires views and click handlers, loads the saved set of unlocked ids and preloads
 * an ad when needed. It then runs PreviewRunnable once on a single background thread. showRewardAd
 * shows a loaded ad or marks waitingForAd and starts or waits on loadRewardedAd. startPlayback
 * posts VideoReplayRunnable on the main-thread handler, onPause cancels it and pauses, and
 * onResume restarts the video and recomputes the unlock state.
 */
package zennotec.launcher.orbitui.ui.activities;

import callbacks.CallbackDispatcher;

import zennotec.launcher.orbitui.ui.UiHelpers;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.ops.InsetsListener;

import base.BaseActivity;

import java.io.File;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LiveWallpaperPreviewActivity extends BaseActivity {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Set to this in onCreate and then used as the Context for UiHelpers calls and toasts.
     */
    public LiveWallpaperPreviewActivity activeActivity;
    public TextView applyButton;
    public TextView downloadButton;
    /**
     * From the isPaid extra, false when absent; with false the item always counts as unlocked in
     * refreshUnlockState.
     */
    public boolean paid;
    /**
     * Guards against overlapping loads: while true, loadRewardedAd returns at once and
     * showRewardAd only shows a wait toast.
     */
    public boolean adLoading = false;
    /**
     * True when the user asked for an ad before one had loaded; showRewardAd clears it once it can
     * show a loaded ad.
     */
    public boolean waitingForAd = false;
    public HashSet unlockedIds = new HashSet();
    /**
     * Bound to the main looper, so posted replay tasks run on the UI thread; onPause removes
     * everything posted to it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LinearLayout loadingContainer;
    public ProgressBar loadingBar;
    public RewardedAd rewardedAd;
    public TextView watchButton;
    public String wallpaperId;
    public LinearLayout unlockContainer;
    /**
     * onResume restarts playback only when this is non-null and the file exists on disk.
     */
    public File videoFile;
    public VideoView videoView;
    /**
     * Holds the replay task most recently posted by startPlayback.
     */
    public VideoReplayRunnable playbackTask;
    public BoltWaveProgressView waveProgress;
    public String thumbUrl;
    public Typeface typeface;
    public Runnable pendingTask;
    public String wallpaperPath;

    public final void showRewardAd() {
        // Nothing is shown or changed once the activity is finishing or destroyed, because showing
        // an ad needs a live Activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        RewardedAd ad = this.rewardedAd;
        if (ad != null) {
            this.waitingForAd = false;
            // The CallbackDispatcher with code 14 is the reward listener, called when the user
            // earns the reward.
            ad.show(this, new CallbackDispatcher(this, 14));
            return;
        }
        // No ad is ready yet, so the request is remembered and the UI switches to its waiting
        // look. The spinner comes to the front, the watch button is disabled, blanked and dimmed
        // to 0.7, and the unlock container drops to 0.5 alpha.
        this.waitingForAd = true;
        ProgressBar progressBar = this.loadingBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            this.loadingBar.bringToFront();
        }
        TextView textView = this.watchButton;
        if (textView != null) {
            textView.setEnabled(false);
            this.watchButton.setText("");
            this.watchButton.setAlpha(0.7f);
        }
        LinearLayout linearLayout = this.unlockContainer;
        if (linearLayout != null) {
            linearLayout.setAlpha(0.5f);
        }
        // A new load starts only if none is running; otherwise the pending load is left alone and
        // the user is told to wait.
        if (!this.adLoading) {
            loadRewardedAd();
            return;
        }
        LiveWallpaperPreviewActivity liveWallpaperPreviewActivity = this.activeActivity;
        if (liveWallpaperPreviewActivity != null) {
            Toast.makeText(liveWallpaperPreviewActivity, "Ad is loading, please wait...", Toast.LENGTH_SHORT).show();
        }
    }

    public final void startPlayback(final MediaPlayer mediaPlayer) {
        this.videoView.start();
        // The replay task fires after the shorter of the clip length and 5 seconds: a 12000 ms
        // clip schedules it at 5000 ms, a 3000 ms clip at 3000 ms.
        long min = Math.min(mediaPlayer.getDuration(), 5000L);
        VideoReplayRunnable videoReplayRunnable = new VideoReplayRunnable(this, mediaPlayer, 0);
        this.playbackTask = videoReplayRunnable;
        this.handler.postDelayed(videoReplayRunnable, min);
        // VideoCompletionListener receives the same player when the clip reaches its end.
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this, mediaPlayer));
    }

    /**
     * Content counts as unlocked unless it is paid and the feature is off. Then it is unlocked
     * only if its id is in unlockedIds.
     */
    public final void refreshUnlockState() {
        boolean contains = true;
        if (this.paid && !UiHelpers.isFeatureEnabled(this.activeActivity)) {
            contains = this.unlockedIds.contains(this.wallpaperId);
        }
        // Exactly one of the unlock container and the apply button is visible after this runs;
        // both views come from onCreate, which always precedes onResume.
        if (contains) {
            this.unlockContainer.setVisibility(View.GONE);
            this.applyButton.setVisibility(View.VISIBLE);
        } else {
            this.unlockContainer.setVisibility(View.VISIBLE);
            this.applyButton.setVisibility(View.GONE);
        }
    }

    public final void loadRewardedAd() {
        // No load when one is already in flight, or when isFeatureEnabled is true, since
        // refreshUnlockState then treats the item as unlocked anyway.
        if (this.adLoading || UiHelpers.isFeatureEnabled(this.activeActivity)) {
            return;
        }
        // Set before the asynchronous load begins so that repeated calls, including the one from
        // showRewardAd, return early while it is pending.
        this.adLoading = true;
        ProgressBar progressBar = this.loadingBar;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            this.loadingBar.bringToFront();
        }
        TextView textView = this.watchButton;
        if (textView != null) {
            textView.setEnabled(false);
            this.watchButton.setText("");
            this.watchButton.setAlpha(0.7f);
        }
        // The outcome arrives asynchronously in AdLoadCallback with code 1.
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(), new AdLoadCallback(this, 1));
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(2131492896);
        this.activeActivity = this;
        this.typeface = UiHelpers.getAppTypeface(this);
        // Missing string extras leave wallpaperId, wallpaperPath and thumbUrl null; a missing
        // isPaid counts as free.
        this.wallpaperId = getIntent().getStringExtra("id");
        this.wallpaperPath = getIntent().getStringExtra("path");
        this.thumbUrl = getIntent().getStringExtra("thumb");
        this.paid = getIntent().getBooleanExtra("isPaid", false);
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(2131297194);
        InsetsListener insetsListener = new InsetsListener(21);
        ViewCompat.setOnApplyWindowInsetsListener(constraintLayout, insetsListener);
        this.videoView = (VideoView) findViewById(2131297495);
        this.waveProgress = (BoltWaveProgressView) findViewById(2131297100);
        this.waveProgress.setWaveColor(UiHelpers.getColor1(this.activeActivity));
        this.loadingBar = (ProgressBar) findViewById(2131297103);
        this.loadingContainer = (LinearLayout) findViewById(2131296585);
        this.unlockContainer = (LinearLayout) findViewById(2131297474);
        this.watchButton = (TextView) findViewById(2131296488);
        this.downloadButton = (TextView) findViewById(2131296489);
        this.applyButton = (TextView) findViewById(2131296481);
        // Each PreviewClickListener carries an action number: 0 for this view, then 1 for watch, 2
        // for download and 3 for apply below.
        findViewById(2131296410).setOnClickListener(new PreviewClickListener(this, 0));
        // Only this view is null-checked; the three buttons are used directly and must exist in
        // the layout.
        TextView textView = (TextView) findViewById(2131296406);
        if (textView != null) {
            textView.setTypeface(this.typeface);
        }
        this.watchButton.setTypeface(this.typeface);
        this.downloadButton.setTypeface(this.typeface);
        this.applyButton.setTypeface(this.typeface);
        this.watchButton.setOnClickListener(new PreviewClickListener(this, 1));
        this.downloadButton.setOnClickListener(new PreviewClickListener(this, 2));
        this.applyButton.setOnClickListener(new PreviewClickListener(this, 3));
        TextView applyView = this.applyButton;
        int color1 = UiHelpers.getColor1(this.activeActivity);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color1);
        gradientDrawable.setCornerRadius(20.0f);
        applyView.setBackground(gradientDrawable);
        // The stored set is copied into a new HashSet because the set returned by getStringSet
        // must not be modified in place.
        this.unlockedIds = new HashSet(getSharedPreferences("orbit_live_wall_unlocks", 0).getStringSet("key_live_unlock_set", new HashSet()));
        // Preloading means a tap on the watch button can usually show an ad at once instead of
        // waiting.
        if (!UiHelpers.isFeatureEnabled(this.activeActivity)) {
            loadRewardedAd();
        }
        this.waveProgress.setVisibility(View.VISIBLE);
        this.loadingContainer.setVisibility(View.GONE);
        // The single-thread executor runs PreviewRunnable once; shutdown right after still lets
        // the queued task finish and then releases the thread.
        ExecutorService previewExecutor = Executors.newSingleThreadExecutor();
        previewExecutor.execute(new PreviewRunnable(this, 0));
        previewExecutor.shutdown();
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        RewardedAd ad = this.rewardedAd;
        if (ad != null) {
            // Clearing the full-screen callback and dropping the ad keeps a later ad event from
            // calling into this destroyed activity.
            ad.setFullScreenContentCallback(null);
            this.rewardedAd = null;
        }
        this.adLoading = false;
        this.waitingForAd = false;
    }

    @Override // android.app.Activity
    public final void onPause() {
        super.onPause();
        Handler handler = this.handler;
        if (handler != null) {
            // A null token removes every pending callback and message, so no replay task fires
            // while the activity is paused.
            handler.removeCallbacksAndMessages(null);
        }
        VideoView videoView = this.videoView;
        if (videoView == null || !videoView.isPlaying()) {
            return;
        }
        this.videoView.pause();
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        VideoView videoView = this.videoView;
        // Playback restarts only when it is stopped and the video file is on disk. The unlock
        // state is recomputed on every resume, so changes to unlockedIds or to isFeatureEnabled
        // made while away show up.
        if (videoView != null && !videoView.isPlaying()) {
            File file = this.videoFile;
            if (file != null && file.exists()) {
                this.videoView.start();
            }
        }
        refreshUnlockState();
    }
}
