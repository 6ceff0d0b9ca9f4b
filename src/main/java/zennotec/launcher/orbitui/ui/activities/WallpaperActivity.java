/*
 * Shows a grid of wallpapers fetched from the server, with a horizontal category strip, wallpaper
 * setting checkboxes and native ads. onCreate binds the views and calls vollyGetWallpapers. Volley
 * then calls back through WallpaperResponseListener into parseWallpapers, which fills
 * wallListSingles, computes ad slots, builds the category chips and shows the "#all" view.
 * Category taps go through onCategorySelected, which builds a new adapter from the master list
 * rather than editing it, so every filter starts from the full set. Bitmap helpers blur,
 * center-crop to the screen and lift colors into a bright range, and onDestroy releases the
 * listener, download, ad loader and request queue.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;
import zennotec.launcher.orbitui.ui.customs.NativeAdLoader;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem2;

import base.BaseActivity;

import cache.LauncherCacheManager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import app.launcher.home.HomeFragment2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperActivity extends BaseActivity {

    /**
     * Constants handed to WallpaperSpanSizeLookup in parseWallpapers.
     */
    private static final int VIEW_TYPE_WALL = 0;
    private static final int VIEW_TYPE_AD = 1;
    Context context;
    RecyclerView recyler_view;
    WallpaperAdapter wallpaperAdapter;
    LinearLayout cat_lin;
    LottieAnimationView progressBar;
    TextView unableToGetWallpaper;
    RelativeLayout root_layout;
    TextView categoryText;
    TextView labelDimValue;
    BitmapDownloadTask downloadBitmap;
    String RANDOM_NAME;
    /**
     * Key of the active filter: "#all", "#shuffle all" or a category name. It is reset to "#all"
     * whenever the chips are rebuilt.
     */
    String CURRENT_CAT = "";
    boolean singleTap = true;
    /**
     * Screen size in pixels, read once in onCreate; w scales the chip margins, padding and stroke
     * width.
     */
    int w, h;
    Typeface typeface;
    LinearLayout containerBox;
    SeekBar seekbarDim;
    CheckBox checkboxSyncColor;
    CheckBox checkboxBlur;
    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly; without
     * this reference it could be collected and stop firing, and onDestroy needs it to unregister.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    View wallpaperNativeAdView;
    boolean isWallpaperNativeAdLoaded = false;
    private NativeAdLoader nativeAdManager;
    private RequestQueue requestQueue;
    /**
     * Adapter slot indexes for ads. generateAdPositions clears and refills this list in place, so
     * every adapter built from this field is given the same list object.
     */
    private List<Integer> adInsertPositions = new ArrayList<>();
    private String WALL_URL = UiHelpers.serverUrl + "api/get";
    /**
     * Master list of every parsed wallpaper. Filters copy from it, and only "#all" hands it to the
     * adapter directly.
     */
    ArrayList<WallpaperItem2> wallListSingles = new ArrayList<>();
    /**
     * The chip currently highlighted, kept so the next tap can reset its background.
     */
    private TextView selectedCategoryTextView = null;
    // BoltProgress
    BoltWaveProgressView downloadProgressView;

    /**
     *  Main Functions *
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_wall);
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        getWindow().setNavigationBarColor(Color.parseColor("#000000"));
        getWindow().setStatusBarColor(Color.parseColor("#000000"));

        // Hide the default ActionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Low-profile mode dims the system bar icons without hiding the bars.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

        // Bind views from XML
        containerBox = findViewById(R.id.containerBox);
        recyler_view = findViewById(R.id.recyler_view);
        cat_lin = findViewById(R.id.cat_lin);
        checkboxSyncColor = findViewById(R.id.checkboxSyncColor);
        checkboxBlur = findViewById(R.id.checkboxBlur);
        seekbarDim = findViewById(R.id.seekbarDim);
        labelDimValue = findViewById(R.id.labelDimValue);

        typeface = UiHelpers.getTypeface(context);
        progressBar = findViewById(R.id.progressBar2);
        unableToGetWallpaper = findViewById(R.id.unableToGetWallpaper);

        downloadProgressView = findViewById(R.id.download_progress_container);
        downloadProgressView.setWaveColor(UiHelpers.getAccentColor(context));


        categoryText = findViewById(R.id.categoryText);
        root_layout = findViewById(R.id.root_layout);
        root_layout.setBackground((UiHelpers.getBackgroundDrawable(context, 0, false)));
        // Insets go through the static helper so the content clears the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(root_layout, WallpaperActivity::applyWindowInsets);
        // The fetch starts before the checkbox listeners are attached; its results arrive later on
        // the main thread through WallpaperResponseListener.
        vollyGetWallpapers();

        /**
         *  Wallpaper Settings *
         */

        if (UiHelpers.isWallpaperColorSyncEnabled(context)) {
            checkboxSyncColor.setChecked(true);
        }
        if (MainActivity.getSharedPreferences(context).getBoolean("wallpaper_blurr_sync", false)) {
            checkboxBlur.setChecked(true);
        }
        checkboxSyncColor.setOnCheckedChangeListener(new WallpaperSyncSwitchListener(this, 0));

        // Listen for preference changes
        preferenceChangeListener = new SyncPreferenceListener(this, 2);
        MainActivity.getSharedPreferences(context).registerOnSharedPreferenceChangeListener(preferenceChangeListener);

        checkboxBlur.setOnCheckedChangeListener(new WallpaperSyncSwitchListener(this, 1));


        /* initilize variables*/
        TextView textView_people_name = findViewById(R.id.textView_people_name);
        ImageView back_but = findViewById(R.id.back_but);
        textView_people_name.setTypeface(typeface);

        categoryText.setTypeface(typeface);
        // Puts the layout's label in sentence case, e.g. "NATURE walls" becomes "Nature walls";
        // the length check keeps substring from failing on an empty label.
        String value = categoryText.getText().toString();
        if (value.length() > 0) {
            String valueCapitalized = value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
            categoryText.setText(valueCapitalized);
        }

        // Global back button
        back_but.setOnClickListener(new WallpaperItemClickListener(this, 1, back_but));


        // Apply typeface to the checkboxes
        checkboxBlur.setTypeface(this.typeface);
        checkboxSyncColor.setTypeface(this.typeface);


    }

    // Helper method to animate the button press effect
    final void animateButtonPress(View view) {
        // Shrinks the view to 90% over 150 ms; resetScale animates back to full size over the same
        // 150 ms.
        view.animate()
                .scaleX(0.9f)
                .scaleY(0.9f)
                .setDuration(150)
                .withEndAction(new zennotec.launcher.orbitui.ui.AnimationEndListener(view, 4))
                .start();
    }

    private static void resetScale(View view) {
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(150)
                .start();
    }

    /**
     * Public static bridge so the method reference in onCreate can reach the private padding
     * logic.
     */
    public static WindowInsetsCompat applyWindowInsets(View root, WindowInsetsCompat insets) { return applyInsetPadding(root, insets); }

    private static WindowInsetsCompat applyInsetPadding(View root, WindowInsetsCompat insets) {
        // Pad by the system bar insets, using half of the top inset
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Only half the top inset becomes padding, e.g. a 96 px status bar gives 48 px. Returning
        // CONSUMED stops child views from padding for the same insets again.
        root.setPadding(bars.left, bars.top / 2, bars.right, bars.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    // BITMAP - Make it Blur.
    final Bitmap blurBitmap(Context context, Bitmap bitmap, float radius) {
        // Blurs a copy with the RenderScript intrinsic Gaussian filter. Any exception is logged
        // and the input bitmap is returned as it was.
        try {
            Bitmap outputBitmap = Bitmap.createBitmap(bitmap);
            RenderScript renderScript = RenderScript.create(context);

            Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap);
            Allocation tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap);

            //Intrinsic Gausian blur filter
            ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            // The intrinsic accepts at most 25, so larger requests are clamped, e.g. 40 blurs as
            // 25.
            theIntrinsic.setRadius(Math.min(25f, radius)); // Radius is capped at 25
            theIntrinsic.setInput(tmpIn);
            theIntrinsic.forEach(tmpOut);
            tmpOut.copyTo(outputBitmap);
            // Release native RenderScript objects - After each blur to release Memory Used In Blur.
            renderScript.destroy();
            return outputBitmap;
        } catch (Exception e) {
            Log.e("Blur", "Error blurring bitmap", e);
            return bitmap; // Return original if error
        }
    }

    /**
     * Scales the bitmap to cover the whole screen while keeping its aspect ratio, then cuts the
     * screen-sized center out of it.
     */
    final Bitmap cropBitmapFromCenterAndScreenSize(Bitmap srcBmp) {
        float bitmapWidth = (float) srcBmp.getWidth();
        float bitmapHeight = (float) srcBmp.getHeight();
        float screenWidth = (float) getResources().getDisplayMetrics().widthPixels;
        float screenHeight = (float) getResources().getDisplayMetrics().heightPixels;
        Log.i("TAG", "bitmap_width " + bitmapWidth);
        Log.i("TAG", "bitmap_height " + bitmapHeight);
        float bitmap_ratio = bitmapWidth / bitmapHeight;
        float screen_ratio = screenWidth / screenHeight;
        Log.i("TAG", "bitmap_ratio " + bitmap_ratio);
        Log.i("TAG", "screen_ratio " + screen_ratio);

        int bitmapNewWidth, bitmapNewHeight;
        // if ratio between screen/image, then screen fit image width
        if (screen_ratio > bitmap_ratio) {
            bitmapNewWidth = (int) screenWidth;
            bitmapNewHeight = (int) (bitmapNewWidth / bitmap_ratio);
        } else {
            bitmapNewHeight = (int) screenHeight;
            bitmapNewWidth = (int) (bitmapNewHeight * bitmap_ratio);
        }

        //scale new bitmap
        Bitmap newBmp = Bitmap.createScaledBitmap(srcBmp, bitmapNewWidth, bitmapNewHeight, true);

        //crop new bitmap
        int bitmapGapX, bitmapGapY;
        Log.i("TAG", "screenWidth " + screenWidth);
        Log.i("TAG", "screenHeight " + screenHeight);
        Log.i("TAG", "bitmapNewWidth " + bitmapNewWidth);
        Log.i("TAG", "bitmapNewHeight " + bitmapNewHeight);
        // Half of each overflow is skipped to center the crop. For 1080x4320, gapY is
        // (4320-2400)/2 = 960 and gapX is 0; for 4800x2400, gapX is (4800-1080)/2 = 1860.
        bitmapGapX = (int) ((bitmapNewWidth - screenWidth) / 2);
        bitmapGapY = (int) ((bitmapNewHeight - screenHeight) / 2);
        Log.i("TAG", "bitmapGapX " + bitmapGapX);
        Log.i("TAG", "bitmapGapY " + bitmapGapY);

        return Bitmap.createBitmap(newBmp, bitmapGapX, bitmapGapY, (int) (screenWidth), (int) (screenHeight));
    }


    /**
     * Works in HSV, so the hue is kept while saturation and value are clamped. For example, a dull
     * grey with S 0.1 and V 0.4 returns with S 0.35 and V 0.65. Pure white (H 0, S 0, V 1) becomes
     * H 0, S 0.35, V 0.98, a light red tint.
     */
    final int ensureBrightColor(int drawerColor) {
        float[] hsv = new float[3];
        Color.colorToHSV(drawerColor, hsv);

        // Ensure saturation is at least 0.35 (35%) to avoid muddy greys
        if (hsv[1] < 0.35f) hsv[1] = 0.35f;

        // New V (Value/Brightness) Rules:
        // 1. If the color is too dark (< 0.65), brighten it.
        // 2. If it's too bright (> 0.98), slightly dim it.
        if (hsv[2] < 0.65f) {
            hsv[2] = 0.65f;
        } else if (hsv[2] > 0.98f) {
            hsv[2] = 0.98f;
        }

        return Color.HSVToColor(hsv);
    }


    /**
     * Wall-papers *
     */

    private void filterWallpapersByCategory(String category) {
        ArrayList<WallpaperItem2> filtered = new ArrayList<>();
        // "#all" passes the master list itself.
        if (category.equalsIgnoreCase("#all")) {
            wallpaperAdapter = new WallpaperAdapter(this, wallListSingles, adInsertPositions);
        } else if (category.equalsIgnoreCase("#shuffle all")) {
            // Shuffling a copy leaves the master order intact for later "#all" views.
            filtered.addAll(wallListSingles);
            Collections.shuffle(filtered);
            wallpaperAdapter = new WallpaperAdapter(this, filtered, adInsertPositions);
        } else {
            for (WallpaperItem2 item : wallListSingles) {
                // The category match ignores case, so "Nature" and "nature" land in the same
                // filter.
                if (item.category.equalsIgnoreCase(category)) {
                    filtered.add(item);
                }
            }
            wallpaperAdapter = new WallpaperAdapter(this, filtered, adInsertPositions);
        }
        recyler_view.setAdapter(wallpaperAdapter);
    }


    /**
     * Places the first ad at index 2, then one every 20 from 22 while below totalItems. So 50
     * items give [2, 22, 42], 3 items give [2], and 2 items give none. totalItems is the wallpaper
     * count alone, without the ads.
     */
    private void generateAdPositions(int totalItems) {
        adInsertPositions.clear();
        if (totalItems > 2) {
            adInsertPositions.add(2);  // First ad at position 2
        }
        for (int i = 22; i < totalItems; i += 20) {  // Then an ad every 20 positions
            adInsertPositions.add(i);
        }
        Log.d("AD_POSITIONS", "Ad positions: " + adInsertPositions);  // Debug log to check ad positions
    }

    public void vollyGetWallpapers() {
        // Clearing the list and the category strip first keeps a repeated fetch from duplicating
        // items or chips.
        wallListSingles.clear();
        cat_lin.removeAllViews();
        progressBar.setVisibility(View.VISIBLE);

        // The body is this single map turned into a JSON object. It is sent as a POST (method 1),
        // and the WallpaperResponseListener class takes both the success and the error callbacks.
        HashMap<String, String> params = new HashMap<>();
        params.put("myval", "YOUR_API_KEY");

        // POST request with response and error listeners
        WallpaperRequest jsonObjectRequest = new WallpaperRequest(1, WALL_URL, new JSONObject(params),
                new WallpaperResponseListener(WallpaperActivity.this),
                new WallpaperResponseListener(this), 1);

        // Set retry policy
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add to request queue
        if (requestQueue == null) { requestQueue = Volley.newRequestQueue(context); }
        // The queue is created once and reused. With the retry policy above, each attempt waits
        // 3000 ms and a timeout is retried once.
        requestQueue.add(jsonObjectRequest);


    }


    /**
     * Static entry points like this one let listener classes in the package reach private instance
     * methods.
     */
    public static void handleWallpapersResponse(WallpaperActivity activity, JSONObject jsonObject) { activity.parseWallpapers(jsonObject); }

    /**
     * Runs on the main thread, where Volley delivers responses. A missing key makes a getter
     * throw, so parsing stops and the error text shows; items read before the bad entry stay in
     * wallListSingles.
     */
    private void parseWallpapers(JSONObject jsonObject) {
        try {
            if (jsonObject.getBoolean("success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("msg");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject wallObject = jsonArray.getJSONObject(i);
                    String wallPath = wallObject.getString("wall_path");
                    String wallCat = wallObject.getString("wall_category");
                    String wallThum = wallObject.getString("wall_thum");
                    String wallSize = wallObject.getString("wall_size");
                    String wallPrice = wallObject.getString("wall_price");
                    // Premium users see every wallpaper as "free", whatever the server price.
                    if (UiHelpers.isPremiumUser(context)) wallPrice = "free";
                    WallpaperItem2 item = new WallpaperItem2(wallPath, wallCat, wallThum, wallPrice, wallSize);
                    // downloads is optional in the reply and falls back to 0.
                    item.downloads = wallObject.optInt("downloads", 0);
                    wallListSingles.add(item);
                }

                wallpaperAdapter = new WallpaperAdapter(this, wallListSingles, adInsertPositions);

                // Set GridLayoutManager for RecyclerView
                GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
                recyler_view.setLayoutManager(gridLayoutManager);
                recyler_view.setAdapter(wallpaperAdapter);

                // Ad slots use the full wallpaper count, and filtered adapters receive the same
                // list.
                generateAdPositions(wallListSingles.size());

                // Set up Span size lookup to handle ad positions and determine the layout
                gridLayoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup(this, VIEW_TYPE_WALL));
                recyler_view.setAdapter(wallpaperAdapter);

                progressBar.setVisibility(View.GONE);
                // Building the chips ends with filterWallpapersByCategory("#all"), which installs
                // a new adapter showing the full list.
                setupCategoriesFromWallpapers(wallListSingles);

                // Resetting the span size lookup
                gridLayoutManager.setSpanSizeLookup(new WallpaperSpanSizeLookup(this, VIEW_TYPE_AD));
                // The ad request comes last, after the grid and the chips are in place.
                loadWallpaperNativeAd();
            } else {
                unableToGetWallpaper.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            unableToGetWallpaper.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    public static void handleWallpaperError(WallpaperActivity activity, VolleyError error) {
        activity.showWallpaperError(error);
    }
    /**
     * A null error is ignored, leaving the progress animation visible. Otherwise the error text is
     * shown and any server body is logged as text in the platform default charset.
     */
    private void showWallpaperError(VolleyError volleyError) {
        if (volleyError != null) {
            unableToGetWallpaper.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            if (volleyError.networkResponse != null) {
                Log.e("server_error", new String((byte[]) volleyError.networkResponse.data));
            }
        }
    }

    private void loadWallpaperNativeAd() {
        if (UiHelpers.isPremiumUser(context)) return;

        // When this check returns true, no ad is requested and the loaded flag is set to false.
        if (com.bumptech.glide.e_2.s(context)) {
            Log.d("WallpaperAd", "Grace period active, skipping native ad.");
            isWallpaperNativeAdLoaded = false;
            return;
        }

        // One loader is kept per activity, reused on later calls and destroyed in onDestroy.
        if (nativeAdManager == null) { nativeAdManager = new NativeAdLoader(); }
        // Use the NativeAdLoader helper
        nativeAdManager.load(context, "YOUR_NATIVE_AD_UNIT_ID", new NativeAdHandler(this, 2));
    }


    public static void onCategoryClicked(WallpaperActivity wallpaperActivity, ArrayList<String> arrayList, int position, TextView textView, View view) { wallpaperActivity.onCategorySelected(arrayList, position, textView, view); }

    /**
     * The "#all (N)" chip label contains "#all" and is mapped back to the plain key. "#shuffle
     * all" does not contain that substring, so it passes through unchanged.
     */
    private void onCategorySelected(ArrayList<String> categories, int position, TextView selectedTextView, View view) {
        animateButtonPress(view);
        // Update wallpaper list based on category selection
        CURRENT_CAT = categories.get(position);
        if (categories.get(position).contains("#all")) {
            CURRENT_CAT = "#all";
        }

        // Filter wallpapers based on category and update the adapter with original list
        filterWallpapersByCategory(CURRENT_CAT);
        // Unhighlight the previously selected category
        if (selectedCategoryTextView != null) {
            unhighlightCategory(selectedCategoryTextView);
        }

        // Highlight the newly selected category
        highlightCategory(selectedTextView);
        selectedCategoryTextView = selectedTextView;
    }

    /**
     * Fill and stroke share the same color, so the chip looks borderless; w / 300 gives a 3 px
     * stroke on a 1080 px wide screen.
     */
    private void unhighlightCategory(TextView textView) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#000000"));
        gradientDrawable.setCornerRadius(100.0f);
        gradientDrawable.setStroke(w / 300, Color.parseColor("#000000"));
        textView.setBackground(gradientDrawable);
    }

    private void highlightCategory(TextView textView) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Highlight with Dynamic Accent (Faded)
        gradientDrawable.setColor(UiHelpers.adjustAlpha(UiHelpers.getAccentColor(context), 0.40f));
        gradientDrawable.setCornerRadius(100.0f);
        gradientDrawable.setStroke(w / 300, UiHelpers.adjustAlpha(UiHelpers.getAccentColor(context), 0.40f));
        textView.setBackground(gradientDrawable);
    }

    private void setupCategoriesFromWallpapers(List<WallpaperItem2> wallpapers) {
        // Dynamically extract unique categories from the wallpapers list
        Set<String> uniqueCategories = new LinkedHashSet<>();
        for (WallpaperItem2 wallpaper : wallpapers) {
            uniqueCategories.add(wallpaper.category);
        }

        // Prepare the final list with '#all' as first option and unique categories after
        ArrayList<String> fullCategoryList = new ArrayList<>();
        fullCategoryList.add("#all (" + wallpapers.size() + ")");  // Include the count in the category name
        fullCategoryList.add("#shuffle all");  // Custom category
        fullCategoryList.addAll(uniqueCategories);  // Add unique categories after '#all'

        CURRENT_CAT = "#all";
        // Create TextView for each category
        for (int i = 0; i < fullCategoryList.size(); i++) {
            TextView textView = new TextView(context);
            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Sizes scale with screen width: on 1080 px, the margin and the vertical padding are
            // 21 px and the horizontal padding is 43 px.
            int margin = (w * 2) / 100;
            layoutParams.setMargins(margin, 0, margin, 0);
            textView.setLayoutParams(layoutParams);
            textView.setText(fullCategoryList.get(i));
            int padding = (w * 4) / 100;
            int paddingTopBottom = (w * 2) / 100;
            textView.setPadding(padding, paddingTopBottom, padding, paddingTopBottom);
            textView.setTextColor(Color.WHITE);
            // Unit 2 is scaled pixels, so the size of 12 follows the user's font scale.
            textView.setTextSize(2, 12.0f);
            textView.setTypeface(typeface);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.parseColor("#000000"));
            background.setCornerRadius(100.0f);
            background.setStroke(w / 300, Color.parseColor("#000000"));
            textView.setBackground(background);

            // Highlight the "#all" category by default
            if (i == 0) {
                selectedCategoryTextView = textView;
                highlightCategory(textView);
            }

            // Each listener receives the shared label list, this chip's index and the chip itself,
            // the same arguments onCategoryClicked takes.
            textView.setOnClickListener(new WallpaperOptionClickListener(this, fullCategoryList, i, textView, 0));
            cat_lin.addView(textView);
        }

        // Filter and display the "#all" category by default on app launch
        filterWallpapersByCategory("#all");
    }

    public static void resetButtonScale(View view) {
        resetScale(view);
    }


    /**
     * Runs the pulse setup and then refreshes each cached launcher area in turn with this
     * activity's context.
     */
    public void applyChangesAll() {
        HomeFragment2.setupPulse(this.context);
        LauncherCacheManager.refreshHomeScreen(this.context);
        LauncherCacheManager.refreshDock(this.context);
        LauncherCacheManager.refreshAppDrawer(this.context);
        LauncherCacheManager.refreshWidgets(this.context);
        LauncherCacheManager.refreshFolders(this.context);
        LauncherCacheManager.refreshSearchBar(this.context);
        LauncherCacheManager.refreshIcons(this.context);
        LauncherCacheManager.refreshStatusBar(this.context);
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops preference callbacks from reaching a finishing activity;
        // cancel(true) may interrupt a running download.
        if (preferenceChangeListener != null) { MainActivity.getSharedPreferences(this.context).unregisterOnSharedPreferenceChangeListener(preferenceChangeListener); }
        super.onDestroy();

        // Cancel a pending download
        AsyncTask asyncTask = this.downloadBitmap;
        if (asyncTask != null) { asyncTask.cancel(true); }

        // Clean up Native Ad
        if (nativeAdManager != null) { nativeAdManager.destroy(); }

        // Stop the request queue threads
        if (requestQueue != null) { requestQueue.stop(); }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the sync setting, which may have changed while the activity was paused.
        // setChecked is only called on a mismatch, since it fires the attached listener.
        if (checkboxSyncColor != null) {
            boolean currentlySynced = UiHelpers.isWallpaperColorSyncEnabled(this.context);
            if (this.checkboxSyncColor.isChecked() != currentlySynced) { this.checkboxSyncColor.setChecked(currentlySynced); }
        }
    }

}
