/*
 * Shows a two-column grid of parallax wallpapers fetched as JSON from the site's list endpoint,
 * with category chips above it to filter the grid. onCreate loads the stored unlock ids and the
 * last thumbnail URL, then either starts the Volley fetch or shows the error text. A successful
 * response flows through parseWallpapers into allWallpapers, then setupCategories builds the chips
 * and filterList copies the matching items into displayList and sets a fresh adapter with the ad
 * slot positions. Tapping an item opens ParallaxPreviewActivity. When a "parallax_set_flag"
 * preference is found true in onResume, it is cleared, the launcher background is switched and the
 * theme may be recoloured from the last thumbnail.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.services.ParallaxWallpaperService;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.NativeAdLoader;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

import base.BaseActivity;

import cache.LauncherCacheManager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import app.launcher.home.HomeFragment2;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.WallpaperPathStore;

public class ParallaxWallpaperActivity extends BaseActivity {

    /**
     * Endpoint for the wallpaper list, built on UiHelpers.websiteUrl; relative paths in the
     * response are resolved against the same base.
     */
    private static final String PARALLAX_LIST_URL = UiHelpers.websiteUrl + "api/parallax/list";
    /**
     * Preferences file holding the unlock id set, the one-shot "parallax_set_flag" and
     * "last_parallax_thumb"; this class only reads the last two, apart from resetting the flag.
     */
    private static final String PREF_NAME_UNLOCK = "orbit_parallax_unlocks";
    private static final String KEY_UNLOCK_SET = "key_parallax_unlock_set";

    public Context context;
    private LinearLayout catLin;
    private RecyclerView recyclerView;
    private RelativeLayout adLoaderLay;
    private LottieAnimationView loadingLottie;
    private TextView errorText;
    private BoltWaveProgressView progressBar;

    private int screenWidth;
    private int screenHeight;
    private NativeAdLoader nativeAdManager;
    private RequestQueue requestQueue;
    private Typeface typeface;

    /**
     * allWallpapers is the full parsed list and is only replaced by parseWallpapers; displayList
     * is the filtered copy the adapter shows, cleared and refilled by each filterList call.
     */
    private ArrayList<WallpaperItem> allWallpapers = new ArrayList<>();
    private ArrayList<WallpaperItem> displayList = new ArrayList<>();

    /**
     * Must equal a chip's text exactly, because updateCategoryStyles highlights the chip whose
     * text matches this value.
     */
    private String currentCategory = "#all";
    /**
     * Ids of paid wallpapers the user has unlocked, read by isUnlocked; reloaded from preferences
     * in onCreate and on every onResume.
     */
    private Set<String> unlockedWalls = new HashSet<>();
    RewardedAd rewardedAd;
    boolean isRewardLoading = false;
    boolean isNativeAdLoaded = false;

    /**
     * The same list object is handed to each new adapter; generateAdPositions clears and refills
     * it before every adapter is built.
     */
    private List<Integer> adInsertPositions = new ArrayList<>();

    View loadedAdView;
    ParallaxWallpaperAdapter adapter;
    CheckBox checkboxSyncColor;
    SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    private boolean wentToPreview = false;

    /**
     * Thumbnail URL used by applyColorsFromThumbnail to pick theme colours; null means no
     * recolouring happens.
     */
    private String lastThumbUrl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setContentView(2131493068);
        context = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        typeface = UiHelpers.getAppTypeface(context);

        applyWindowInsets();
        initViews();

        // Unlocks are read before the fetch so that isUnlocked already sees the stored ids when
        // the first adapter binds its items.
        loadUnlocks();

        SharedPreferences prefs = getSharedPreferences(PREF_NAME_UNLOCK, 0);
        lastThumbUrl = prefs.getString("last_parallax_thumb", null);

        initializeAds();

        // Without a network connection no request is made and only the error text is shown; a
        // failed request ends in the same state.
        if (UiHelpers.isNetworkConnected(context)) {
            fetchWallpapers();
        } else {
            showError();
        }
    }

    private void applyWindowInsets() {
        findViewById(2131297194).setBackground(UiHelpers.createCardBackground(context, 0, false));
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(2131297194), (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The top padding is half of insets.top. For example, 48 becomes 24. The other three
            // values pass through unchanged.
            v.setPadding(insets.left, insets.top / 2, insets.right, insets.bottom);
            // Consuming the insets stops them from being dispatched to child views, so only this
            // container is padded and nothing is padded twice.
            return WindowInsetsCompat.CONSUMED;
        });
    }


    private void initViews() {
        recyclerView = (RecyclerView) findViewById(2131297161);
        loadingLottie = (LottieAnimationView) findViewById(2131296880);
        errorText = (TextView) findViewById(2131296689);
        progressBar = (BoltWaveProgressView) findViewById(2131297100);
        progressBar.setWaveColor(UiHelpers.getColor1(context));
        adLoaderLay = (RelativeLayout) findViewById(2131296337);
        catLin = (LinearLayout) findViewById(2131296515);

        findViewById(2131296410).setOnClickListener(v -> finish());

        TextView title = findViewById(2131297045);
        title.setTypeface(typeface);
        errorText.setTypeface(typeface);

        // The checkbox is optional in the layout; when it is absent, neither the sync listener nor
        // the preference listener is registered.
        checkboxSyncColor = findViewById(2131296539);
        if (checkboxSyncColor != null) {
            checkboxSyncColor.setTypeface(typeface);
            if (UiHelpers.isWallpaperColorSync(context)) checkboxSyncColor.setChecked(true);
            // Turning sync on clears the last applied sync colour so the next sync starts fresh;
            // either change then refreshes every launcher surface through applyChangesAll.
            checkboxSyncColor.setOnCheckedChangeListener((buttonView, isChecked) -> {
                UiHelpers.setWallpaperColorSync(context, isChecked);
                if (isChecked) UiHelpers.clearLastAppliedSyncColor(context);
                applyChangesAll();
            });
            // Keeps the checkbox in step when the sync preference changes elsewhere. setChecked
            // with a new value fires the listener above, which writes the same value back and
            // calls applyChangesAll.
            preferenceChangeListener = (sharedPreferences, key) -> {
                if ("wallpaper_color_sync".equals(key) && checkboxSyncColor.isChecked() != UiHelpers.isWallpaperColorSync(context))
                    checkboxSyncColor.setChecked(UiHelpers.isWallpaperColorSync(context));
            };
            // Registered on MainActivity's preferences and unregistered in onDestroy, so the
            // listener does not outlive this screen.
            MainActivity.getSharedPreferences(context).registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        }

        // Two columns; SpanSizeProvider decides how many of them each position takes, so an item
        // can span the full row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new SpanSizeProvider(this, 1));
        recyclerView.setLayoutManager(manager);
    }

    private void initializeAds() {
        // When isFeatureEnabled is true, no rewarded ad is requested; isUnlocked also treats every
        // item as unlocked in that case.
        if (UiHelpers.isFeatureEnabled(context)) return;
        loadRewardedAd();
    }

    private void fetchWallpapers() {
        loadingLottie.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);

        // Method 0 is Volley's GET and the body is null. Both listeners end in showError unless
        // the response has "success" true and a parseable "data" array.
        JsonObjectRequest request = new JsonObjectRequest(
                0,
                PARALLAX_LIST_URL,
                null,
                response -> { // response listener
                    try {
                        if (response.getBoolean("success")) {
                            parseWallpapers(response.getJSONArray("data"));
                        } else {
                            showError();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showError();
                    }
                },
                error -> { // error listener
                    error.printStackTrace();
                    showError();
                }
        );

        // Each attempt waits 5000 ms, with up to 2 retries. With Volley's default backoff
        // multiplier of 1, the timeout doubles on each retry: 5 s, then 10 s, then 20 s.
        int socketTimeout = 5000;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(
                socketTimeout,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        );
        request.setRetryPolicy(policy);

        // The queue is created once and reused for later fetches; onDestroy stops it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    private void parseWallpapers(JSONArray data) throws JSONException {
        allWallpapers.clear();
        for (int i = 0; i < data.length(); i++) {
            JSONObject obj = data.getJSONObject(i);
            // optString returns an empty string for missing keys, so id, original and depth are
            // never null here.
            String id = obj.optString("_id");
            String title = obj.optString("title", "Untitled");
            String category = obj.optString("category", "Unknown");
            String original = obj.optString("original_path");
            String depth = obj.optString("depth_path");

            String thumb = obj.optString("thumbnail_path");
            // The thumbnail may come under either key; "thumbnail_path" wins when it is present
            // and non-empty.
            if (thumb.isEmpty()) thumb = obj.optString("thumbnail");

            // Relative paths are prefixed with the site base, so "uploads/a.jpg" becomes
            // websiteUrl + "uploads/a.jpg". The thumb is left empty when blank, so
            // onWallpaperClicked can fall back to the original.
            if (!original.startsWith("http")) original = UiHelpers.websiteUrl + original;
            if (!depth.startsWith("http")) depth = UiHelpers.websiteUrl + depth;
            if (!thumb.isEmpty() && !thumb.startsWith("http")) thumb = UiHelpers.websiteUrl + thumb;

            boolean paid = obj.optBoolean("isPaid", false);
            // When "wall_price" is present it overrides "isPaid": "free" in any case, such as
            // "FREE", makes the item free, and any other value, such as "0.99", makes it paid.
            if (obj.has("wall_price")) paid = !"free".equalsIgnoreCase(obj.getString("wall_price"));

            WallpaperItem item = new WallpaperItem();
            item.id = id;
            item.title = title;
            item.category = category;
            item.original = original;
            item.depth = depth;
            item.thumb = thumb;
            item.paid = paid;
            item.downloads = obj.optInt("downloads", 0);
            allWallpapers.add(item);
        }
        // Chips are rebuilt before the grid is filtered to "#all". The loader is hidden only after
        // the adapter is set, and the native ad request starts last.
        setupCategories();
        filterList("#all");
        loadingLottie.setVisibility(View.GONE);

        loadNativeAd();
    }

    /**
     * Fills adInsertPositions with indices below totalItems, starting at 2 and stepping by 6. For
     * 15 items this gives 2, 8 and 14; with 2 or fewer items there are no ad slots.
     */
    private void generateAdPositions(int totalItems) {
        adInsertPositions.clear();
        // An ad slot at position 2 and then every 6 items
        int step = 6;
        for (int i = 2; i < totalItems; i += step) {
            adInsertPositions.add(i);
        }
    }

    /**
     * "#all" keeps the server order, and "#shuffle all" shuffles a new copy each time it is
     * chosen. Any other name keeps the items whose category matches it, ignoring case.
     */
    private void filterList(String category) {
        displayList.clear();
        if (category.equals("#all")) displayList.addAll(allWallpapers);
        else if (category.equals("#shuffle all")) {
            displayList.addAll(allWallpapers);
            Collections.shuffle(displayList);
        } else
            for (WallpaperItem i : allWallpapers)
                if (i.category.equalsIgnoreCase(category)) displayList.add(i);

        generateAdPositions(displayList.size());

        // Pass the insert positions to the adapter
        adapter = new ParallaxWallpaperAdapter(this, displayList, adInsertPositions);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Margins and padding are raw pixels while the text size is in sp. A click updates
     * currentCategory before restyling, so the tapped chip becomes the highlighted one.
     */
    private void addCategoryView(String name) {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(15, 15, 15, 15);
        tv.setLayoutParams(params);
        tv.setText(name);
        tv.setPadding(30, 15, 30, 15);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTypeface(typeface);
        tv.setOnClickListener(v -> {
            currentCategory = name;
            updateCategoryStyles();
            filterList(name);
        });
        catLin.addView(tv);
    }

    private void updateCategoryStyles() {
        // Every child of catLin is cast to TextView; addCategoryView is the only code shown adding
        // children to it.
        for (int i = 0; i < catLin.getChildCount(); i++) {
            TextView tv = (TextView) catLin.getChildAt(i);
            String txt = tv.getText().toString();
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(50);
            // The selected chip gets a filled background with white text; the others get a
            // transparent fill with a 2 px outline in the same dimmed colour as their text.
            if (txt.equals(currentCategory)) {
                bg.setColor(UiHelpers.getDimmedColor1(context));
                tv.setTextColor(Color.WHITE);
            } else {
                bg.setColor(Color.TRANSPARENT);
                bg.setStroke(2, UiHelpers.getDimmedColor1(context));
                tv.setTextColor(UiHelpers.getDimmedColor1(context));
            }
            tv.setBackground(bg);
        }
    }


    private void setupCategories() {
        catLin.removeAllViews();
        // The LinkedHashSet puts "#all" and "#shuffle all" first, then categories in order of
        // first appearance, with exact duplicates dropped. Categories that differ only in case get
        // separate chips but filter to the same items.
        Set<String> cats = new LinkedHashSet<>();
        cats.add("#all");
        cats.add("#shuffle all");
        for (WallpaperItem w : allWallpapers) cats.add(w.category);
        for (String c : cats) addCategoryView(c);
        updateCategoryStyles();
    }


    /** The back button: closes the screen. */
    public static void onCloseClick(ParallaxWallpaperActivity activity, View view) {
        activity.finish();
    }

    /** A category chip: selects the category, restyles the chips and filters the grid. */
    public static void onCategoryClick(ParallaxWallpaperActivity activity, String name, View view) {
        activity.currentCategory = name;
        activity.updateCategoryStyles();
        activity.filterList(name);
    }

    /** Volley success listener of the list request (ParallaxWallpaperCallback). */
    public static void onFetchSuccess(ParallaxWallpaperActivity activity, JSONObject response) {
        try {
            if (response.getBoolean("success")) {
                activity.parseWallpapers(response.getJSONArray("data"));
            } else {
                activity.showError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showError();
        }
    }

    /** Volley error listener of the list request (ParallaxWallpaperCallback). */
    public static void onFetchError(ParallaxWallpaperActivity activity, VolleyError error) {
        error.printStackTrace();
        activity.showError();
    }

    public final void onWallpaperClicked(WallpaperItem item) {
        Intent intent = new Intent(context, ParallaxPreviewActivity.class);
        intent.putExtra("id", item.id);
        intent.putExtra("title", item.title);
        intent.putExtra("original", item.original);
        intent.putExtra("depth", item.depth);
        // An empty or null thumb falls back to the full image URL, so the preview always receives
        // something to show.
        String finalThumb = (item.thumb != null && !item.thumb.isEmpty()) ? item.thumb : item.original;
        intent.putExtra("thumb", finalThumb);
        intent.putExtra("isPaid", item.paid);
        startActivity(intent);
    }

    private void setParallaxWallpaper(String originalPath, String depthPath) {
        WallpaperPathStore.getInstance(context).savePaths(originalPath, depthPath);
        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                new ComponentName(context, ParallaxWallpaperService.class));
        wentToPreview = true;
        startActivity(intent);
    }

    final void loadRewardedAd() {
        // The flag blocks a second request while one is pending; no rewarded ad is loaded when
        // isFeatureEnabled is true.
        if (isRewardLoading || UiHelpers.isFeatureEnabled(context)) return;
        isRewardLoading = true;
        AdRequest.Builder adRequest = new AdRequest.Builder();
        RewardedAd.load(this, "YOUR_REWARDED_AD_UNIT_ID", adRequest.build(), new AdLoadCallback(this, 3));
    }

    private void loadNativeAd() {
        if (UiHelpers.isFeatureEnabled(context) || com.bumptech.glide.e_2.s(context))
            return;
        // The loader is created once and reused for later loads; onDestroy destroys it.
        if (nativeAdManager == null) nativeAdManager = new NativeAdLoader();
        nativeAdManager.load(context, "YOUR_NATIVE_AD_UNIT_ID", new NativeAdHandler(this, 3));
    }

    private void loadUnlocks() {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME_UNLOCK, 0);
        // The set is copied because the set returned by getStringSet must not be modified in
        // place.
        unlockedWalls = new HashSet<>(prefs.getStringSet(KEY_UNLOCK_SET, new HashSet<>()));
    }

    private void unlockItem(String id) {
        unlockedWalls.add(id);
        getSharedPreferences(PREF_NAME_UNLOCK, 0).edit().putStringSet(KEY_UNLOCK_SET, unlockedWalls).apply();
    }

    /**
     * Checks run in this order: a free item is always unlocked, then isFeatureEnabled unlocks
     * everything, and only then is the item's id looked up in the stored set.
     */
    final boolean isUnlocked(WallpaperItem item) {
        if (!item.paid) return true;
        if (UiHelpers.isFeatureEnabled(context)) return true;
        return unlockedWalls.contains(item.id);
    }

    private String getExt(String url) {
        if (url.contains(".")) return url.substring(url.lastIndexOf("."));
        return ".png";
    }

    /**
     * Only the loader and the error text change; any grid already shown stays as it was.
     */
    private void showError() {
        loadingLottie.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the checkbox in case the sync preference changed while this screen was paused.
        if (checkboxSyncColor != null) {
            boolean isSync = UiHelpers.isWallpaperColorSync(context);
            if (checkboxSyncColor.isChecked() != isSync) checkboxSyncColor.setChecked(isSync);
        }
        // Unlocks are reloaded and the grid is rebound so that items unlocked while away show as
        // unlocked.
        loadUnlocks();
        if (adapter != null) adapter.notifyDataSetChanged();

        SharedPreferences prefs = getSharedPreferences(PREF_NAME_UNLOCK, 0);
        // The flag is one-shot: it is cleared before acting, so a later resume does not apply the
        // wallpaper result again.
        if (prefs.getBoolean("parallax_set_flag", false)) {
            prefs.edit().putBoolean("parallax_set_flag", false).apply();
            UiHelpers.setWallpaperOrBack(context, true);
            MainActivity.setBackgroundMode(context, 2);
            if (context != null) {
                Toast.makeText(context, getString(R.string.applied_successfully), Toast.LENGTH_SHORT).show();
                // The thumbnail URL is read again here, so the colours come from the value stored
                // now rather than the one read in onCreate.
                lastThumbUrl = prefs.getString("last_parallax_thumb", null);
                if (UiHelpers.isWallpaperColorSync(context)) applyColorsFromThumbnail();
                LauncherCacheManager.refreshTheme(context);
            }
        }
    }

    private void applyColorsFromThumbnail() {
        // Does nothing without a URL. Otherwise Glide decodes the thumbnail to a bitmap
        // asynchronously and hands it to ThumbnailTarget.
        if (lastThumbUrl == null || context == null) return;
        RequestBuilder<Bitmap> k = Glide.with(context).asBitmap().load(lastThumbUrl);
        k.into(new ThumbnailTarget(this, 1));
    }

    // Public method to apply changes
    public final void applyChangesAll() {
        // A failure in setupPulse is swallowed so that the refreshes below still run; the theme is
        // refreshed last.
        try {
            HomeFragment2.setupPulse(context);
        } catch (Exception e) {
        }
        LauncherCacheManager.refreshHome(context);
        LauncherCacheManager.refreshDock(context);
        LauncherCacheManager.refreshAppDrawer(context);
        LauncherCacheManager.refreshWidgets(context);
        LauncherCacheManager.refreshSearchBar(context);
        LauncherCacheManager.refreshFolders(context);
        LauncherCacheManager.refreshIcons(context);
        LauncherCacheManager.refreshTheme(context);
    }

    /**
     * Raises saturation to at least 0.35 and clamps brightness into 0.65 to 0.98, keeping the hue.
     * For example, dark grey 0x333333 (s 0, v 0.2) becomes roughly (166, 108, 108).
     */
    public final int ensureBrightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        if (hsv[1] < 0.35f) hsv[1] = 0.35f;
        if (hsv[2] < 0.65f) hsv[2] = 0.65f;
        else if (hsv[2] > 0.98f) hsv[2] = 0.98f;
        return Color.HSVToColor(hsv);
    }

    private void downloadFile(String fileUrl, File dest) throws Exception {
        URL url = new URL(fileUrl);
        URLConnection conn = url.openConnection();
        InputStream input = new BufferedInputStream(conn.getInputStream());
        OutputStream output = new FileOutputStream(dest);
        byte[] data = new byte[1024];
        int count;
        while ((count = input.read(data)) > 0) output.write(data, 0, count);
        output.close();
        input.close();
    }

    @Override
    public void onDestroy() {
        // Unregisters the sync listener, releases the native ad loader and stops the Volley
        // dispatchers, all before the base class teardown.
        if (preferenceChangeListener != null)
            MainActivity.getSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        if (nativeAdManager != null) nativeAdManager.destroy();
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
