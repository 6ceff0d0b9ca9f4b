/*
 * Shows a full-screen preview of a parallax wallpaper. The preview is drawn on an OpenGL ES 2
 * surface by a renderer that reads a tilt sensor listener, and paid items get lock or unlock
 * controls plus a rewarded-ad path. onCreate reads the intent extras and wires views and click
 * listeners. It also loads the unlocked ids from shared preferences, may start an ad load, and
 * hands loading to one background task. onResume and onPause pair the GL surface with sensor
 * registration, and requestAd and showAdOrWait coordinate through the adRequested, adShowPending
 * and interstitialAd fields.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.animation.ObjectAnimator;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;

import callbacks.CallbackDispatcher;
import app.ops.InsetsListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import base.BaseActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import render.ParallaxRenderer;
import sensor.TiltSensorListener;

public class ParallaxPreviewActivity extends BaseActivity {
    public TiltSensorListener sensorController;
    public ParallaxRenderer renderer;
    public GLSurfaceView glSurfaceView;
    public BoltWaveProgressView waveProgressView;
    public ProgressBar loadingBar;
    public LinearLayout loadingContainer;
    public LinearLayout lockContainer;
    public TextView adButton, unlockButton, unlockedLabel;
    public Typeface typeface;
    public String parallaxId, originalUrl, depthUrl, thumbUrl;
    /**
     * Comes from the "isPaid" extra and defaults to false; when false, updateUnlockState shows the
     * unlocked state whatever the other checks say.
     */
    public boolean isPaid;

    /**
     * Set by requestAd before the load starts so a second call does nothing; in this class only
     * onDestroy clears it.
     */
    public boolean adRequested = false;

    /**
     * Replaced in onCreate by a copy of the stored unlock set, and checked against parallaxId by
     * updateUnlockState.
     */
    public HashSet<String> unlockedIds = new HashSet<>();
    /**
     * Stays null until a loaded ad is assigned; showAdOrWait shows it only when non-null and
     * otherwise waits.
     */
    public RewardedAd interstitialAd;
    /**
     * True when the user asked to watch an ad before one was available; cleared when an ad is
     * shown or the activity is destroyed.
     */
    public boolean adShowPending = false;
    public static final int INITIAL_STATE = 0;
    private ObjectAnimator brushAnim;

    /** Downloaded original image (cacheFile) and depth map (textureFile) of the previewed wallpaper. */
    public File cacheFile; public File textureFile; public ParallaxPreviewActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(R.layout.ic_share_layout);
        activity = this;

        typeface = UiHelpers.getAppTypeface(this);

        parallaxId = getIntent().getStringExtra("id");
        getIntent().getStringExtra("title");
        originalUrl = getIntent().getStringExtra("original");
        depthUrl = getIntent().getStringExtra("depth");
        thumbUrl = getIntent().getStringExtra("thumb");
        isPaid = getIntent().getBooleanExtra("isPaid", false);

        ConstraintLayout root = findViewById(R.id.rootLayout);
        ViewCompat.setOnApplyWindowInsetsListener(root, new InsetsListener(22));

        glSurfaceView = findViewById(R.id.wallpaperView);
        waveProgressView = findViewById(R.id.waveProgress);
        waveProgressView.setWaveColor(UiHelpers.getColor1(activity));
        loadingBar = findViewById(R.id.loadingBar);
        loadingContainer = findViewById(R.id.loadingContainer);
        lockContainer = findViewById(R.id.lockContainer);
        adButton = findViewById(R.id.watchAdButton);
        unlockButton = findViewById(R.id.unlockButton);
        unlockedLabel = findViewById(R.id.unlockedLabel);
        TextView header = findViewById(R.id.title);
        findViewById(R.id.backBtn).setOnClickListener(new ParallaxPreviewClickListener(this, 0));
        adButton.setTypeface(typeface); unlockButton.setTypeface(typeface);
        unlockedLabel.setTypeface(typeface);
        header.setTypeface(typeface);
        // GLSurfaceView requires the client version to be set before setRenderer; the preserve
        // flag asks to keep the EGL context across onPause and onResume where the device allows
        // it.
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setPreserveEGLContextOnPause(true);

        // Built before the renderer because the renderer is constructed with it.
        sensorController = new TiltSensorListener(this);
        renderer = new ParallaxRenderer(this, sensorController);
        glSurfaceView.setRenderer(renderer);
        adButton.setOnClickListener(new ParallaxPreviewClickListener(this, 1));
        unlockButton.setOnClickListener(new ParallaxPreviewClickListener(this, 2));
        unlockedLabel.setOnClickListener(new ParallaxPreviewClickListener(this, 3));

        final int color1 = UiHelpers.getColor1(activity);

        GradientDrawable sd = new GradientDrawable();
        sd.setColor(color1);
        sd.setCornerRadius(20f);
        unlockedLabel.setBackground(sd);

        ImageView brush = findViewById(R.id.brushOverlay);

        if (brush != null) {
            // Keyframes swing 0 → 45 → 0 → -45 → 0 degrees in each 3000 ms cycle and repeat
            // forever, so onDestroy has to cancel the animator.
            brushAnim = ObjectAnimator.ofFloat(brush, "rotation", 0f, 45f, 0f, -45f, 0f);
            brushAnim.setDuration(3000);
            brushAnim.setRepeatCount(ObjectAnimator.INFINITE);
            brushAnim.setInterpolator(new LinearInterpolator());
            brushAnim.start();
        }

        SharedPreferences prefs = getSharedPreferences("orbit_parallax_unlocks", MODE_PRIVATE);
        // Copied into a new set because the set returned by getStringSet must not be modified in
        // place.
        unlockedIds = new HashSet<>(prefs.getStringSet("key_parallax_unlock_set", new HashSet<>()));

        // The ad is preloaded only while the feature check is off, matching the early return in
        // requestAd.
        if (!UiHelpers.isFeatureEnabled(activity)) {
            requestAd();
        }

        waveProgressView.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);

        // The single-thread executor keeps loading off the main thread; shutdown right after
        // execute still lets the queued task run, and the thread then ends.
        ExecutorService loader = Executors.newSingleThreadExecutor();
        loader.execute(new PreviewLoaderTask(this, 0));
        loader.shutdown();
    }

    @Override
    public final void onResume() {
        super.onResume();
        glSurfaceView.onResume();
        // Registration is skipped when the listener holds no sensor; onPause tests the same field,
        // so register and unregister stay paired.
        Sensor sensor = sensorController.sensor;
        if (sensor != null) {
            sensorController.sensorManager.registerListener(sensorController, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        // Checked again on every resume so an unlock made while away shows up on return.
        updateUnlockState();
    }

    @Override
    public final void onPause() {
        super.onPause();
        glSurfaceView.onPause();
        if (sensorController.sensor != null) {
            sensorController.sensorManager.unregisterListener(sensorController);
        }
    }

    public final void updateUnlockState() {
        // Example: isPaid true, feature check false, and parallaxId "a" not in unlockedIds gives
        // locked, so lockContainer is shown and unlockedLabel hidden.
        boolean unlocked = !isPaid || UiHelpers.isFeatureEnabled(activity) || unlockedIds.contains(parallaxId);
        if (unlocked) {
            lockContainer.setVisibility(View.GONE);
            unlockedLabel.setVisibility(View.VISIBLE);
        } else {
            lockContainer.setVisibility(View.VISIBLE);
            unlockedLabel.setVisibility(View.GONE);
        }
    }

    public final void requestAd() {
        if (adRequested || UiHelpers.isFeatureEnabled(activity)) {
            return;
        }
        adRequested = true;
        // Show the loading state while the ad loads
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.bringToFront();
        }
        if (adButton != null) {
            adButton.setEnabled(false);
            adButton.setText("");
            adButton.setAlpha(0.7f);
        }

        String adUnitId = "ca-app-pub-0000000000000000/0000000000";
        AdRequest adReq = new AdRequest.Builder().build();

        // The result arrives asynchronously in AdLoadCallback, built with this activity and code
        // 2; the button stays disabled until then.
        RewardedAd.load(this, adUnitId, adReq, new AdLoadCallback(this, 2));
    }

    public final void showAdOrWait() {
        if (isFinishing() || isDestroyed()) return;

        // An ad that is ready is shown at once; otherwise the request is marked pending and the
        // lock area is dimmed while loading.
        if (interstitialAd != null) {
            adShowPending = false;
            interstitialAd.show(this, new CallbackDispatcher(this, 15));
        } else {
            adShowPending = true;
            // No ad yet: show the loading state and wait for it
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
                loadingBar.bringToFront();
            }
            if (adButton != null) {
                adButton.setEnabled(false);
                adButton.setText("");
                adButton.setAlpha(0.7f);
            }
            if (lockContainer != null) lockContainer.setAlpha(0.5f);

            // A load starts only if none was requested yet; otherwise the user is told to wait for
            // the one in flight.
            if (!adRequested) {
                requestAd();
            } else {
                if (activity != null) Toast.makeText(activity, "Ad is loading, please wait...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (brushAnim != null) {
            brushAnim.cancel();
        }
        if (interstitialAd != null) {
            // Detaching the callback keeps the ad from reporting back into a destroyed activity.
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
        adRequested = false;
        adShowPending = false;
    }

    public static String getFileExtension(String url) {
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        return (url.lastIndexOf(".") > url.lastIndexOf("/")) ? url.substring(url.lastIndexOf(".")) : ".png";
    }

    /**
     * Blocking network I/O, so it must not run on Android's main thread; dest is overwritten, and
     * try-with-resources closes both streams even when an IOException propagates.
     */
    public static void downloadFile(File dest, String url) throws IOException {
        URL link = new URL(url);
        URLConnection connection = link.openConnection();
        try (BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
             OutputStream out = new FileOutputStream(dest)) {

            byte[] data = new byte[1024];
            int count;
            // Copies in 1024-byte chunks until read stops returning a positive count.
            while ((count = in.read(data)) > 0) {
                out.write(data, 0, count);
            }
        }
    }
}
