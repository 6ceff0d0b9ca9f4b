/*
 * Shows the launcher's full app list in a RecyclerView laid out by TurnLayoutManager, beside a
 * themed header and a row of tool buttons, and opens a settings sheet for that list. onAttach
 * stores the screen size and onCreate registers local broadcast receivers and a handler.
 * onCreateView then finds every view, fills the list through loadApps, gives each button a
 * SettingsTileClickListener with its own code, and tints the views via applyTheme. Views, sizes
 * and list state live in static fields, so the adapter, the dialog and applyTheme read whatever
 * the latest onCreateView set. onDestroy unregisters the four receivers.
 */
package app.launcher.home;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.TaskRunner;

import cdflynn.android.library.turn.TurnLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;

import dialogs.ThemedDialog;
import util.MathUtils;
import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

/**
 * Views and state are static, shared by every instance and read by AppListAdapter3 and applyTheme.
 * Each call of onCreateView overwrites them.
 */
public class AllAppsFragment extends androidx.fragment.app.Fragment {
    /**
     * Created anew on each loadApps call and set on appRecyclerView.
     */
    public static AppListAdapter3 adapter;
    public static ArrayList<AppInfo> appList;
    public androidx.fragment.app.FragmentActivity activity;
    public static Handler uiHandler;
    public static TaskRunner refreshTask;


    public static ConstraintLayout headerLayout;
    public static LottieAnimationView lottieAnimation;
    public static ImageView backgroundImage;
    public static LinearLayout headerBar;

    public static ImageView iconOne;
    public static ImageView iconTwo;
    public static ImageView iconThree;
    public static TextView titleText;
    public static RelativeLayout toolbar;
    public static ImageView iconFour;
    public static IndexFastScrollRecyclerView appRecyclerView;
    public static Typeface appTypeface;
    public static ImageView loadingIcon;


    public static int screenWidth, screenHeight;
    /**
     * Icon edge as a percent of screen width; the adapter sizes each icon to 18% of the width, 194
     * px at 1080, and derives the badge offset from it.
     */
    public final int iconPercent = 18;
    /**
     * Label size in sp that the adapter uses for rows in icon mode.
     */
    public final int textSize = 15;


    public final ReloadReceiver reloadAppsReceiver;


    public static boolean isReloading;

    public static long lastTouchTime;

    public static float touchStartX;
    public static float touchStartY;

    public static String searchText, sortText, filterText;

    public static int sortMode;
    public static ConstraintLayout rootLayout;
    public static ImageView closeButton, settingsButton, searchButton, sortButton, gridButton, themeButton, editButton, menuButton;
    /** The container of editButton: the anchor of the "auto hide" popup. */
    public static View editContainer;

    static {
        // Search, sort and filter start empty and sort mode starts at 0 once per process, because
        // these fields are static; later fragment instances keep the values left by earlier ones.
        searchText = "";
        sortText = "";
        sortMode = 0;
        filterText = "";
    }

    /**
     * Four receivers built from one class and told apart by the integer code. From the filters in
     * onCreate, 1 serves app reloads, 2 redo_pinfo, 3 notification updates and 0 rearrange_list.
     */
    public AllAppsFragment() {
        reloadAppsReceiver = new ReloadReceiver(this, 1);
        redoPinfoReceiver = new ReloadReceiver(this, 2);
        notificationReceiver = new ReloadReceiver(this, 3);
        rearrangeReceiver = new ReloadReceiver(this, 0);
    }


    public final ReloadReceiver rearrangeReceiver;
    public final ReloadReceiver redoPinfoReceiver;
    public final ReloadReceiver notificationReceiver;

    /**
     * Opens the list settings sheet on fragment.activity, so the fragment must be attached. Each
     * control is first set from its stored preference and only then given its listener.
     */
    public static void showSettingsDialog(AllAppsFragment fragment) {
        ThemedDialog bottomSheetDialog = new ThemedDialog(fragment.activity);
        bottomSheetDialog.setContentView(R.layout.listsettings_dialog);
        bottomSheetDialog.show();
        ConstraintLayout layoutOne, layoutTwo;

        layoutOne = bottomSheetDialog.findViewById(R.id.parentConstraintLayout);
        layoutTwo = bottomSheetDialog.findViewById(R.id.layoutTwo);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(UiHelpers.getDimmedColor1(fragment.activity));
        // One drawable, with a 5 px stroke at 1080 wide, marks the selected style.
        // LayoutStyleClickListener receives it with both the tapped and the other layout so it can
        // move the mark between them.
        gradientDrawable.setStroke(screenWidth / 200, Color.parseColor("#EFEFEF"));

        ConstraintLayout sheetRoot = bottomSheetDialog.findViewById(R.id.relativeLayout1);
        Drawable cardBackground = UiHelpers.createCardBackground(fragment.activity, 0, false);
        sheetRoot.setBackground(cardBackground);
        Typeface customFont = UiHelpers.getAppTypeface(fragment.activity);
        TextView textView = bottomSheetDialog.findViewById(R.id.textView1);
        TextView textView2 = bottomSheetDialog.findViewById(R.id.textView2);
        TextView textView3 = bottomSheetDialog.findViewById(R.id.title);
        TextView textView4 = bottomSheetDialog.findViewById(R.id.textView4);
        TextView textView5 = bottomSheetDialog.findViewById(R.id.textView5);

        SeekBar seekBar = bottomSheetDialog.findViewById(R.id.seekbar1);
        Switch switch1 = bottomSheetDialog.findViewById(R.id.switch1);
        textView4.setTypeface(customFont);
        textView3.setTypeface(customFont);
        textView2.setTypeface(customFont);
        textView.setTypeface(customFont);
        textView5.setTypeface(customFont);
        switch1.setTypeface(customFont);

        SharedPreferences sp = fragment.activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE);

