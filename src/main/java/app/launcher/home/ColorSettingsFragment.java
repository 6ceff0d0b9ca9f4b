/*
 * Builds a color-scheme settings screen: a horizontal row of cards for user-saved color presets
 * and a fixed built-in list, a header with three swatches and a save icon, and two bordered
 * buttons. Every size is a share of screenWidth or screenHeight, which onAttach reads from display
 * metrics before onCreateView runs. Clicks go to listener objects that get this fragment plus an
 * integer code or the color strings. refreshAll rebuilds the header and buttons, reloads icon
 * caches depending on preference flags, refreshes launcher surfaces, re-tints static MenuFragment
 * views, and posts the progress dialog to a TaskRunner one second later. showColorPickerDialog
 * sets up a picker builder with a starting color and shows it.
 */
package app.launcher.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import alert.DialogParams;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.DispatchClickListener;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.TaskRunner;
import bridge.PickerBridge;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import cache.LauncherCacheManager;
import pickerclicks.ButtonClickListener;
import pickerclicks.PositiveClickListener;
import pickerdialog.PickerDialogBuilder;
import pickerview.PickerView;
import reload.LauncherReloader;

import java.util.ArrayList;

public class ColorSettingsFragment extends androidx.fragment.app.Fragment {

    /**
     * Set in onAttach; null until the fragment is attached, and every builder method below passes
     * it as the Context.
     */
    public androidx.fragment.app.FragmentActivity activity;

    public LinearLayout appListContainer;
    public TextView statusText, actionButton;
    public ScrollView scrollView;
    public HorizontalScrollView horizontalScroll;
    /**
     * Pixel width of the display, the base for nearly every size here; for example
     * 8*screenWidth/100 on a 1080 px screen is 8640/100 = 86 px after integer division.
     */
    public int screenWidth;
    public int screenHeight;

    public TextView optionalButton;

    /**
     * Loaded in onCreateView, so buildToolbar and buildAppList must not run before it or their
     * labels get a null typeface.
     */
    public Typeface typeface;

    public TextView colorPreviewA;

