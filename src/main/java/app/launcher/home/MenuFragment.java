/*
 * Builds the settings menu screen: a left column of nine icon-and-label tiles, a right panel,
 * connecting divider lines and a title bar, all sized as percentages of the screen size cached in
 * onAttach. onCreateView builds and orders the tiles and highlights the page named by
 * UiHelpers.cacheVersion through setupSelection, which also opens that page's fragment 500 ms
 * later. It then fades the root in and hands off to TaskRunner kind 24. Views live in public
 * static fields shared with other classes, and onDestroyView clears them only while they still
 * belong to this instance.
 */
package app.launcher.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.TaskRunner;
import runners.ActionRunnable;
import util.MathUtils;

public class MenuFragment extends Fragment {
    /**
     * Set in onAttach from the display metrics and read by every size below; the fragment
     * lifecycle runs onAttach before onCreateView, so they are filled before use.
     */
    public static int screenWidth, screenHeight;
    public static RelativeLayout leftPanel, bottomPanel;
    public static LinearLayout tileContainer;

    public ImageView iconImage;

    public static View verticalDivider, horizontalDivider, bottomDivider, smallVerticalDivider;

    public static TextView titleText;
    /** The same views under the names the entrance animation (TaskRunner kind 24) uses. */
    public static LinearLayout menuItems;
    public static View titleView, subtitleView, slideView;
    public FragmentActivity activity;
    public Typeface typeface;
    public RelativeLayout rootLayout, topBar, contentPanel, menuPanel;
    public androidx.fragment.app.FragmentTransaction animationHelper;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The context is cast directly, so a host that is not a FragmentActivity throws
        // ClassCastException here.
        activity = (FragmentActivity) context;

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bottom_sheet, container, false);
        typeface = UiHelpers.getAppTypeface((Context) activity);

        rootLayout = view.findViewById(R.id.root_layout);
        tileContainer = view.findViewById(R.id.tile_container);
        leftPanel = view.findViewById(R.id.left_panel);
        bottomPanel = view.findViewById(R.id.bottom_panel);


        iconImage = view.findViewById(R.id.rotate_image);

        verticalDivider = view.findViewById(R.id.vertical_divider);
        horizontalDivider = view.findViewById(R.id.horizontal_divider);


        menuPanel = view.findViewById(R.id.right_panel);
        smallVerticalDivider = view.findViewById(R.id.small_vertical_divider);
        bottomDivider = view.findViewById(R.id.bottom_divider);

        topBar = view.findViewById(R.id.top_bar);
        titleText = view.findViewById(R.id.title_text);
        contentPanel = view.findViewById(R.id.content_panel);
        // These aliases must be assigned after the lookups above; they refer to the same objects,
        // so anything that moves titleView moves the small vertical divider.
        menuItems = tileContainer;
        titleView = smallVerticalDivider;
        subtitleView = bottomDivider;
        slideView = titleText;


        // The left panel is 45% wide and 55% tall in the top start corner, with 3% of the width as
        // end padding: on a 1080x2000 screen that is 486x1100 px with 32 px padding.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (screenWidth * 45) / 100,
                (screenHeight * 55) / 100
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_START);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        leftPanel.setPadding(0, 0, (screenWidth * 3) / 100, 0);
        leftPanel.setLayoutParams(params);
        // The bottom panel takes the remaining 45% of the height, so together with the 55% left
        // panel the two stack to the full screen height.
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (screenHeight * 45) / 100
        );
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomPanel.setLayoutParams(bottom);
        RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                (screenHeight * 5) / 100
        );
        topBar.setLayoutParams(top);
        RelativeLayout.LayoutParams content = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        content.addRule(RelativeLayout.BELOW, topBar.getId());
        contentPanel.setLayoutParams(content);
        contentPanel.setScaleX(0.98f);
        contentPanel.setScaleY(0.98f);

        // The rotating icon is a strip 5% wide and as tall as the left panel, pushed 40% from the
        // start edge, so it ends exactly at the 45% edge of the left panel.
        RelativeLayout.LayoutParams icon = new RelativeLayout.LayoutParams(
                (screenWidth * 5) / 100,
                (screenHeight * 55) / 100
        );
        icon.addRule(RelativeLayout.ALIGN_PARENT_START);
        icon.setMargins((screenWidth * 40) / 100, 0, 0, 0);
        iconImage.setLayoutParams(icon);

        // The tiles are built first and then added in the order below, which fixes each tile's
        // index in tileContainer; setupSelection uses that index as its position, so scheme is 2,
        // wallpaper 4 and weather 8.
        LinearLayout general = createTile((Context) activity, R.drawable.routine_general, R.string.general);
        LinearLayout about = createTile((Context) activity, R.drawable.routines_about, R.string.about);
        LinearLayout reminder = createTile((Context) activity, R.drawable.ic_alarm_routine, R.string.reminder);
        LinearLayout data = createTile((Context) activity, R.drawable.routines_pulse, R.string.data);
        LinearLayout colorScheme = createTile((Context) activity, R.drawable.instatio_anim, R.string.color_scheme);
        LinearLayout scheme = createTile((Context) activity, R.drawable.routines_color_settings, R.string.menu);
        LinearLayout music = createTile((Context) activity, R.drawable.background_img, R.string.music_widget);
        LinearLayout wallpaper = createTile((Context) activity, R.drawable.settings_edit, R.string.images);
        LinearLayout weather = createTile((Context) activity, R.drawable.menu_alarm, R.string.weather);
        tileContainer.addView(general);
        tileContainer.addView(colorScheme);
        tileContainer.addView(scheme);
        tileContainer.addView(music);
        tileContainer.addView(wallpaper);
        tileContainer.addView(about);
        tileContainer.addView(reminder);
        tileContainer.addView(data);
        tileContainer.addView(weather);


        // Show the settings page stored as the current one
        int cacheVersion = UiHelpers.cacheVersion;
        if (cacheVersion == 0) {
            setupSelection(0, general, getString(R.string.general_settings));
        } else if (cacheVersion == 2) {
            setupSelection(2, scheme, getString(R.string.text_colors));
        } else if (cacheVersion == 3) {
            setupSelection(3, music, getString(R.string.main_menu));
        } else if (cacheVersion == 4) {
            setupSelection(4, wallpaper, getString(R.string.wallpaper_image));
        } else if (cacheVersion == 7) {
            setupSelection(7, data, getString(R.string.about_menu));
        } else if (cacheVersion == 8) {
            setupSelection(8, weather, getString(R.string.weather));

        }

        // Tiles at indices 1, 5 and 6 (colorScheme, about, reminder) get a ShortcutClickListener;
        // the rest get a MenuClickListener whose own index, 0 to 5, differs from the tile index.
        general.setOnClickListener(new MenuClickListener(this, general, 0));
        about.setOnClickListener(new ShortcutClickListener(this, 0));
        reminder.setOnClickListener(new ShortcutClickListener(this, 1));
        colorScheme.setOnClickListener(new ShortcutClickListener(this, 2));
        scheme.setOnClickListener(new MenuClickListener(this, scheme, 1));
        music.setOnClickListener(new MenuClickListener(this, music, 2));
        wallpaper.setOnClickListener(new MenuClickListener(this, wallpaper, 3));
        data.setOnClickListener(new MenuClickListener(this, data, 4));
        weather.setOnClickListener(new MenuClickListener(this, weather, 5));


        // Every tile starts one screen width to the left, off screen, and stays there until
        // something resets its translation.
        for (int i = 0; i < tileContainer.getChildCount(); i++) {
            View child = tileContainer.getChildAt(i);
            child.setTranslationX((float) (((-1) * screenWidth)));
        }

        // These are the hidden and off-screen starting states for the entrance; only rootLayout is
        // animated here.
        rootLayout.setAlpha(0f);
        menuPanel.setAlpha(0f);
        bottomDivider.setAlpha(0f);
        smallVerticalDivider.setAlpha(0f);
        titleText.setTranslationX(screenWidth);

        // rootLayout fades in over 200 ms after a 500 ms delay, and its end action runs TaskRunner
        // kind 24 with this fragment. ViewPropertyAnimator starts on its own, so no start() call
        // is needed.
        rootLayout.animate()
                .alpha(1f)
                .withEndAction(new TaskRunner(this, 24))
                .setDuration(200)
                .setStartDelay(500);
        return view;
    }

    @Override
    public void onDestroyView() {
        View view = getView();
        // Cancelling the fade means a view torn down mid-animation does not run its end action,
        // because ViewPropertyAnimator skips end actions on cancel.
        if (rootLayout != null) {
            rootLayout.animate().cancel();
        }
        // The static fields are cleared only if they still hold this instance's views; if another
        // MenuFragment has since created its view, its values are left in place.
        if (view != null && view.findViewById(R.id.left_panel) == leftPanel) {
            leftPanel = null;
            bottomPanel = null;
            tileContainer = null;
            verticalDivider = null;
            horizontalDivider = null;
            bottomDivider = null;
            smallVerticalDivider = null;
            titleText = null;
            menuItems = null;
            titleView = null;
            subtitleView = null;
            slideView = null;
        }
        super.onDestroyView();
    }


    /**
     * Builds one tile: a horizontal row 35% of the screen wide and one tenth of the 55% left-panel
     * height tall, so ten tiles fit the panel. On a 1080x2000 screen that is 378x110 px, with a 43
     * px square icon and a 324 px wide one-line label cut with an ellipsis. The label reads the
     * typeface field, which onCreateView sets before any tile is built.
     */
    public final LinearLayout createTile(Context context, int iconRes, int textRes) {

        int tileHeight = (((screenHeight * 55) / 100) / 10);
        LinearLayout tile = new LinearLayout(context);
        tile.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams tileParams = new LinearLayout.LayoutParams(
                (screenWidth * 35) / 100,
                tileHeight
        );
        tile.setLayoutParams(tileParams);
        tile.setGravity(Gravity.CENTER_VERTICAL);
        // The vertical padding is also derived from the screen width: 3%, or 32 px on a 1080 px
        // wide screen.
        tile.setPadding((screenWidth * 2) / 100, (screenWidth * 3) / 100, (screenWidth * 2) / 100, (screenWidth * 3) / 100);

        ImageView icon = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                (screenWidth * 4) / 100,
                (screenWidth * 4) / 100
        );
        iconParams.setMargins(0, 0, screenWidth / 100, 0);
        icon.setImageResource(iconRes);
        icon.setLayoutParams(iconParams);

        TextView text = new TextView(context);
        text.setTextColor(Color.parseColor("#efefef"));
        text.setText(textRes);
        text.setTypeface(typeface);
        text.setMaxLines(1);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setMarqueeRepeatLimit(10);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                (screenWidth * 30) / 100,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        text.setLayoutParams(textParams);

        tile.addView(icon);
        tile.addView(text);

        return tile;
    }

    /**
     * Points the selection graphics at one tile and opens its page. Position must be the tile's
     * index in tileContainer, so that adding tileHeight times position to the right panel's top
     * margin lines it up with that tile. Every tile's background is cleared before selectedTile
     * gets the outlined black one, so only one tile is highlighted after each call.
     */
    public final void setupSelection(int position, LinearLayout selectedTile, String title) {
        int tileHeight = ((screenHeight * 55) / 100) / 10;
        // With tileHeight 110 px on a 2000 px tall screen, position 2 adds 220 px to the base that
        // MathUtils.mulDivAdd builds from the screen height and half a tile.
        int topMargin = MathUtils.mulDivAdd(screenHeight, 3, 100, tileHeight / 2) + (tileHeight * position);
        // Line thickness is screenWidth/300, which is 3 px on a 1080 px screen; below 300 px of
        // width it rounds to 0.
        RelativeLayout.LayoutParams vdParams = new RelativeLayout.LayoutParams(screenWidth / 300, ViewGroup.LayoutParams.MATCH_PARENT);
        verticalDivider.setLayoutParams(vdParams);
        verticalDivider.setBackgroundColor(UiHelpers.getColor2(activity));

        RelativeLayout.LayoutParams hdParams = new RelativeLayout.LayoutParams((screenWidth * 5) / 100, screenWidth / 300);
        hdParams.addRule(RelativeLayout.ALIGN_TOP, verticalDivider.getId());
        hdParams.addRule(RelativeLayout.END_OF, verticalDivider.getId());
        horizontalDivider.setLayoutParams(hdParams);
        horizontalDivider.setBackgroundColor(UiHelpers.getColor2(activity));

        RelativeLayout.LayoutParams svdParams = new RelativeLayout.LayoutParams(screenWidth / 300, (screenHeight * 3) / 100);
        svdParams.setMargins((screenWidth * 4) / 100, 0, 0, 0);
        smallVerticalDivider.setLayoutParams(svdParams);
        smallVerticalDivider.setBackgroundColor(UiHelpers.getColor2(activity));

        RelativeLayout.LayoutParams bdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenWidth / 300);
        bdParams.addRule(RelativeLayout.END_OF, smallVerticalDivider.getId());
        bdParams.addRule(RelativeLayout.ALIGN_BOTTOM, smallVerticalDivider.getId());
        bdParams.setMargins(0, 0, (screenWidth * 20) / 100, 0);
        bottomDivider.setLayoutParams(bdParams);
        bottomDivider.setBackgroundColor(UiHelpers.getColor2(activity));

        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        panelParams.setMargins((screenWidth * 4) / 100, topMargin, 0, 0);
        menuPanel.setLayoutParams(panelParams);

        for (int i = 0; i < tileContainer.getChildCount(); i++) {
            View child = tileContainer.getChildAt(i);
            if (child instanceof LinearLayout) {
                child.setBackground(null);
            }
        }

        GradientDrawable selectedBackground = new GradientDrawable();
        selectedBackground.setColor(Color.parseColor("#000000"));
        selectedBackground.setCornerRadius((screenWidth * 2) / 100);
        selectedBackground.setStroke(screenWidth / 400, UiHelpers.getColor2(activity));
        selectedTile.setBackground(selectedBackground);

        GradientDrawable titleBackground = new GradientDrawable();
        titleBackground.setColor(Color.parseColor("#000000"));
        titleBackground.setStroke(screenWidth / 200, UiHelpers.getColor2(activity));
        titleBackground.setCornerRadius((screenWidth * 2) / 100);

        titleText.setBackground(titleBackground);
        titleText.setTypeface(typeface);
        titleText.setText(title);

        // The title text is 85% of the width and 4% of the height, pinned to the end and centered
        // vertically.
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                (screenWidth * 85) / 100,
                (screenHeight * 4) / 100
        );
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleText.setLayoutParams(titleParams);
        // The same six positions as in onCreateView each open their own fragment with a tag; any
        // other position only redraws the selection.
        if (position == 0) {
            openFragmentDelayed(new ColorSettingsFragment(), "color_scheme_frag");
        } else if (position == 2) {
            openFragmentDelayed(new FontSamplesFragment(), "fonts_frag");
        } else if (position == 3) {
            openFragmentDelayed(new ReturnAnimFragment(), "home_page_return_animation");
        } else if (position == 4) {
            openFragmentDelayed(new HomeSlidingFragment(), "home_page_animation");
        } else if (position == 7) {
            openFragmentDelayed(new PulseSettingsFragment(), "pulse_frag");
        } else if (position == 8) {
            openFragmentDelayed(new HomeSettingsFragment(), "home_apps_customise");
        }

    }

    /** Text of a string resource (the tile labels of MenuClickListener). */
    public final String getLabel(int resId) {
        return getString(resId);
    }

    /**
     * Posts an ActionRunnable of kind 26 carrying the fragment and its tag, run 500 ms later on
     * the calling thread's looper.
     */
    public final void openFragmentDelayed(Fragment fragment, String frag) {
        new Handler().postDelayed(new ActionRunnable(this, fragment, frag, 26, false), 500);
    }
}
