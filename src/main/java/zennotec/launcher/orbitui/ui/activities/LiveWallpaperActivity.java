/*
 * Fetches live wallpapers from a server as JSON, shows them in a two-column grid with native ad
 * slots and category chips, and lets the user apply one as the live wallpaper. A tapped wallpaper
 * either downloads at once, if it is unlocked, or first plays a rewarded ad. A path tapped through
 * a rewarded ad is stored in a private preference set and mirrored in unlockedWalls. The flow runs
 * from onCreate through vollyGetWallpapers to the static onWallpapersResponse or
 * onWallpaperRequestError, then to parseWallpapers, which fills wallListSingles, the adapter and
 * the chips. After applyTheme opens the system picker, onResume checks whether LiveWallService
 * became the active wallpaper and then applies the background mode and colour sync.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appearance.AppearanceUpdater;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AnimationEndListener;
import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.DispatchClickListener;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;
import zennotec.launcher.orbitui.ui.customs.NativeAdLoader;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem2;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import base.BaseActivity;

import cache.LauncherCacheManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveWallpaperActivity extends BaseActivity  {
    /**
     * The list endpoint is the shared site base URL plus a fixed API path; downloadGifExternal
     * puts the same base in front of each wallpaper's relative path.
     */
    private static final String LIVE_WALL_URL = zennotec.launcher.orbitui.ui.UiHelpers.websiteUrl + "api/get/livewall";

    /**
     * This preference file holds the unlocked path set, plus the "seen_live_intro",
     * "last_live_thumb" and "live_wall_set_flag" keys read elsewhere in this class.
     */
    private static final String PREF_NAME_UNLOCK = "orbit_live_wall_unlocks";
    private static final String KEY_UNLOCK_SET = "key_live_unlock_set";
    /**
     * In-memory copy of the stored unlock set, keyed by wallPath; onCreate and onResume reload it,
     * and markWallUnlocked writes it back.
     */
    private Set<String> unlockedWalls = new java.util.HashSet<>();

    /**
     * While this is true, loadRewardedAd returns at once, so a second load never starts on top of
     * one already running.
     */
    boolean isRewardLoading=false;
    String CLICKED_WALL_PATH = "";
    boolean singleTap=true;
    private static final int VIEW_TYPE_WALL = 0;
    private static final int VIEW_TYPE_AD = 1;


    /**
     * Master list of every parsed wallpaper; category filtering builds new lists from it and never
     * removes items from it.
     */
    ArrayList<WallpaperItem2> wallListSingles = new ArrayList<>();
    HomeAppsStore arrayHelper;
    RelativeLayout prLay;
    TextView textView12;
    WallpaperAdapter2 wallpaperAdapter;
    SharedPreferences sharedPreferences;
    Typeface typeface;
    LinearLayout cat_lin;
    Context context;
    /**
     * Label of the selected chip; updateCategoryStyles compares chip text to it with exact equals,
     * while selectCategory matches wallpaper categories ignoring case.
     */
    String CURRENT_CAT ="";
    /**
     * downloadGifExternal sets VIDEO_SIZE to a byte count; w and h are the screen size in pixels,
     * used for percentage-based margins, paddings and corner radii.
     */
    int VIDEO_SIZE = 1,w,h;
    CheckBox checkboxSyncColor ;
    private NativeAdLoader nativeAdManager;

    LottieAnimationView circleProgressBar;
    BoltWaveProgressView boltWaveProgressView;
    TextView unableToGetWallpaper;
    RecyclerView recyler_view;
    RewardedAd rewardedAd;
    VideoDownloadTask downloadGif;
    SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    /**
     * Indices counted against the wallpaper count at which ad slots go; generateAdPositions clears
     * and refills this same list object, which is handed to every adapter built here.
     */
    private List<Integer> adInsertPositions = new ArrayList<>();
    View liveWallpaperNativeAdView; // Native Ad ka View
    boolean isLiveNativeAdLoaded = false;
    FirebaseAnalytics firebaseAnalytics;
    /**
     * applyTheme sets this just before opening the picker; onResume reads it once and clears it.
     */
    boolean wentToLive = false;
    private RequestQueue requestQueue;
    /**
     * Thumbnail URL read from "last_live_thumb"; applyColorsFromThumbnail loads it as a bitmap to
     * drive colour sync.
     */
    String lastThumbUrl = null; // Store URL temporarily

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen size is read once, so chip margins and radii keep the values from creation
        // time.
        w=getResources().getDisplayMetrics().widthPixels;
        h=getResources().getDisplayMetrics().heightPixels;

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().hide();
        }

        context=LiveWallpaperActivity.this;

        firebaseAnalytics= FirebaseAnalytics.getInstance(this);



        // edge to edge: pad the root view by the system bar insets
        setContentView(R.layout.activity_livewall_gif);
        ConstraintLayout rootView = findViewById(R.id.root_view);
        rootView.setBackground(zennotec.launcher.orbitui.ui.UiHelpers.createCardBackground(context,0,false));
        // Side and bottom padding match the system bars, but the top gets half of the status bar
        // inset, so a 96 px inset gives 48 px. Returning CONSUMED stops child views from receiving
        // the insets.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top / 2, bars.right, bars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });


        sharedPreferences = MainActivity.getSharedPreferences(context);
        typeface=zennotec.launcher.orbitui.ui.UiHelpers.getAppTypeface(context);
        prLay=(RelativeLayout)findViewById(R.id.m5);
        arrayHelper=new HomeAppsStore(LiveWallpaperActivity.this);
        recyler_view=findViewById(R.id.recyler_view);

        textView12=findViewById(R.id.que_text_tv);
        textView12.setTypeface(typeface);
        ImageView back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new ClickDispatcher(this, 3));
        }


        unableToGetWallpaper = findViewById(R.id.unable_wall);
        unableToGetWallpaper.setTypeface(typeface);

        circleProgressBar = findViewById(R.id.progressBarTwo);
        boltWaveProgressView = findViewById(R.id.boltWaveProgressView);
        boltWaveProgressView.setWaveColor(zennotec.launcher.orbitui.ui.UiHelpers.getColor1(context));

        cat_lin=findViewById(R.id.categories_linear);
        checkboxSyncColor = findViewById(R.id.check_box_sync_color);

        // The sync checkbox may be absent from the layout, so its listeners are wired only when it
        // exists.
        if (checkboxSyncColor != null) {
            checkboxSyncColor.setTypeface(typeface);

            // Load saved state
            if (zennotec.launcher.orbitui.ui.UiHelpers.isWallpaperColorSync(context)){
                checkboxSyncColor.setChecked(true);
            } 

            checkboxSyncColor.setOnCheckedChangeListener(new LiveSyncCheckListener(this, 0));
            // The listener is kept in a field because SharedPreferences holds registered listeners
            // only weakly; onDestroy unregisters it.
            preferenceChangeListener = new SyncPreferenceListener(this, 0);
            sharedPreferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);

        }
        
        // The set from getStringSet must not be modified, so it is copied into a fresh HashSet
        // that markWallUnlocked can add to.
        SharedPreferences prefs = getSharedPreferences(PREF_NAME_UNLOCK, MODE_PRIVATE);
        Set<String> saved = prefs.getStringSet(KEY_UNLOCK_SET, new java.util.HashSet<>());
        unlockedWalls = new java.util.HashSet<>(saved);
        
        // Load last set thumbnail for color sync if available
        lastThumbUrl = prefs.getString("last_live_thumb", null);


        // When offline, the spinner is replaced by the error view and no retry is scheduled.
        if (zennotec.launcher.orbitui.ui.UiHelpers.isNetworkConnected(context))
        {
            vollyGetWallpapers();
        }
        else
        {
            circleProgressBar.setVisibility(View.GONE);
            unableToGetWallpaper.setVisibility(View.VISIBLE);
        }

        // Rewarded Ad bg me preload karo
        if (!zennotec.launcher.orbitui.ui.UiHelpers.isFeatureEnabled(context)) {
            loadRewardedAd();
        }

        // showIntroDialog returns at once once the seen flag is stored, so the intro appears until
        // it is confirmed or cancelled.
        showIntroDialog();

    }


    @Override
    public void onDestroy() {
        // The preference listener is removed before teardown so that a later preference change
        // cannot reach this finished activity.
        if (preferenceChangeListener != null && sharedPreferences != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        }
        
        super.onDestroy();
        // Cancels the latest download task, frees the native ad loader and stops the request queue
        // so its queued requests are no longer dispatched.
        if (downloadGif != null) {
            downloadGif.cancel(true);
        }
        if (nativeAdManager != null) {
            nativeAdManager.destroy();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Live Wallpaper activity par wapas aane pe state sync karein
        if (checkboxSyncColor != null) {
            // The stored sync setting may have changed on another screen, so the checkbox is
            // brought back in line on every return.
            boolean isEnabled = zennotec.launcher.orbitui.ui.UiHelpers.isWallpaperColorSync(context);
            if (checkboxSyncColor.isChecked() != isEnabled) {
                checkboxSyncColor.setChecked(isEnabled);
            }
        }
        // Reload unlocked walls from preferences
        SharedPreferences prefs = getSharedPreferences(PREF_NAME_UNLOCK, MODE_PRIVATE);
        Set<String> saved = prefs.getStringSet(KEY_UNLOCK_SET, new java.util.HashSet<>());
        // The unlock set is reloaded and every row redrawn, so rows reflect unlocks stored while
        // this screen was in the background.
        unlockedWalls = new java.util.HashSet<>(saved);
        
        if (wallpaperAdapter != null) {
            wallpaperAdapter.notifyDataSetChanged();
        }
        
        // "live_wall_set_flag" is a second success signal, read here alongside wentToLive.
        boolean liveWallJustSet = prefs.getBoolean("live_wall_set_flag", false);
        // Returning from the picker counts only when LiveWallService is now the active wallpaper.
        WallpaperInfo liveInfo = WallpaperManager.getInstance(context).getWallpaperInfo();
        if (wentToLive && (liveInfo == null || !LiveWallService.class.getName().equals(liveInfo.getServiceName()))) {
            wentToLive = false;
        }
        
        // Either signal runs the apply step once; both are cleared first so the next resume does
        // not repeat it. If the user backs out of the picker, LiveWallService is not active,
        // wentToLive was already reset above, and nothing runs unless the flag was set.
        if (wentToLive || liveWallJustSet) {
            wentToLive = false;
            if (liveWallJustSet) {
                prefs.edit().putBoolean("live_wall_set_flag", false).apply();
            }
            
            // The wallpaper mode is recorded through these two helpers before the success toast.
            zennotec.launcher.orbitui.ui.UiHelpers.setWallpaperOrBack(this.context, true);
            MainActivity.setBackgroundMode(this.context, 2);
            if (this.context != null) {
                Toast.makeText(this.context, getString(R.string.live_wall_set_success), Toast.LENGTH_SHORT).show();
                // Sync colors and apply to home
                if (UiHelpers.isWallpaperColorSync(this.context)) {
                    // Colour sync runs only when it is enabled, and applyColorsFromThumbnail does
                    // nothing without a stored thumbnail URL.
                    applyColorsFromThumbnail();
                }
                LauncherCacheManager.applyMenuSettingsNow(this.context);
            }
        }
    }

    /**
     * The master list is cleared before the request, so a failed request leaves an empty list
     * until a later success.
     */
    public void vollyGetWallpapers() {
        wallListSingles.clear();
        HashMap<String ,String > data=new HashMap<>();
        data.put("myval", "API_KEY_PLACEHOLDER");
        JSONObject jsonObject = new JSONObject(data);

        // POST request
        JsonObjectRequest jsonObjectRequest = new WallpaperRequest(1, LIVE_WALL_URL, jsonObject, new LiveWallpaperCallbacks(this), new LiveWallpaperCallbacks(this), 0);
        // 3000 ms timeout with one retry; under the default 1.0 backoff the retry's timeout grows
        // to 3000 + 3000 × 1.0 = 6000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is created on first use, reused by later calls, and stopped in onDestroy.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);
    }




    private void selectCategory(String cat, View view)
    {
        // The tapped chip shrinks to 90% over 200 ms, and AnimationEndListener receives the chip
        // as its end action.
        view.animate().scaleX(0.9F).setDuration(200);
        view.animate().scaleY(0.9F).withEndAction(new AnimationEndListener(view,3)).setDuration(200);

        CURRENT_CAT=cat;
        updateCategoryStyles();

        ArrayList<WallpaperItem2> wallListAccToCategory = new ArrayList<>();

        // "#all" shows a copy of the master list; "#unlocked" keeps only items whose wallPath is
        // in the unlock set; "#shuffle all" shows a copy reshuffled on every tap; any other label
        // matches wallCategory ignoring case.
        if (CURRENT_CAT.equalsIgnoreCase("#all")) {
            wallListAccToCategory.addAll(wallListSingles);
        } else if (CURRENT_CAT.equalsIgnoreCase("#unlocked")) {
            if (unlockedWalls != null && !unlockedWalls.isEmpty()) {
                for (WallpaperItem2 item : wallListSingles) {
                    if (unlockedWalls.contains(item.wallPath)) {
                        wallListAccToCategory.add(item);
                    }
                }
            }
        } else if (CURRENT_CAT.equalsIgnoreCase("#shuffle all")) {
            wallListAccToCategory.addAll(wallListSingles);
            Collections.shuffle(wallListAccToCategory);
        } else {
            for (WallpaperItem2 item : wallListSingles) {
                if (CURRENT_CAT.equalsIgnoreCase(item.wallCategory)) {
                    wallListAccToCategory.add(item);
                }
            }
        }

        // Ad positions are rebuilt for the filtered size and a new adapter is set, so a category
        // of 25 wallpapers gets ad positions [2, 12, 22].
        generateAdPositions(wallListAccToCategory.size());
        wallpaperAdapter = new WallpaperAdapter2(this, wallListAccToCategory, adInsertPositions);
        recyler_view.setAdapter(wallpaperAdapter);
    }


    private void showIntroDialog() {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME_UNLOCK, MODE_PRIVATE);
        // Once the OK button or a cancel has stored the seen flag, the intro never shows again.
        if (prefs.getBoolean("seen_live_intro", false)) return;

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_live_wall_intro);
        dialog.setCancelable(true); // User can press Back to close
        dialog.setCanceledOnTouchOutside(true);

        // Adjust dialog width
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The dialog takes 80% of each screen dimension, so a 1080 × 2400 screen gives an 864 ×
        // 1920 dialog.
        int width = (int) (metrics.widthPixels * 0.80);
        int height = (int) (metrics.heightPixels * 0.80);
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        LinearLayout mainLayout = dialog.findViewById(R.id.incLayTwo);
        TextView l2Tv = dialog.findViewById(R.id.l2tv);
        TextView l2Tv2 = dialog.findViewById(R.id.l2tv2);
        TextView okBtn = dialog.findViewById(R.id.okbtn);
        View colorView = dialog.findViewById(R.id.viewChangingColorOne);

        mainLayout.setBackground(zennotec.launcher.orbitui.ui.UiHelpers.createCardBackground(this, 15, true));
        l2Tv.setTypeface(typeface);
        l2Tv2.setTypeface(typeface);
        okBtn.setTypeface(typeface);

        // Color & Shape of View I
        GradientDrawable shapeDrawable = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{
                        android.graphics.Color.parseColor("#00E5FF"),
                        android.graphics.Color.parseColor("#2979FF")
                }
        );
        shapeDrawable.setCornerRadius(0f);
        colorView.setBackground(shapeDrawable);
        
        // The animator runs 0 to 1 over 3 s and then back, forever, driving GradientColorUpdater
        // with the five colours below; both the OK path and the cancel path cancel it.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);

        // Smooth Colorful transition
        int[] colors = {
                Color.parseColor("#00E5FF"), // Cyan
                Color.parseColor("#D500F9"), // Purple
                Color.parseColor("#FF1744"), // Red
                Color.parseColor("#FFEA00"), // Yellow
                Color.parseColor("#00E676")  // Green
        };

        animator.addUpdateListener(new GradientColorUpdater(colors, shapeDrawable));
        animator.start();


        // OK Button style: translucent theme color + 15% rounded corners
        GradientDrawable okBtnBg = new GradientDrawable();
        okBtnBg.setColor(zennotec.launcher.orbitui.ui.UiHelpers.withAlpha(zennotec.launcher.orbitui.ui.UiHelpers.getDimmedColor1(context), 50));
        // The corner radius is 15% of screen width with integer division, so a 1080 px wide screen
        // gives 162 px.
        okBtnBg.setCornerRadius(w * 15 / 100);
        okBtn.setBackground(okBtnBg);

        okBtn.setOnClickListener(view -> {
            // The OK button stores the flag itself because dismiss() does not trigger the cancel
            // listener below.
            prefs.edit().putBoolean("seen_live_intro", true).apply();
            animator.cancel();
            dialog.dismiss();
        });

        // Back or an outside touch cancels the dialog, which also stores the seen flag and stops
        // the animation.
        dialog.setOnCancelListener(dialogInterface -> {
            prefs.edit().putBoolean("seen_live_intro", true).apply();
            animator.cancel();
        });

        dialog.show();
    }

    /**
     * Rebuilds the chip row from scratch. The fixed chips come first: "#all", then "#unlocked"
     * only when a listed wallpaper is unlocked, then "#shuffle all". Distinct server categories
     * follow in order of first appearance.
     */
    private void setupCategoriesForLiveWalls()
    {
        cat_lin.removeAllViews();
        ArrayList<String> catListLive = new ArrayList<>();

        for(WallpaperItem2 item : wallListSingles)
            catListLive.add(item.wallCategory);
        LinkedHashSet<String> uniqueCat=new LinkedHashSet<>(catListLive); //it removes duplicates and maintains order of list
        catListLive.clear();

        catListLive.add("#all");
        if (hasUnlockedWallsInList()) {
            catListLive.add("#unlocked");
        }
        catListLive.add("#shuffle all");
        catListLive.addAll(uniqueCat);
        // Every rebuild resets the selection to "#all"; the reward flow saves and restores its
        // category around this call.
        CURRENT_CAT="#all";
        for(int i=0;i<catListLive.size();i++) {
            String cat = catListLive.get(i);
            TextView t = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins and padding are 3% of screen width, so a 1080 px screen gives 32 px on each
            // side.
            lp.setMargins(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);

            t.setLayoutParams(lp);
            t.setText(cat);
            t.setPadding(w * 3 / 100, w * 3 / 100, w * 3 / 100, w * 3 / 100);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            t.setTypeface(typeface);

            GradientDrawable roundedButton = new GradientDrawable();
            roundedButton.setCornerRadius(w * 5 / 100);

            if(cat.equals(CURRENT_CAT))
            {
                roundedButton.setColor(zennotec.launcher.orbitui.ui.UiHelpers.getDimmedColor1(context));
                t.setTextColor(Color.WHITE);
            }
            else {
                roundedButton.setColor(Color.TRANSPARENT); // Set initial background color
                int strokeWidth = 2; // Border thickness in pixels
                roundedButton.setStroke(strokeWidth, zennotec.launcher.orbitui.ui.UiHelpers.getDimmedColor1(context));
                t.setTextColor(zennotec.launcher.orbitui.ui.UiHelpers.getDimmedColor1(context));

            }
            t.setBackground(roundedButton);

            cat_lin.addView(t);


            // Each chip's click is routed through DispatchClickListener with code 2 and the chip's
            // own label.
            t.setOnClickListener(new DispatchClickListener(this, 2, cat));
        }
        // Restyles all chips with the same rule used for taps, so the row matches CURRENT_CAT.
        updateCategoryStyles();
    }

    /**
     * Ads go at index 2 when more than two items exist, and then every 10 indices below the total.
     * For example, 3 items give [2], 12 items give [2] because 12 is not below 12, and 25 items
     * give [2, 12, 22].
     */
    private void generateAdPositions(int totalItems) {
        adInsertPositions.clear();

        // Pehla ad 3rd grid item pe lagega (index 2)
        if (totalItems > 2) {
            adInsertPositions.add(2);
        }

        // Phir uske baad har 10 walls pe ad lagega (12, 22, 32, ...)
        int nextAdPosition = 2 + 10;
        while (nextAdPosition < totalItems) {
            adInsertPositions.add(nextAdPosition);
            nextAdPosition += 10;
        }

        Log.d("LIVE_AD_POSITIONS", "Ad positions: " + adInsertPositions);
    }



    /**
     * An unlocked path, or any path when isFeatureEnabled returns true, downloads at once.
     * Otherwise no loaded ad shows a toast and the prime dialog and starts a load for the next
     * tap, while a loaded ad is shown and the unlock happens only in its reward callback.
     */
    private void showRewardedAdForWallpaper(final WallpaperItem2 wallpaper, int adapterPosition)
    {
        
        String path = wallpaper.wallPath;

        if (isWallUnlocked(path))
        {
            downloadGifExternal(wallpaper);
        }
        else
        {


            if (rewardedAd == null)
            {
                Toast.makeText(context, getString(R.string.ad_not_loaded_yet), Toast.LENGTH_SHORT).show();
                UiHelpers.showPrimeDialog(context);
                loadRewardedAd(); // next time ke liye load karo
                return;
            }

            showRewardToastIfEnglish(context);
            rewardedAd.show(this, rewardItem -> {
                // The unlock is stored before the chip rebuild, so the first unlock makes the
                // "#unlocked" chip appear.
                markWallUnlocked(path);

                // UI refresh
                String keepCat = CURRENT_CAT;
                // The chip rebuild resets the category to "#all", so the saved one is restored and
                // restyled; only the tapped row is refreshed, and the current filtered list stays
                // as it is.
                setupCategoriesForLiveWalls();
                CURRENT_CAT = keepCat;
                updateCategoryStyles();
                if (wallpaperAdapter != null) {
                    wallpaperAdapter.notifyItemChanged(adapterPosition);
                }

                // Reward ke baad seedha download/apply
                downloadGifExternal(wallpaper);
            });

        }
    }


    private void markWallUnlocked(String path) {
        if (unlockedWalls == null) {
            unlockedWalls = new java.util.HashSet<>();
        }
        // A fresh copy is stored each time, so the stored set is a separate object from the
        // in-memory one that later calls keep adding to.
        unlockedWalls.add(path);
        SharedPreferences prefs = getSharedPreferences(PREF_NAME_UNLOCK, MODE_PRIVATE);
        prefs.edit().putStringSet(KEY_UNLOCK_SET, new java.util.HashSet<>(unlockedWalls)).apply();
    }


    boolean isWallUnlocked(String path) {
        // Every path counts as unlocked whenever isFeatureEnabled returns true; otherwise only
        // paths in the set count.
        if (zennotec.launcher.orbitui.ui.UiHelpers.isFeatureEnabled(context)) return true;
        if (unlockedWalls == null || !unlockedWalls.contains(path)) {
            return false;
        }

        return true;
    }


    private boolean hasUnlockedWallsInList() {
        // Returns false whenever isFeatureEnabled returns true, so the "#unlocked" chip is hidden
        // in that case. Stored unlocks for paths the server no longer lists do not count.
        if (zennotec.launcher.orbitui.ui.UiHelpers.isFeatureEnabled(context)) return false;
        if (unlockedWalls == null || unlockedWalls.isEmpty()) {
            return false;
        }
        for (WallpaperItem2 item : wallListSingles) {
            if (unlockedWalls.contains(item.wallPath)) {
                return true;
            }
        }
        return false;
    }

    private void updateCategoryStyles()
    {
        for (int i = 0; i < cat_lin.getChildCount(); i++) {
            View childView = cat_lin.getChildAt(i);
            if (childView instanceof TextView) {
                TextView textView = (TextView) childView;
                String text = textView.getText().toString();

                GradientDrawable roundedButton = new GradientDrawable();
                roundedButton.setCornerRadius(w * 5 / 100);

                // The selected chip gets a filled dimmed-theme background and white text; every
                // other chip gets a transparent fill, a 2 px border and dimmed text. The corner
                // radius is 5% of width, so 1080 px gives 54 px.
                if(text.equals(CURRENT_CAT))
                {
                    roundedButton.setColor(zennotec.launcher.orbitui.ui.UiHelpers.getDimmedColor1(context));
                    textView.setTextColor(Color.WHITE);
                }
                else {
                    roundedButton.setColor(Color.TRANSPARENT); // Set initial background color
                    int strokeWidth = 2; // Border thickness in pixels
                    roundedButton.setStroke(strokeWidth, zennotec.launcher.orbitui.ui.UiHelpers.getDimmedColor1(context));
                    textView.setTextColor(zennotec.launcher.orbitui.ui.UiHelpers.getDimmedColor1(context));
                }
                textView.setBackground(roundedButton);
            }
        }

    }


    public void downloadGifExternal(WallpaperItem2 wallpaper)
    {
        // The size in megabytes is parsed as a double and truncated, so "2.7" becomes 2 and then
        // 2,000,000 bytes. Zero or a negative value falls back to 1,000,000. A non-numeric size
        // throws NumberFormatException before any download starts.
        VIDEO_SIZE= (int) Double.parseDouble(wallpaper.wallSize);
        if(VIDEO_SIZE<=0)
            VIDEO_SIZE= 1;

        VIDEO_SIZE=1000000*VIDEO_SIZE;

        String DOWNLOAD_URL = zennotec.launcher.orbitui.ui.UiHelpers.websiteUrl +wallpaper.wallPath;
        Log.e("download_url",DOWNLOAD_URL);



        // Only the latest task is kept in the field, which is the one onDestroy cancels.
        downloadGif = new VideoDownloadTask(this,DOWNLOAD_URL);
        downloadGif.execute();

    }
    private void handleWallpaperError(VolleyError error)
    {
        // A null error changes nothing on screen.
        if (error != null) {
            NetworkResponse networkResponse = error.networkResponse;
            // Any failed request shows the error view and stops the spinner; a response is logged.
            unableToGetWallpaper.setVisibility(View.VISIBLE);
            circleProgressBar.setVisibility(View.GONE);
            if(networkResponse!=null)
            {
                Log.e("server_res",networkResponse.toString());
                unableToGetWallpaper.setVisibility(View.VISIBLE);
                if (error instanceof ServerError)
                {
                    try {
                        // For a ServerError, the body is decoded with the charset from the
                        // response headers and logged, and decoding failures are only printed.
                        String responseBody = new String((byte[]) networkResponse.data, HttpHeaderParser.parseCharset((Map) networkResponse.headers));
                        Log.e("server_error",responseBody);
                        circleProgressBar.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }


    }

    private void parseWallpapers(JSONObject jsonObject)
    {
        try {
            // A missing "success" key, or a missing string field in any item, throws
            // JSONException. The parse then stops with no adapter built and the error view
            // shown.
            Boolean result= jsonObject.getBoolean("success");
            // When "success" is false, the list is left as it is and the error view is shown.
            if(result)
            {
                Log.e("server_res",jsonObject.toString());
                JSONArray jsonArray= jsonObject.getJSONArray("msg");
                wallListSingles.clear();
                for(int i=0;i<jsonArray.length();i++)
                {
                    JSONObject jsonObject1= (JSONObject) jsonArray.get(i);

                    String wall_path=jsonObject1.getString("wall_path");
                    String wall_category=jsonObject1.getString("wall_category");

                    String wall_thum=jsonObject1.getString("wall_thum");

                    String wall_size=jsonObject1.getString("wall_size");
                    String wall_price=jsonObject1.getString("wall_price");

                    WallpaperItem2 wallpaperItem2=new WallpaperItem2(wall_path,wall_category,wall_thum,wall_price,wall_size);
                    // "downloads" is optional and defaults to 0, unlike the five required string
                    // fields.
                    wallpaperItem2.downloads = jsonObject1.optInt("downloads", 0);
                    wallListSingles.add(wallpaperItem2);


                }

                // 1) Ad positions generate karo
                generateAdPositions(wallListSingles.size());

                // 2) Adapter me ad-positions diya gaya hai
                wallpaperAdapter = new WallpaperAdapter2(this , wallListSingles , adInsertPositions);

                // 3) 2 columns ka span count
                GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                recyler_view.setLayoutManager(layoutManager);
                recyler_view.setAdapter(wallpaperAdapter);

                // 4) SpanSize lookup
                layoutManager.setSpanSizeLookup(
                        new SpanSizeProvider(this,0));

                // After a successful parse, the native ad load starts and the chips are built,
                // which also sets the selection to "#all".
                circleProgressBar.setVisibility(View.GONE);
                loadLiveWallpaperNativeAd();
                setupCategoriesForLiveWalls();

            }
            else
            {
                circleProgressBar.setVisibility(View.GONE);
                unableToGetWallpaper.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            circleProgressBar.setVisibility(View.GONE);
            unableToGetWallpaper.setVisibility(View.VISIBLE);
        }


    }

    private void loadLiveWallpaperNativeAd() {
        if (zennotec.launcher.orbitui.ui.UiHelpers.isFeatureEnabled(context)) return;
        // When this check returns true, the native ad is marked not loaded and no load is started.
        if (com.bumptech.glide.e_2.s(context)) {
            Log.d("LiveWallpaperAd", "Grace period active, skipping native ad.");
            isLiveNativeAdLoaded = false;
            return;
        }
        
        if (nativeAdManager == null) {
            // A single loader is created and reused on later calls; NativeAdHandler receives the
            // load result.
            nativeAdManager = new NativeAdLoader();
        }
        
        if (zennotec.launcher.orbitui.ui.UiHelpers.isFeatureEnabled(context)) return;
        nativeAdManager.load(context, "ca-app-pub-0000000000000000/0000000000", 
            new NativeAdHandler(this, 0));
    }


    void loadRewardedAd() {
        if (isRewardLoading) return;        // ek time pe sirf ek load
        if (zennotec.launcher.orbitui.ui.UiHelpers.isFeatureEnabled(context)) return;
        isRewardLoading = true;

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // The load is asynchronous; AdLoadCallback receives the outcome while isRewardLoading
        // remains set.
        RewardedAd.load(
                this,
                "ca-app-pub-0000000000000000/1111111111",
                adRequestBuilder.build(),
                new AdLoadCallback(this, 0)
        );
    }


    private void openLiveWallpaperPicker() {
        try {
            // The component extra preselects LiveWallService in the system live wallpaper chooser.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(context, LiveWallService.class)
            );
            startActivity(intent);
        } catch (Exception e) {
            // On failure, such as a device with no handler for the intent, wentToLive is cleared
            // so that onResume does not treat the next return as a success.
            wentToLive = false;
            Toast.makeText(context, "Live wallpaper picker is not available on this device.", Toast.LENGTH_SHORT).show();
        }
    }




    private void closeScreen(View view) {
        finish();
    }

    public static void reloadWallService(Context context) {
        // An implicit broadcast with the action "wallpaper_refresh", sent from the given context.
        Intent broadcastIntent = new Intent("wallpaper_refresh");
        context.sendBroadcast(broadcastIntent);
    }

    public void applyTheme() {
        // Set the new wallpaper path
        Log.e("live_path",sharedPreferences.getString("live_path", ""));
        // The fixed cache path is saved as "live_path" before the refresh broadcast goes out; the
        // previous value is only logged.
        String destinationPath = getCacheDir() + "/orbit_live.mp4";
        sharedPreferences.edit().putString("live_path", destinationPath).apply();
        reloadWallService(context);

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            // Clearing the current wallpaper can throw IOException, which is printed, and the flow
            // continues to the picker.
            wallpaperManager.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }

        wentToLive = true; // Flag set karein

        // Open the system live wallpaper picker after a short delay
        new Handler().postDelayed(() -> {
            openLiveWallpaperPicker();
        }, 1000);




    }




    private void showRewardToastIfEnglish(Context context) {
        String lang = Locale.getDefault().getLanguage(); // e.g. "en", "hi"
        // Only devices whose default language is English get this notice; all other locales see no
        // toast.
        if (lang.equalsIgnoreCase("en")) {
            Toast.makeText(
                    context,
                    "The wallpaper will unlock after you finish watching the ad.",
                    Toast.LENGTH_LONG
            ).show();
        }
    }


    /** The intro's OK button: stores the seen flag, stops the colour animation and closes it. */
    public static void dismissIntroDialog(SharedPreferences prefs, ValueAnimator animator, Dialog dialog, View view) {
        prefs.edit().putBoolean("seen_live_intro", true).apply();
        animator.cancel();
        dialog.dismiss();
    }

    public static void onBackClicked(LiveWallpaperActivity activity, View view) {
        activity.closeScreen(view);
    }
    public static void onCategoryClick(LiveWallpaperActivity activity, String cat, View view) {
        activity.selectCategory(cat, view);
    }
    public static void resetCategoryScale(View view) {
        // Original size pe wapas laane ke liye
        view.animate().scaleX(1.0f).setDuration(200);
        view.animate().scaleY(1.0f).setDuration(200);
    }
    private void applyColorsFromThumbnail() {
        if (lastThumbUrl == null || this.context == null) return;
        
        // Glide loads the thumbnail asynchronously and hands the bitmap to ThumbnailTarget with
        // this activity.
        RequestBuilder<Bitmap> request = Glide.with(this.context).asBitmap().load(lastThumbUrl);
        request.into(new ThumbnailTarget(this, 0));
    }

    final void applyChangesAll() {
        // A failure in AppearanceUpdater is swallowed, so every LauncherCacheManager apply step
        // below still runs in this order.
        try {
            AppearanceUpdater.refresh(context);
        } catch (Exception ignored) {}
        LauncherCacheManager.applyIconSettingsNow(context);
        LauncherCacheManager.applyDockSettingsNow(context);
        LauncherCacheManager.applyFolderSettingsNow(context);
        LauncherCacheManager.applyWidgetSettingsNow(context);
        LauncherCacheManager.applyDrawerSettingsNow(context);
        LauncherCacheManager.applyBackgroundSettingsNow(context);
        LauncherCacheManager.applyTextSettingsNow(context);
        LauncherCacheManager.applyMenuSettingsNow(context);
    }

    /**
     * Raises saturation to at least 0.35 and keeps value between 0.65 and 0.98, leaving hue
     * unchanged. Pure grey has hue 0, so #202020, with saturation 0 and value 0.125, becomes a
     * muted red with saturation 0.35 and value 0.65. Alpha is dropped because HSVToColor returns
     * an opaque colour.
     */
    int ensureBrightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // High saturation and brightness ke liye clamping:
        // Saturation (hsv[1]): 0.35 se kam nahi hona chahiye (Vibrant rehe)
        // Value (hsv[2]): 0.65 se 0.98 ke beech hona chahiye (Na zyada dark, na pure white)
        
        if (hsv[1] < 0.35f) {
            hsv[1] = 0.35f;
        }
        
        if (hsv[2] < 0.65f) {
            hsv[2] = 0.65f;
        } else if (hsv[2] > 0.98f) {
            hsv[2] = 0.98f;
        }

        return Color.HSVToColor(hsv);
    }

    /**
     * A static entry point that passes a failed list request to handleWallpaperError.
     */
    public static void onWallpaperRequestError(LiveWallpaperActivity activity, VolleyError error) {
        activity.handleWallpaperError(error);
    }
    /**
     * A static entry point that passes a successful list response to parseWallpapers.
     */
    public static void onWallpapersResponse(LiveWallpaperActivity activity, JSONObject response) {
        activity.parseWallpapers(response);
    }

    }