    public LinearLayout optionalLayout;
    public TextView titleText;
    public LinearLayout toolbarContainer;
    public TextView labelText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.dialog_icon_packs, container, false);

        typeface = UiHelpers.getAppTypeface(activity);

        LinearLayout currentIconPackLayout = view.findViewById(R.id.current_icon_pack_layout);
        LinearLayout LinearLayout_filter = view.findViewById(R.id.LinearLayout_filter);
        horizontalScroll = view.findViewById(R.id.horizontalScroll);
        titleText = view.findViewById(R.id.title);
        appListContainer = view.findViewById(R.id.appListContainer);
        LinearLayout bottomLayout = view.findViewById(R.id.bottomLayout);
        statusText = view.findViewById(R.id.statusText);
        actionButton = view.findViewById(R.id.actionButton);
        labelText = view.findViewById(R.id.labelText);
        LinearLayout l_tr = view.findViewById(R.id.tr_eggs);
        toolbarContainer = view.findViewById(R.id.toolbarContainer);
        optionalButton = view.findViewById(R.id.btn_optional);
        optionalLayout = view.findViewById(R.id.optionalLayout);
        colorPreviewA = view.findViewById(R.id.f_color);

        // Left padding is 1% and right padding 3% of the width; on 1080 px that is 10 px and 32
        // px.
        horizontalScroll.setPadding(screenWidth/100, 0, 3*screenWidth/100, 0);
        // Initialize ScrollView and set layout params
        scrollView = view.findViewById(R.id.scrollView);

        // The params are RelativeLayout.LayoutParams, which fits a RelativeLayout parent, and the
        // height is 40% of the screen height, for example 960 px on a 2400 px display.
        ViewGroup.MarginLayoutParams spmParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                screenHeight*40/100
        );
        scrollView.setLayoutParams(spmParams);

        titleText.setTypeface(typeface);
        labelText.setTypeface(typeface);
        statusText.setTypeface(typeface);
        optionalButton.setTypeface(typeface);
        actionButton.setTypeface(typeface);
        colorPreviewA.setTypeface(typeface);

        // These four calls read the views found above and the typeface, so they must stay after
        // the findViewById and setTypeface steps.
        buildAppList();
        buildToolbar();
        setupActionButton();
        setupOptionalButton();

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // requireContext throws if the fragment is not attached; apply() writes the flag in the
        // background and does not block onResume.
        SharedPreferences prefs = requireContext().getSharedPreferences("orbit_onboarding_prefs", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("key_colorscheme_visited", true).apply();
    }

    public final void refreshAll(){

        // Not cancelable, so the user cannot dismiss it while the refresh below runs on this
        // thread; it is handed to the TaskRunner posted at the end.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(getString(R.string.action_loading));
        dialog.setCancelable(false);
        dialog.show();

        buildToolbar();            // refresh header layout

        buildToolbar();            // refresh header layout
        // Rebuilt so the button border takes the current value of UiHelpers.getColor2.
        setupActionButton();       // refresh custom action/cta btn

        setupOptionalButton();

        // Picks the icon reload path: icon_sync_mode set or text-only mode evicts and reloads
        // directly; line-icons mode calls LauncherReloader.reload first and then does the same;
        // any other mode skips the icon reload.
        if (MainActivity.getSharedPreferences(activity).getBoolean("icon_sync_mode", false)
                || UiHelpers.isTextOnlyMode(activity)){

            // iconCache is a static field and is checked for null before eviction.
            if (UiHelpers.iconCache != null) {
                UiHelpers.iconCache.evictAll();
            }
            LauncherCacheManager.reloadIcons(activity);
            LauncherCacheManager.reloadIconViews(activity);

        }else if (UiHelpers.isLineIconsMode(activity)){
            LauncherReloader.reload();

            if (UiHelpers.iconCache != null) {
                UiHelpers.iconCache.evictAll();
            }
            LauncherCacheManager.reloadIcons(activity);
            LauncherCacheManager.reloadIconViews(activity);

        }

        // These refreshes run in every mode, whichever icon branch was taken above.
        LauncherCacheManager.refreshHomeScreen(activity);
        LauncherCacheManager.refreshDock(activity);
        LauncherCacheManager.refreshFolders(activity);
        LauncherCacheManager.refreshAppDrawer(activity);

        // Notify the search list to refresh
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("search_apps_update"));
        LauncherCacheManager.refreshSearchList(activity);

        // Re-tint the DIY menu's selected tile, marker lines and title with the new colors
        for (int i = 0; i < MenuFragment.tileContainer.getChildCount(); i++) {
            View child = MenuFragment.tileContainer.getChildAt(i);
            if (child instanceof LinearLayout && child.getBackground() != null) {
                GradientDrawable cardBg = new GradientDrawable();
                cardBg.setColor(Color.parseColor("#000000"));
                // Corner radius is 2% and stroke 1/400 of MenuFragment's width; on 1080 px that
                // gives 21 px and 2 px.
                cardBg.setCornerRadius(MenuFragment.screenWidth * 2 / 100);
                cardBg.setStroke(MenuFragment.screenWidth / 400, UiHelpers.getColor2(activity));
                child.setBackground(cardBg);
            }
        }
        MenuFragment.verticalDivider.setBackgroundColor(UiHelpers.getColor2(activity));
        MenuFragment.horizontalDivider.setBackgroundColor(UiHelpers.getColor2(activity));
        MenuFragment.smallVerticalDivider.setBackgroundColor(UiHelpers.getColor2(activity));
        MenuFragment.bottomDivider.setBackgroundColor(UiHelpers.getColor2(activity));
        GradientDrawable panelBg = new GradientDrawable();
        panelBg.setColor(Color.parseColor("#000000"));
        // The title panel's stroke is twice as thick as the tiles' stroke: 1080/200 = 5 px.
        panelBg.setStroke(MenuFragment.screenWidth / 200, UiHelpers.getColor2(activity));
        panelBg.setCornerRadius(MenuFragment.screenWidth * 2 / 100);
        MenuFragment.titleText.setBackground(panelBg);

        LauncherCacheManager.
                refreshWidgets(activity);
        LauncherCacheManager.refreshShortcuts(activity);
        HomeFragment2.setupPulse(activity);

        // new Handler() uses the calling thread's Looper, so refreshAll must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new TaskRunner(dialog, 28), 1000);

    }

    public final void buildToolbar() {
        // Clearing first keeps repeated calls from refreshAll from stacking several headers.
        toolbarContainer.removeAllViews();

        LinearLayout header = new LinearLayout(activity);
        header.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 8*screenWidth/100));
        header.setGravity(Gravity.CENTER_VERTICAL);
        // The header is 8% of the width tall with a left inset of 3%, and each swatch is a square
        // of the same height.
        header.setPadding(3*screenWidth/100, 0, 0, 0);

        // Theme label
        TextView theme = new TextView(activity);
        theme.setText(R.string.theme);
        theme.setTypeface(typeface);
        theme.setTextColor(Color.parseColor("#efefef"));
        header.addView(theme);

        // First color swatch
        ImageView separator1 = new ImageView(activity);
        LinearLayout.LayoutParams sepParams1 = new LinearLayout.LayoutParams(
                8*screenWidth/100, 8*screenWidth/100);
        sepParams1.setMargins(2*screenWidth/100, 0, 3*screenWidth/100, 0);
        separator1.setLayoutParams(sepParams1);
        separator1.setBackgroundColor(UiHelpers.getColor1(activity));
        header.addView(separator1);

        TextView themeA = new TextView(activity);
        // The labels "2" and "3" sit before the second and third swatches; the first swatch
        // follows the theme label.
        themeA.setText("2");
        themeA.setTypeface(typeface);
        themeA.setTextColor(Color.parseColor("#efefef"));
        header.addView(themeA);

        // Second color swatch
        ImageView separator2 = new ImageView(activity);
        LinearLayout.LayoutParams sepParams2 = new LinearLayout.LayoutParams(
                8*screenWidth/100, 8*screenWidth/100);
        sepParams2.setMargins(2*screenWidth/100, 0, 3*screenWidth/100, 0);
        separator2.setLayoutParams(sepParams2);
        separator2.setBackgroundColor(UiHelpers.getColor2(activity));
        header.addView(separator2);

        TextView themeB = new TextView(activity);
        themeB.setText("3");
        themeB.setTypeface(typeface);
        themeB.setTextColor(Color.parseColor("#efefef"));
        header.addView(themeB);

        // Third color swatch
        ImageView separator3 = new ImageView(activity);
        LinearLayout.LayoutParams sepParams3 = new LinearLayout.LayoutParams(
                8*screenWidth/100, 8*screenWidth/100);
        sepParams3.setMargins(2*screenWidth/100, 0, 3*screenWidth/100, 0);
        separator3.setLayoutParams(sepParams3);
        separator3.setBackgroundColor(UiHelpers.getColor3(activity));
        header.addView(separator3);

        // Save Button
        ImageView btnSave = new ImageView(activity);
        LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams(
                8*screenWidth/100, 8*screenWidth/100);
        saveParams.setMargins(2*screenWidth/100, 0, 0, 0);
        btnSave.setLayoutParams(saveParams);
        btnSave.setImageResource(android.R.drawable.ic_menu_save);
        btnSave.setColorFilter(Color.WHITE);
        btnSave.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        header.addView(btnSave);

        // The same listener class is built with code 0 here and with code 1 for the action button
        // in setupActionButton.
        btnSave.setOnClickListener(new PresetClickListener(this, 0));

        toolbarContainer.addView(header);

        // Swatch listeners get indices 1 to 3 in swatch order; setupOptionalButton uses index 0 of
        // the same class.
        separator1.setOnClickListener(new ThemeOptionClickListener(this, 1));
        separator2.setOnClickListener(new ThemeOptionClickListener(this, 2));
        separator3.setOnClickListener(new ThemeOptionClickListener(this, 3));
    }

    public final void buildAppList() {
        // Cleared so that repeated calls do not duplicate cards; saved presets are added first,
        // then the built-in ones.
        appListContainer.removeAllViews();

        for (String savedTheme : UiHelpers.getUserColorPresets(activity)) {
            // Each saved entry is colors joined by "//"; an entry with fewer than two parts is
            // skipped, and a missing third color reuses the second.
            String[] p = savedTheme.split("//");
            if (p.length < 2) continue;

            String cA = p[0];
            String cB = p[1];
            String cC = (p.length > 2) ? p[2] : cB;

            // 1. Main Container (Fixed width for consistent icon size)
            FrameLayout themeCard = new FrameLayout(activity);
            // Card size is 12% by 8% of the width, for example 129 by 86 px on 1080 px.
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(screenWidth*12/100, 8*screenWidth/100);
            cardParams.setMargins(screenWidth/100, 0, screenWidth/100, 0);
            themeCard.setLayoutParams(cardParams);

            // 2. Color Preview Inner Layout
            LinearLayout colorContainer = new LinearLayout(activity);
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-1, -1);
            colorContainer.setLayoutParams(containerParams);

            ImageView colorA = new ImageView(activity);
            // One params object is shared by all three strips; width 0 with weight 1 splits the
            // card into equal thirds.
            LinearLayout.LayoutParams colorWeight = new LinearLayout.LayoutParams(0, -1, 1);
            colorA.setLayoutParams(colorWeight);
            // Color.parseColor throws IllegalArgumentException on a malformed saved color, which
            // ends this whole loop.
            colorA.setBackgroundColor(Color.parseColor(cA));

            ImageView colorB = new ImageView(activity);
            colorB.setLayoutParams(colorWeight);
            colorB.setBackgroundColor(Color.parseColor(cB));

            ImageView colorC = new ImageView(activity);
            colorC.setLayoutParams(colorWeight);
            colorC.setBackgroundColor(Color.parseColor(cC));

            colorContainer.addView(colorA);
            colorContainer.addView(colorB);
            colorContainer.addView(colorC);

            // 3. Clean White "X" Delete Button
            ImageView deleteBtn = new ImageView(activity);
            // The button is 5% of the width (54 px on 1080), and margins of -btnSize/4 (-13 px)
            // push it a quarter of its size past the card's top-end corner.
            int btnSize = 5 * screenWidth / 100;
            FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(btnSize, btnSize);
            btnParams.gravity = Gravity.TOP | Gravity.END;
            // Create negative margins relative to the size to make it "half-in, half-out"
            btnParams.setMargins(0, -btnSize / 4, -btnSize / 4, 0);
            deleteBtn.setLayoutParams(btnParams);
            deleteBtn.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
            deleteBtn.setColorFilter(Color.WHITE);
            deleteBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            deleteBtn.setPadding(screenWidth/100, screenWidth/100, screenWidth/100, screenWidth/100);

            // Subtle red circular background for the "X"
            GradientDrawable delBg = new GradientDrawable();
            delBg.setShape(GradientDrawable.OVAL);
            delBg.setColor(Color.parseColor("#CC3333"));
            deleteBtn.setBackground(delBg);

            // The raw saved string is passed with code 11 so the listener gets the exact entry
            // this card was built from.
            deleteBtn.setOnClickListener(new DispatchClickListener(this, 11, savedTheme));

            // The listener sits on the inner container, not the card, and the delete button is
            // added after it, so the button is drawn on top and gets its own taps.
            colorContainer.setOnClickListener(new ColorSchemeClickListener(this, cA, cB, cC, 1));

            // 4. Assemble
            themeCard.addView(colorContainer);
            themeCard.addView(deleteBtn);

            appListContainer.addView(themeCard);
        }

        // Built-in entries have two or three "//"-separated colors, and these cards show only the
        // first two.
        ArrayList<String> presets = new ArrayList<>();

        Log.e("accecntcolor1", UiHelpers.getColor3(activity)+"");

        presets.add("#4BA1D0//#A9BDEB//#cf5813");
        presets.add("#F24A59//#93DCC6//#93DCC6");
        presets.add("#CDFEF4//#FF9E5D//#FF9E5D");
        presets.add("#4BA1D0//#A9BDEB//#A9BDEB");
        presets.add("#2242FF//#FFEB65//#FFE979");
        presets.add("#5D565B//#FF8E00//#FF8235");
        presets.add("#5D565B//#FFF67F//#FFF67F");
        presets.add("#6E6EE3//#FF0A00//#FF0A00");
        presets.add("#00FF00//#FFD749//#00FF00");
        presets.add("#CFFFFC//#8FFFFA//#233435");
        presets.add("#FF4666//#07FFFF//#012013");
        presets.add("#ABD9FF//#FF4666//#131B32");
        presets.add("#6075FF//#FFFFFF//#202563");
        presets.add("#16F37F//#FFFFFF//#084E27");
        presets.add("#FCFF2B//#FFFFFF//#353805");
        presets.add("#69D3C7//#D33E62//#2B2B2B");
        presets.add("#FF8F03//#33FFFF");
        presets.add("#7B33FF//#FF0F12");
        presets.add("#87EDFF//#FF487F//#302037");
        presets.add("#89AEB7//#FF3B1A//#FF3B1A");
        presets.add("#FFFFFF//#FFFFFF//#616466");
        presets.add("#F6EEFF//#FFFFFF//#1C0A44");
        presets.add("#33FFFF//#FF8F03");
        presets.add("#30302F//#B83B17");
        presets.add("#14BB0E//#FF8F03");
        presets.add("#595959//#818181");
        presets.add("#65B8E6//#E20A0D");
        presets.add("#09B6FF//#E72AFD");
        presets.add("#70FF2B//#B2FFDA");
        presets.add("#E79B3F//#11FFFF");
        presets.add("#2A54C5//#46FF5B");
        presets.add("#689AFB//#2313FF");
        presets.add("#B82301//#827A43");

        // Built-in presets, shown as two-color cards
        for (int i = 0; i < presets.size(); i++) {
            String savedTheme = presets.get(i);
            String[] p = savedTheme.split("//");

            // A missing part becomes null, which is passed on to UiHelpers.parseColorOr with
            // Color.WHITE.
            String cA = p.length > 0 ? p[0] : null;
            String cB = p.length > 1 ? p[1] : null;

            LinearLayout themeCard = new LinearLayout(activity);
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(screenWidth*12/100, 8*screenWidth/100);
            // These margins are half those of the saved cards: screenWidth/200 instead of
            // screenWidth/100.
            cardParams.setMargins(screenWidth/200, 0, screenWidth/200, 0);
            themeCard.setLayoutParams(cardParams);

            // --- color preview --- //

            ImageView colorA = new ImageView(activity);
            // Two fixed strips of 5% each fill 10% of a card 12% wide, leaving the rest of the
            // card uncovered.
            colorA.setLayoutParams(new LinearLayout.LayoutParams(5 * screenWidth / 100, -1));
            colorA.setBackgroundColor(UiHelpers.parseColorOr(Color.WHITE, cA));

            ImageView colorB = new ImageView(activity);
            colorB.setLayoutParams(new LinearLayout.LayoutParams(5 * screenWidth / 100, -1));
            colorB.setBackgroundColor(UiHelpers.parseColorOr(Color.WHITE, cB));

            themeCard.addView(colorA);
            themeCard.addView(colorB);

            // The whole split array p is passed with code 0, so the listener also gets a third
            // color when the entry has one.
            themeCard.setOnClickListener(new ColorSchemeClickListener(this, cA, cB, p, 0));

            appListContainer.addView(themeCard);
        }
    }

    public final void setupActionButton() {

        LinearLayout.LayoutParams funcParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inset 10% of the width on each side; on 1080 px that is 108 px.
        funcParams.setMargins(10*screenWidth/100, 0, 10*screenWidth/100, 0);
        actionButton.setLayoutParams(funcParams);

        // Black fill with a border in the color from UiHelpers.getColor2; the stroke is half the
        // corner radius, for example 5 px stroke and 10 px radius on 1080 px.
        GradientDrawable gdb = new GradientDrawable();
        gdb.setColor(Color.parseColor("#000000"));
        gdb.setCornerRadius(screenWidth/100);
        gdb.setStroke(screenWidth/200, UiHelpers.getColor2(activity));
        actionButton.setBackground(gdb);
        actionButton.setOnClickListener(new PresetClickListener(this, 1));

    }

    public final void setupOptionalButton(){

        // On API levels below 27 (O_MR1) the whole optional layout is hidden and no listener is
        // attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {

            // Optional button setup
            LinearLayout.LayoutParams optionalParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            optionalParams.setMargins(10 * screenWidth / 100, 0, 10 * screenWidth / 100, 0);
            optionalButton.setLayoutParams(optionalParams);

            GradientDrawable gdb = new GradientDrawable();
            gdb.setColor(Color.parseColor("#000000"));
            gdb.setCornerRadius(screenWidth / 100);
            gdb.setStroke(screenWidth / 200, UiHelpers.getColor2(activity));
            optionalButton.setBackground(gdb);
            optionalButton.setOnClickListener(new ThemeOptionClickListener(this, 0));

        }else{
            optionalLayout.setVisibility(View.GONE);
        }

    }

    /**
     * previewId is handed to the PickerBridge that handles the positive button, and currentColor
     * becomes the picker's first starting color.
     */
    public final void showColorPickerDialog(final int previewId, int currentColor) {
        // Initialize the builder
        PickerDialogBuilder builder = PickerDialogBuilder.with(activity);

        // Configure the builder
        ((DialogParams) ((PickerBridge) builder.dialogBuilder).params).title = getString(R.string.action_copy);
        ((Integer[]) builder.initialColors)[0] = currentColor;  // Set the current color
        // The builder's fields are reached through casts, so builder.dialogBuilder must be a
        // PickerBridge whose params is a DialogParams, and initialColors must be an Integer array
        // with at least one slot.
        builder.presetsEnabled = true;
        PickerView pickerView = (PickerView) builder.pickerView;
        pickerView.setRenderer(LauncherCacheManager.createRenderer(1));  // Set color renderer
        // The renderer and density are set on the same PickerView that receives the callback
        // below.
        pickerView.setDensity(12);  // Set density of color picker
        CategoryCallback callback = new CategoryCallback();
        ((PickerView) builder.pickerView).listeners.add(callback);  // Register the color picker callback

        // Set positive button action
        String string = getString(R.string.action_loading);  // Positive button text
        // The positive button text comes from R.string.action_loading, the same string the refresh
        // progress dialog shows.
        PickerBridge positiveTarget = new PickerBridge(this, previewId);  // Positive button listener

        // Set the positive button text and action
        PositiveClickListener positiveAction = new PositiveClickListener(builder, positiveTarget);
        DialogParams helper = (DialogParams) ((PickerBridge) builder.dialogBuilder).params;
        helper.positiveText = string;
        helper.positiveListener = positiveAction;

        // Set negative button action
        String string2 = getString(2131820689);  // Negative button text
        // The negative text is loaded by a raw resource id instead of an R constant, and its
        // listener is built with code 1.
        ButtonClickListener onClickListener = new ButtonClickListener(1);

        // Set the negative button text and action
        DialogParams helper2 = (DialogParams) ((PickerBridge) builder.dialogBuilder).params;
        helper2.negativeText = string2;
        helper2.negativeListener = onClickListener;

        // Show the color picker dialog
        builder.build().show();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an androidx.fragment.app.FragmentActivity, or this cast throws
        // ClassCastException.
        this.activity = (androidx.fragment.app.FragmentActivity) context;
        // onCreateView builds every size from screenWidth and screenHeight, so these must be set before it
        // runs. At 0, every percentage size there becomes 0.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

}