        // Same key that onCreateViewHolder reads to show or hide labels; a missing key counts as
        // shown.
        boolean z = sp.getBoolean("all_apps_name_show", true);
        if (z) {
            switch1.setChecked(true);
        } else {
            switch1.setChecked(false);
        }

        // Attached after setChecked so that restoring the stored state does not trigger it.
        switch1.setOnCheckedChangeListener(new CheckChangeListener(0, fragment));

        // Highlight the currently selected list style
        boolean z2 = MainActivity.getSharedPreferences(fragment.activity).getBoolean("setAllAppsListSimple", false);
        if (z2) {
            layoutTwo.setBackground(gradientDrawable);
        } else {
            layoutOne.setBackground(gradientDrawable);
        }

        layoutOne.setOnClickListener(new LayoutStyleClickListener(fragment, layoutOne, gradientDrawable, layoutTwo, 0));
        layoutTwo.setOnClickListener(new LayoutStyleClickListener(fragment, layoutTwo, gradientDrawable, layoutOne, 1));

        // Five steps, 0 to 4, with 2 when nothing is stored; ScaleSeekBarListener is attached
        // after setProgress for the same reason as the switch.
        seekBar.setMax(4);
        int i2 = MainActivity.getSharedPreferences(fragment.activity).getInt("all_apps_icon_scale_size", 2);
        seekBar.setProgress(i2);
        seekBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(2, fragment));
    }


    public static void applyTheme(Context context) {
        // Returns until onCreateView has found the views. Only iconOne is checked, so the other views must
        // always be set together with it.
        if (iconOne == null || context == null) return;

        iconOne.getDrawable().setColorFilter(UiHelpers.getColor1(context), PorterDuff.Mode.MULTIPLY);
        iconTwo.getDrawable().setColorFilter(UiHelpers.getColor2(context), PorterDuff.Mode.MULTIPLY);
        iconThree.getDrawable().setColorFilter(UiHelpers.getColor3(context), PorterDuff.Mode.MULTIPLY);
        // The header bar takes 90% of the width and 7% of the height, 972 by 163 px on a 1080 by
        // 2340 screen, and is pinned to the end edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((screenWidth * 90) / 100, (screenHeight * 7) / 100);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        headerBar.setLayoutParams(layoutParams);
        GradientDrawable border = new GradientDrawable();
        border.setShape(GradientDrawable.OVAL);
        // Oval border of width/300, 3 px at 1080, in the first theme color.
        border.setStroke(screenWidth / 300, UiHelpers.getColor1(context));
        iconFour.setBackground(border);
        titleText.setTypeface(appTypeface);
        backgroundImage.getBackground().setColorFilter(UiHelpers.getColor3(context), PorterDuff.Mode.MULTIPLY);
        loadingIcon.getDrawable().setColorFilter(UiHelpers.getColor2(context), PorterDuff.Mode.MULTIPLY);
        LottieAnimationView lottieAnimationView = lottieAnimation;
        if (lottieAnimationView != null) {
            // Tint every layer of the animation
            lottieAnimationView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new LottieValueCallback<ColorFilter>(new PorterDuffColorFilter(UiHelpers.getColor1(context), PorterDuff.Mode.SRC_ATOP)));
        }
    }

    /**
     * Scales view from f to f2 horizontally and from f3 to f4 vertically about its center over 300
     * ms; fillAfter keeps the end scale once the animation stops instead of snapping back.
     */
    public static void scaleView(View view, float f, float f2, float f3, float f4) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(f, f2, f3, f4, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setFillEnabled(true);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Rebuilds the adapter and layout manager on every call, so the earlier adapter and its rows
     * are dropped; z is passed straight to AppInfo.load. appRecyclerView must already be found, so
     * this only works after onCreateView has set it.
     */
    public final void loadApps(boolean z) {
        appTypeface = UiHelpers.getAppTypeface(this.activity);
        appList = new ArrayList();
        appList.clear();
        new AppInfo().load(this.activity, z);
        adapter = new AppListAdapter3(this, this.activity, appList, UiHelpers.isTextOnlyMode(this.activity));
        appRecyclerView.setAdapter(adapter);
        // The last argument is 20% of the width, 216 px at 1080.
        TurnLayoutManager combinedLayoutManager = new TurnLayoutManager(Gravity.START, MathUtils.scaledValue(screenWidth, 30, 100, screenWidth), (screenWidth * 20) / 100);
        appRecyclerView.setLayoutManager(combinedLayoutManager);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (androidx.fragment.app.FragmentActivity) context;
        // Sizes are static and read by the adapter and applyTheme, so they must be set before onCreateView
        // builds any rows.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // reload_cat and all_apps_load both go to reloadAppsReceiver, so either broadcast triggers
        // the same handling.
        LocalBroadcastManager localBroadcasts = LocalBroadcastManager.getInstance(this.activity);
        ReloadReceiver appsReceiver = this.reloadAppsReceiver;
        localBroadcasts.registerReceiver(appsReceiver, new IntentFilter("reload_cat"));
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.rearrangeReceiver, new IntentFilter("rearrange_list"));
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(appsReceiver, new IntentFilter("all_apps_load"));
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.redoPinfoReceiver, new IntentFilter("redo_pinfo"));
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.notificationReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
        // Created on the thread running onCreate, the main thread, so work posted to it runs
        // there.
        uiHandler = new Handler();
        refreshTask = new TaskRunner(this, 25);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_applist, viewGroup, false);
        headerLayout = inflate.findViewById(R.id.relativeLayout1);
        lottieAnimation = inflate.findViewById(R.id.lottieAnimation);
        // The animation starts hidden, but applyTheme still tints it.
        lottieAnimation.setVisibility(View.GONE);
        backgroundImage = inflate.findViewById(R.id.backgroundImage);
        headerBar = inflate.findViewById(R.id.headerBar);
        iconOne = inflate.findViewById(R.id.iconOne);
        iconTwo = inflate.findViewById(R.id.iconTwo);
        iconThree = inflate.findViewById(R.id.iconThree);
        titleText = inflate.findViewById(R.id.titleCross);
        toolbar = inflate.findViewById(R.id.toolbar);
        iconFour = inflate.findViewById(R.id.iconFour);
        RelativeLayout mainLayout = inflate.findViewById(R.id.mainLayout);
        appRecyclerView = inflate.findViewById(R.id.appRecyclerView);
        loadingIcon = inflate.findViewById(R.id.progress_icon);
        // The list takes 80% of the width, 864 px at 1080, at full height, and sits below the
        // header bar with a 5% top margin, 117 px at 2340.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((screenWidth * 80) / 100, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.setMargins(0, (screenHeight * 5) / 100, 0, 0);
        layoutParams.addRule(RelativeLayout.BELOW, headerBar.getId());
        appRecyclerView.setLayoutParams(layoutParams);
        closeButton = inflate.findViewById(R.id.closeButton);
        ImageView secondaryButton = inflate.findViewById(R.id.closeButton2);
        menuButton = inflate.findViewById(R.id.menuButton);
        settingsButton = inflate.findViewById(R.id.settingsButton);
        searchButton = inflate.findViewById(R.id.searchButton);
        sortButton = inflate.findViewById(R.id.sortButton);
        gridButton = inflate.findViewById(R.id.gridButton);
        themeButton = inflate.findViewById(R.id.themeButton);
        editButton = inflate.findViewById(R.id.editButton);
        editContainer = (View) editButton.getParent();
        appTypeface = UiHelpers.getAppTypeface(this.activity);
        loadApps(false);
        // Moves the background a full screen width to the left, entirely off screen.
        backgroundImage.setTranslationX(-screenWidth);


        // All buttons share one listener class, and the integer selects the action.
        closeButton.setOnClickListener(new SettingsTileClickListener(this, 5));
        toolbar.setOnClickListener(new SettingsTileClickListener(this, 6));
        menuButton.setOnClickListener(new SettingsTileClickListener(this, 7));
        settingsButton.setOnClickListener(new SettingsTileClickListener(this, 8));

        searchButton.setOnClickListener(new SettingsTileClickListener(this, 0));
        sortButton.setOnClickListener(new SettingsTileClickListener(this, 1));
        gridButton.setOnClickListener(new SettingsTileClickListener(this, 2));
        themeButton.setOnClickListener(new SettingsTileClickListener(this, 3));
        editButton.setOnClickListener(new SettingsTileClickListener(this, 4));

        // Runs last, once every view that applyTheme touches has been found.
        applyTheme(activity);
        return inflate;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // activity is only set in onAttach. Unregistering a receiver removes all of its filters,
        // so one call covers both filters of reloadAppsReceiver.
        androidx.fragment.app.FragmentActivity w2Var = this.activity;
        if (w2Var != null) {
            LocalBroadcastManager.getInstance(w2Var).unregisterReceiver(this.notificationReceiver);
            LocalBroadcastManager.getInstance(w2Var).unregisterReceiver(this.reloadAppsReceiver);
            LocalBroadcastManager.getInstance(w2Var).unregisterReceiver(this.rearrangeReceiver);
            LocalBroadcastManager.getInstance(w2Var).unregisterReceiver(this.redoPinfoReceiver);
        }
    }
}
