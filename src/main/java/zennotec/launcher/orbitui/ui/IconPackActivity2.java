/*
 * Builds a settings screen for app icon style. The screen offers a default mode with an optional
 * adaptive shape, an Orbit mode and a third-party icon pack. onCreate binds the views and restores
 * the stored mode into iconMode ("DEFAULT", "ORBIT" or "THIRD_PARTY"), selectedIconPackPackage,
 * iconPackLabel and isAdaptiveEnabled. It then builds the shape tiles, highlights the mode buttons
 * and draws a four-app preview. refreshIconGrid is the central redraw: it reads that shared state,
 * the adaptive switch and the stored "adaptive_shape_string" to pick and shape each preview icon.
 * Mode buttons, the apply button and shape tiles hand their clicks to IconPackOptionListener or
 * DispatchClickListener, chosen by an integer code, and changes reveal the initially hidden apply
 * button.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.IconLoader;

import app.ops.DispatchTask;
import app.ops.InsetsListener;
import base.BaseActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RelativeCornerSize;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Views and selection state are public fields, reachable by the listener and adapter objects that
 * are given this activity.
 */
public class IconPackActivity2 extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    /** Read by IconPackOptionListener; the same value as DEFAULT_INDEX. */
    public static final int ZERO_INT = DEFAULT_INDEX;

    /**
     * Set to this at the start of onCreate; used both as the Context for helper calls and as the
     * activity passed to listeners.
     */
    public IconPackActivity2 context;

    // --- Fields & State ---
    public GridLayout iconGrid;
    /**
     * defaultOptions holds the adaptive switch and shape rows; thirdPartyOptions holds the icon
     * pack card. updateModeViews shows exactly one of the two.
     */
    public LinearLayout defaultOptions, thirdPartyOptions, shapeContainer;
    /**
     * adaptiveRow and iconPackRow are the parents of the adaptive switch and the shape container,
     * captured in onCreate. They stay null when a parent is not a View, and callers check for
     * that.
     */
    public View thirdPartyCard, adaptiveRow, iconPackRow;
    public ImageView thirdPartyIcon;
    public TextView thirdPartyName, titleText, defaultLabel;
    public RadioButton thirdPartyRadio;
    public SwitchCompat adaptiveSwitch;
    public Button applyButton;
    /**
     * The apply button's original background, saved before any tint so that updateModeViews can
     * put it back after the unlock style replaced it.
     */
    public Drawable applyButtonBackground;

    /**
     * Compared with equals against the three mode strings throughout; any other value falls into
     * the else branches.
     */
    public String iconMode = "DEFAULT";
    /**
     * "default_app" marks "no third-party pack"; onCreate, refreshIconGrid and updateModeViews
     * test for it before using the package name.
     */
    public String selectedIconPackPackage = "default_app";
    /**
     * Shown as the screen title and on the third-party card. For a pack it is the app label, or
     * the raw package name when the label lookup fails.
     */
    public String iconPackLabel = "Default";
    /**
     * Set for ORBIT (by onCreate or the Orbit button, IconPackOptionListener 3) and cleared by the
     * other mode buttons; refreshIconGrid adapts icons and draws shapes while it is set.
     */
    public boolean isAdaptiveEnabled = false;
    /**
     * Launcher activities, queried in onCreate and queried again by refreshIconGrid if this list
     * is empty. Only the first few entries are ever drawn.
     */
    public List<ResolveInfo> cachedAppsList = new ArrayList<>();
    /**
     * Mode buttons; updateModeViews highlights the one that matches iconMode.
     */
    public TextView defaultOption, orbitOption, thirdPartyOption;

    /**
     * Views must be bound and the mode state restored before the calls at the end, since
     * setShapeSectionVisibility, updateModeViews and refreshIconGrid all read them.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_pack_layout);
         context = this;

        if (getSupportActionBar() != null) getSupportActionBar().hide();

        // Content draws behind the transparent status and navigation bars; the insets listener set
        // on the root further down supplies the spacing.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        iconGrid = findViewById(R.id.iconGrid);
        defaultOptions = findViewById(R.id.defaultOptions);
        thirdPartyOptions = findViewById(R.id.thirdPartyOptions);
        shapeContainer = findViewById(R.id.shapeContainer);
        thirdPartyCard = findViewById(R.id.thirdPartyCard);
        // The icon, name and radio ids are looked up inside the third-party card, not in the whole
        // layout.
        thirdPartyIcon = thirdPartyCard.findViewById(R.id.appIcon);
        thirdPartyName = thirdPartyCard.findViewById(R.id.appName);
        thirdPartyRadio = thirdPartyCard.findViewById(R.id.radio);

        defaultOption = findViewById(R.id.defaultOption);
        orbitOption = findViewById(R.id.orbitOption);
        thirdPartyOption = findViewById(R.id.thirdPartyOption);
        titleText = findViewById(R.id.titleText);
        defaultLabel = findViewById(R.id.defaultLabel);
        adaptiveSwitch = findViewById(R.id.adaptiveSwitch);

        // The parent rows are kept so visibility changes can hide a whole row, not just the switch
        // or the tile strip.
        if (adaptiveSwitch != null && adaptiveSwitch.getParent() instanceof View) {
            adaptiveRow = (View) adaptiveSwitch.getParent();
        }
        if (shapeContainer != null && shapeContainer.getParent() instanceof View) {
            iconPackRow = (View) shapeContainer.getParent();
        }

        findViewById(R.id.backButton).setOnClickListener(v -> finish());
        
        applyButton = findViewById(R.id.applyButton);
        // Taken before the tint below is applied; updateModeViews restores this object.
        applyButtonBackground = applyButton.getBackground();
        applyButton.setOnClickListener(new IconPackOptionListener(this, 1));
        
        applyButton.setBackgroundTintList(ColorStateList.valueOf(UiHelpers.getColor1(context)));
        
        // Hidden until something changes; showApplyButton slides it in.
        applyButton.setVisibility(View.GONE);
        
        Typeface typeface = UiHelpers.getAppTypeface(context);

        ((TextView) findViewById(R.id.adaptiveLabel)).setTypeface(typeface);
        ((TextView) findViewById(R.id.shapeLabel)).setTypeface(typeface);
        defaultLabel.setTypeface(typeface);
        ((TextView) findViewById(R.id.lineIconsLabel)).setTypeface(typeface);
        titleText.setTypeface(typeface);
        defaultOption.setTypeface(typeface);
        orbitOption.setTypeface(typeface);
        thirdPartyOption.setTypeface(typeface);
        applyButton.setTypeface(typeface);
        ((TextView) findViewById(R.id.noteText)).setTypeface(typeface);
        View rootInsetsView = findViewById(R.id.root);
        // With decor fitting turned off, window insets on the root are handled by this listener.
        InsetsListener insetsListener = new InsetsListener(17);
        ViewCompat.setOnApplyWindowInsetsListener(rootInsetsView, insetsListener);

        // Same query as the fallback in refreshIconGrid: every activity that declares ACTION_MAIN
        // with the LAUNCHER category.
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory("android.intent.category.LAUNCHER");
        cachedAppsList = context.getPackageManager().queryIntentActivities(main, 0);

        // Orbit mode wins over any stored pack. Otherwise a non-empty package other than
        // "default_app" selects THIRD_PARTY, and anything else selects DEFAULT.
        if (UiHelpers.isLineIconsMode(context)) {
            iconMode = "ORBIT";
            isAdaptiveEnabled = true; 
            iconPackLabel = "Orbit"; 
        } else {
            selectedIconPackPackage = UiHelpers.getIconPackName(context);
            if (!selectedIconPackPackage.equals("default_app") && !selectedIconPackPackage.isEmpty()) {
                iconMode = "THIRD_PARTY";
                iconPackLabel = selectedIconPackPackage;
                // getApplicationInfo throws when the package is not installed. The exception is
                // swallowed, so iconPackLabel keeps the package name set just above.
                try {
                    PackageManager pm = context.getPackageManager();
                    ApplicationInfo info = pm.getApplicationInfo(selectedIconPackPackage, 0);
                    iconPackLabel = info.loadLabel(pm).toString();
                } catch (Exception e) {
                }
            } else {
                iconMode = "DEFAULT";
                iconPackLabel = "Default";
            }
            // Only Orbit mode starts with the adaptive flag set.
            isAdaptiveEnabled = false;
             
        }

        // Load adaptive preferences
        SharedPreferences prefs = MainActivity.getSharedPreferences(context);
        // The switch state is stored apart from the mode. setShapeSectionVisibility acts only in
        // DEFAULT mode, so in the other modes this call leaves the rows alone.
        boolean savedState = prefs.getBoolean("is_adaptive_icon", false);
        // Restored before the change listener is attached below, so restoring the value does not
        // redraw the grid or reveal the apply button.
        adaptiveSwitch.setChecked(savedState);
        setShapeSectionVisibility(savedState);

        // Listeners
        defaultOption.setOnClickListener(new IconPackOptionListener(this, 2));
        orbitOption.setOnClickListener(new IconPackOptionListener(this, 3));
        thirdPartyOption.setOnClickListener(new IconPackOptionListener(this, 4));

        // openThemePicker decides by current mode whether to list icon packs or show the Orbit
        // dialog.
        if (thirdPartyCard != null) {
            thirdPartyCard.setOnClickListener(v -> { 
                  openThemePicker();
            });
            // The radio only shows state, so taps fall through to the card's listener.
            thirdPartyRadio.setClickable(false);
        }
            // Toggling the switch shows or hides the shape tiles, redraws the preview with or
            // without shapes, and reveals the apply button.
            adaptiveSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                setShapeSectionVisibility(isChecked);
                refreshIconGrid();
                showApplyButton();
            });

        // Tiles first, then mode highlights and rows, then the preview, which reads the switch and
        // the stored shape.
        populateShapeOptions();
        updateModeViews();
        refreshIconGrid();
    }

    /**
     * Inflates one shape tile into shapeContainer. value has the form "type//tl//tr//bl//br", and
     * currentVal is the stored shape string used to mark the selected tile.
     */
    public final void addShapeOption(String name, String value, String currentVal) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_shape, shapeContainer, false);
        
        ShapeableImageView img = view.findViewById(R.id.shapeIcon);
        TextView txt = view.findViewById(R.id.shapeName);
        txt.setText(name);
        txt.setTypeface(UiHelpers.getAppTypeface(context));
        // Selection needs an exact string match, so a null or differently formatted stored value
        // selects no tile.
        boolean isSelected = (currentVal != null && currentVal.equals(value));
        
        // The selected tile gets a rounded accent background and a 4 px white stroke around its
        // preview; the others have no background and no stroke.
        if (isSelected) {
            txt.setTextColor(Color.WHITE);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(UiHelpers.getColor1(context));
            bg.setCornerRadius(UiHelpers.dpToPx(context, 8));
            view.setBackground(bg);
            img.setStrokeWidth(4);
            img.setStrokeColor(ColorStateList.valueOf(Color.WHITE));
        } else {
            txt.setTextColor(Color.WHITE);
            view.setBackground(null);
            img.setStrokeWidth(0);
        }

        // Code 0 is the shape-pick path, which carries this tile's value string.
        view.setOnClickListener(new DispatchClickListener(this, 0, value));

        // The tile is added before it is shaped. If any step in the try block throws, for example
        // on a malformed value, the tile stays visible with whatever shape it had reached.
        shapeContainer.addView(view);

        try {
            UiHelpers.applyDefaultShape(context, img);
            GradientDrawable colorBox = new GradientDrawable();
            colorBox.setColor(Color.DKGRAY);
            img.setImageDrawable(colorBox);
        // Each corner number is divided by 180 and capped at 0.5 of the view size.
        // "0//90//90//90//90" gives 0.5 on every corner, a circle, while "0//20//20//20//20" gives
        // about 0.111.
        String[] parts = value.split("//");
        int type = Integer.parseInt(parts[0]);
        // Teardrop "0//90//17//90//90" traces to top-left 0.5, top-right 17/180 ≈ 0.094,
        // bottom-left 0.5 and bottom-right 0.5.
        float tl = Math.min(0.5f, Integer.parseInt(parts[1]) / 180f); 
        float tr = Math.min(0.5f, Integer.parseInt(parts[2]) / 180f); 
        float bl = Math.min(0.5f, Integer.parseInt(parts[3]) / 180f);
        float br = Math.min(0.5f, Integer.parseInt(parts[4]) / 180f);
            // type is passed as the Material corner family, where 0 is rounded and 1 is cut.
            ShapeAppearanceModel.Builder builder = img.getShapeAppearanceModel().toBuilder();
            builder.setTopLeftCorner(type, new RelativeCornerSize(tl));
            builder.setTopRightCorner(type, new RelativeCornerSize(tr));
            builder.setBottomLeftCorner(type, new RelativeCornerSize(bl));
            builder.setBottomRightCorner(type, new RelativeCornerSize(br));
            img.setShapeAppearanceModel(builder.build());
        } catch (Exception e) {}
    }

    /**
     * Shared highlight for the three mode buttons: the rounded highlight drawable, tinted with the
     * first theme color, or no background at all.
     */
    public final void setSelectedBackground(TextView view, boolean isSelected) {
        if (isSelected) {
            view.setBackgroundResource(R.drawable.highlight_background_rounded);
            int colorVal = UiHelpers.getColor1(context);
            view.getBackground().setTint(colorVal);
        } else {
            view.setBackground(null);
        }
    }

    /**
     * Rebuilds the preview from scratch on every call. Each cell is a fifth of the screen width,
     * so 1080 px gives 216 px cells, laid out in at most four columns.
     */
    public final void refreshIconGrid() {
        if (titleText != null) titleText.setText(iconPackLabel);
        iconGrid.removeAllViews();
        
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int columnWidth = screenWidth / 5;
        
        // Re-queries the launcher activities if the cached list was empty or null.
        if (cachedAppsList == null || cachedAppsList.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN, null);
            main.addCategory("android.intent.category.LAUNCHER");
            cachedAppsList = context.getPackageManager().queryIntentActivities(main, 0);
        }
        
        List<ResolveInfo> selectedApps = new ArrayList<>();

        // For a real pack, apps for which IconLoader returns an icon when no fallback is given
        // come first. The rest of the four slots are then filled in list order. IconLoader.prepare
        // runs before any getIcon call in this pass.
        if (iconMode.equals("THIRD_PARTY") && !selectedIconPackPackage.equals("default_app")) {
            IconLoader.prepare();
            for (ResolveInfo info : cachedAppsList) {
                if (selectedApps.size() >= 4) break;
                String pkg = info.activityInfo.packageName;
                String actName = info.activityInfo.name;
                Drawable d = IconLoader.getIcon(context, selectedIconPackPackage, pkg, actName, null);
                if (d != null) selectedApps.add(info);
            }
            if (selectedApps.size() < 4) {
                for (ResolveInfo info : cachedAppsList) {
                    if (selectedApps.size() >= 4) break;
                    // The contains check stops an app that was already chosen in the first pass
                    // from being added twice.
                    if (!selectedApps.contains(info)) selectedApps.add(info);
                }
            }
        } else {
            // Other modes take the first four apps, or fewer if the list is shorter; an empty list
            // leaves the grid empty.
            int count = 0;
            int fetchLimit = 4; 
            while (count < Math.min(fetchLimit, cachedAppsList.size())) {
                selectedApps.add(cachedAppsList.get(count));
                count++;
            }
        }

        for (int i = 0; i < selectedApps.size(); i++) {
            ResolveInfo info = selectedApps.get(i);
            String pkg = info.activityInfo.packageName;
            String actName = info.activityInfo.name;
            CharSequence labelSeq = info.loadLabel(context.getPackageManager());
            String label = labelSeq != null ? labelSeq.toString() : pkg;
            
            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            itemLayout.setGravity(Gravity.CENTER);
            
            // Row i / 4 and column i % 4 with weight 1. For example, i = 3 lands in row 0, column
            // 3; with at most four items every icon sits in row 0.
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(
                    GridLayout.spec(i / 4),
                    GridLayout.spec(i % 4, 1f)
            );
            layoutParams.width = columnWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.setMargins(8, 24, 8, 8);
            
            itemLayout.setLayoutParams(layoutParams);

            ShapeableImageView iconView = new ShapeableImageView(context);
            // 50 dp converted to pixels, for example 50 × 2.75 density ≈ 137 px square.
            int iconSize = (int) (50 * getResources().getDisplayMetrics().density);
            iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));

            TextView titleView = new TextView(context);
            titleView.setText(label);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(12);
            titleView.setGravity(Gravity.CENTER);
            titleView.setSingleLine(true);

            Drawable finalIcon = null;

            // Icon source by mode. A real pack uses IconLoader with the system icon as fallback.
            // DEFAULT and ORBIT load the activity icon, then the app icon, then the system icon.
            // The last branch runs for THIRD_PARTY with "default_app" or any unrecognised mode.
            if (iconMode.equals("THIRD_PARTY") && !selectedIconPackPackage.equals("default_app")) {
                Drawable defaultFallback = ContextCompat.getDrawable(context, android.R.drawable.sym_def_app_icon);
                finalIcon = IconLoader.getIcon(context, selectedIconPackPackage, pkg, actName, defaultFallback);
            } else if (iconMode.equals("DEFAULT")) {
                finalIcon = info.loadIcon(context.getPackageManager());
                if (finalIcon == null) {
                    try {
                        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkg, 0);
                        finalIcon = context.getPackageManager().getApplicationIcon(appInfo);
                    } catch (Exception ex) {
                        finalIcon = ContextCompat.getDrawable(context, android.R.drawable.sym_def_app_icon);
                    }
                }
            } else if (iconMode.equals("ORBIT")) {
                finalIcon = info.loadIcon(context.getPackageManager());
                if (finalIcon == null) {
                    try {
                        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkg, 0);
                        finalIcon = context.getPackageManager().getApplicationIcon(appInfo);
                    } catch (Exception ex) {
                        finalIcon = ContextCompat.getDrawable(context, android.R.drawable.sym_def_app_icon);
                    }
                }
            } else {
                finalIcon = UiHelpers.loadIconDrawable(context, pkg, actName, null, null);
                if (finalIcon == null) finalIcon = info.loadIcon(context.getPackageManager());
            }
            
            // Final guard, so every later step has a drawable to work with.
            if (finalIcon == null) {
                finalIcon = ContextCompat.getDrawable(context, android.R.drawable.sym_def_app_icon);
            }

            // In Orbit mode or with the adaptive flag set, the icon is passed through
            // LauncherReloader.adaptIcon. The key is the package plus activity name, and the
            // background is the second theme color.
            if (iconMode.equals("ORBIT") || isAdaptiveEnabled) {
                int bgColor = UiHelpers.getColor2(context); 
                String key = pkg + actName;
                finalIcon = reload.LauncherReloader.adaptIcon(context, finalIcon, key, bgColor);
            }

            iconView.setImageDrawable(finalIcon);
            
            // Pack icons are shown as-is: square corners, no background and no stroke.
            if (iconMode.equals("THIRD_PARTY")) {
                ShapeAppearanceModel.Builder builder = iconView.getShapeAppearanceModel().toBuilder();
                builder.setAllCornerSizes(0f);
                iconView.setShapeAppearanceModel(builder.build());
                iconView.setBackgroundColor(Color.TRANSPARENT);
                iconView.setStrokeWidth(0);
                iconView.setImageDrawable(finalIcon);
            } else {
                // Either the switch or the adaptive flag starts from the default shape. The nested
                // checks then cover Orbit with the switch on, Orbit with the switch off, and the
                // switch on outside Orbit.
                if (adaptiveSwitch.isChecked() || isAdaptiveEnabled) {
                    UiHelpers.applyDefaultShape(context, iconView);
                    if (isAdaptiveEnabled) {
                        // Orbit with the switch on: the stored shape string is parsed the same way
                        // as the tiles. It builds a black-filled plate with a 3 px accent stroke
                        // that is layered under the icon.
                        if (adaptiveSwitch.isChecked()) {
                             
                            Context ctx = context;
                            String shapeStr = MainActivity.getSharedPreferences(ctx).getString("adaptive_shape_string", "");
                            ShapeAppearanceModel shapeModel;
                            if (shapeStr != null && !shapeStr.isEmpty()) {
                                try {
                                    String[] vals = shapeStr.split("//");
                                    int type = Integer.parseInt(vals[0]);
                                    float p1 = Math.min(0.5f, Integer.parseInt(vals[1]) / 180f);
                                    float p2 = Math.min(0.5f, Integer.parseInt(vals[2]) / 180f);
                                    float p3 = Math.min(0.5f, Integer.parseInt(vals[3]) / 180f);
                                    float p4 = Math.min(0.5f, Integer.parseInt(vals[4]) / 180f);

                                    RelativeCornerSize topLeftSize = new RelativeCornerSize(p1);
                                    RelativeCornerSize topRightSize = new RelativeCornerSize(p2);
                                    RelativeCornerSize bottomLeftSize = new RelativeCornerSize(p3);
                                    RelativeCornerSize bottomRightSize = new RelativeCornerSize(p4);
                                    // The corners come from indexes 1 to 4 as top-left, top-right,
                                    // bottom-left and bottom-right, the same order addShapeOption
                                    // uses.
                                    shapeModel = ShapeAppearanceModel.builder()
                                            .setTopLeftCorner(type, topLeftSize)
                                            .setTopRightCorner(type, topRightSize)
                                            .setBottomRightCorner(type, bottomRightSize)
                                            .setBottomLeftCorner(type, bottomLeftSize)
                                            .build();
                                } catch (Exception ex) {
                                    // Fallback: plain corners with a fixed absolute size
                                    shapeModel = ShapeAppearanceModel.builder()
                                            .setAllCorners(new RoundedCornerTreatment())
                                            .setAllCornerSizes(new AbsoluteCornerSize(70.0f))
                                            .build();}
                            } else {
                                // With no stored shape, the plate uses rounded corners with a
                                // fixed absolute size of 70 px, the same as the parse-failure
                                // fallback.
                                shapeModel = ShapeAppearanceModel.builder()
                                        .setAllCorners(new RoundedCornerTreatment())
                                        .setAllCornerSizes(new AbsoluteCornerSize(70.0f))
                                        .build();
                            }
                            MaterialShapeDrawable drawable = new MaterialShapeDrawable(shapeModel);                            drawable.setFillColor(ColorStateList.valueOf(Color.BLACK));
                            int strokeColor = UiHelpers.getColor1(context);
                            drawable.setStrokeWidth(3f);
                            ColorStateList strokeColors = ColorStateList.valueOf(strokeColor);
                            drawable.setStrokeColor(strokeColors);
                            // A LayerDrawable draws its layers in array order, so the shape plate
                            // sits beneath the icon.
                            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, finalIcon});
                            finalIcon = layerDrawable;
                            iconView.setBackgroundColor(0);
                            iconView.setStrokeWidth(0);
                        } else {
                            iconView.setBackgroundColor(0);
                            iconView.setStrokeWidth(0);
                        }
                    } else {
                        if (adaptiveSwitch.isChecked()) {
                            // Outside Orbit, the switch adds a translucent white backdrop (alpha
                            // 0x33, about 20%) behind the default-shaped icon.
                            iconView.setBackgroundColor(Color.parseColor("#33FFFFFF"));
                            iconView.setStrokeWidth(0);
                        } else {
                            iconView.setBackgroundColor(0);
                            iconView.setStrokeWidth(0);
                        }
                    }
                } else {
                    // Neither switch nor flag: the corners are squared off and there is no
                    // backdrop.
                    ShapeAppearanceModel.Builder builder = iconView.getShapeAppearanceModel().toBuilder();
                    builder.setAllCornerSizes(0f);
                    iconView.setShapeAppearanceModel(builder.build());
                    iconView.setBackgroundColor(0);
                    iconView.setStrokeWidth(0);
                }
                // Set after the shape work, because in the Orbit case finalIcon was replaced by
                // the layered drawable.
                iconView.setImageDrawable(finalIcon);
            }

            itemLayout.addView(iconView);
            itemLayout.addView(titleView);
            iconGrid.addView(itemLayout);
        }
    }

    /**
     * Clears the tiles first, so repeated calls such as refreshShapes do not duplicate them. It
     * then adds seven preset shapes and marks the one equal to the stored string.
     */
    public final void populateShapeOptions() {
        shapeContainer.removeAllViews();
        Context ctx = context;
        boolean shapesEnabled = UiHelpers.isIconSyncEnabled;
        String shapeStr = MainActivity.getSharedPreferences(ctx).getString("adaptive_shape_string", "");

        addShapeOption("Circle", "0//90//90//90//90", shapeStr);
        addShapeOption("Square", "0//10//10//10//10", shapeStr);
        addShapeOption("Rounded", "0//20//20//20//20", shapeStr);
        addShapeOption("Squircle", "0//40//40//40//40", shapeStr);
        addShapeOption("Teardrop", "0//90//17//90//90", shapeStr);
        addShapeOption("Cylinder", "0//90//90//32//32", shapeStr);
        // The only preset with corner family 1 (cut), so its corners are bevelled, not rounded.
        addShapeOption("Cut","1//41//41//69//69" , shapeStr);
    }

    /**
     * Animates only on the first reveal: the button starts transparent and shifted down by its own
     * height, then rises and fades in over 300 ms. Later calls while it is visible do nothing.
     */
    public final void showApplyButton() {
        View applyContainer = findViewById(R.id.applyButton);
        if (applyContainer.getVisibility() != View.VISIBLE) {
            applyContainer.setVisibility(View.VISIBLE);
            applyContainer.setAlpha(0f);
            applyContainer.setTranslationY(applyContainer.getHeight());
            applyContainer.animate().alpha(1f).translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    /** After a shape tile is picked (DispatchClickListener 0): the change can be applied. */
    public final void refreshPreview() {
        showApplyButton();
    }

    /** Rebuilds the shape tiles so the newly stored shape is the selected one. */
    public final void refreshShapes() {
        populateShapeOptions();
    }

    /** Redraws the preview icons in the newly stored shape. */
    public final void refreshIcons() {
        refreshIconGrid();
    }

    /**
     * DEFAULT and THIRD_PARTY open a bottom sheet of installed icon packs; Orbit opens a centred
     * information dialog instead.
     */
    public final void openThemePicker() {
        if (iconMode.equals("DEFAULT") || iconMode.equals("THIRD_PARTY")){
            final BottomSheetDialog dialog = new BottomSheetDialog(context);
            dialog.setContentView(R.layout.iconpack_picker_layout);
            
            RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
            // Orientation 1 is vertical, not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(context, 1, false));
            
            PackageManager pm = context.getPackageManager();
            // Packs are found through two theme intent actions with metadata requested. The two
            // result lists are concatenated in that order.
            List<ResolveInfo> adw = pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), PackageManager.GET_META_DATA);
            adw.addAll(pm.queryIntentActivities(new Intent("com.teslacoilsw.launcher.THEME"), PackageManager.GET_META_DATA));
            // DispatchTask code 4 holds the dialog so that picking a pack can close it.
            recyclerView.setAdapter(new AppListAdapter(this, adw, new DispatchTask(this, 4, dialog), 0));
            
            dialog.show();
        } else {
            // Orbit dialog width is 85% of the screen, for example 1080 × 0.85 = 918 px, with
            // wrap-content height.
            int width = context.getResources().getDisplayMetrics().widthPixels;
            Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.iconpack_picker_layout2); 
            // Back presses and outside taps do not close it; the ok button's dismiss is the only
            // way out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
                window.setLayout((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                
                // Padding around the dialog content
                 int padding = UiHelpers.dpToPx(context, 16);
                 // 16 dp of padding on the decor view keeps the card off the window edges.
                 window.getDecorView().setPadding(padding, padding, padding, padding);

                UiHelpers.applyEdgeToEdge(window);
            }
            
            ConstraintLayout root = dialog.findViewById(R.id.root);
            LinearLayout layout = dialog.findViewById(R.id.main);
            TextView title = dialog.findViewById(R.id.title);
            TextView ok = dialog.findViewById(R.id.ok);

            // Modern Background: Semi-transparent dark with rounded corners and stroke
            if (layout != null) {
                android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
                bg.setCornerRadius(UiHelpers.dpToPx(context, 20));
                // Alpha 200 of 255 gives a mostly opaque black card, and the stroke alpha 100
                // keeps the border faint.
                bg.setColor(Color.argb(200, 0, 0, 0)); // Semi-transparent dark
                bg.setStroke((int)UiHelpers.dpToPx(context, 1), Color.argb(100, 255, 255, 255)); // Subtle white stroke
                layout.setBackground(bg);
            }
            
            if (title != null) {
                title.setTypeface(UiHelpers.getAppTypeface(context));
            }
            if (ok != null) {
                ok.setTypeface(UiHelpers.getAppTypeface(context));
                ok.setOnClickListener(v -> dialog.dismiss());
            }
            
            if (root != null) {
                // The full-screen root is dimmed with alpha 120 behind the card.
                root.setBackgroundColor(Color.argb(120, 0, 0, 0)); 
            }

            dialog.show();
        }
    }

    /**
     * Acts only in DEFAULT mode. It prefers the row captured in onCreate, then the container's
     * current parent, then the container itself.
     */
    public final void setShapeSectionVisibility(boolean visible) {
        if (!iconMode.equals("DEFAULT")) return;
        int vis = visible ? View.VISIBLE : View.GONE;
        if (defaultLabel != null) defaultLabel.setVisibility(vis);
        if (iconPackRow != null) {
            iconPackRow.setVisibility(vis);
        } else if (shapeContainer != null) {
             if (shapeContainer.getParent() instanceof View) {
                 View parent = (View) shapeContainer.getParent();
                 parent.setVisibility(vis);
            } else {
                shapeContainer.setVisibility(vis);
            }
        }
    }

    /**
     * Syncs the mode highlights, the option panels and the apply button style with iconMode; it
     * must run after any mode change.
     */
    public final void updateModeViews() {
        setSelectedBackground(defaultOption, iconMode.equals("DEFAULT"));
        setSelectedBackground(orbitOption, iconMode.equals("ORBIT"));
        setSelectedBackground(thirdPartyOption, iconMode.equals("THIRD_PARTY"));
        
        // THIRD_PARTY shows the pack card with its label, a checked accent radio and the pack's
        // app icon.
        if (iconMode.equals("THIRD_PARTY")) {
            defaultOptions.setVisibility(View.GONE);
            thirdPartyOptions.setVisibility(View.VISIBLE);
            thirdPartyName.setText(iconPackLabel);
             // Ensure font is applied if text is set dynamically
             thirdPartyName.setTypeface(UiHelpers.getAppTypeface(context)); 
            thirdPartyRadio.setButtonTintList(ColorStateList.valueOf(UiHelpers.getColor1(context)));
            thirdPartyRadio.setChecked(true);
            
            Drawable iconDrawable = null;
            try {
                // "default_app" shows this app's launcher icon. A package that cannot be resolved
                // throws, which is swallowed, so the system default icon is shown.
                if (!selectedIconPackPackage.equals("default_app")) {
                    iconDrawable = context.getPackageManager().getApplicationIcon(selectedIconPackPackage);
                } else {
                    iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_launcher);
                }
            } catch (Exception e) {}
            
            if (iconDrawable != null) thirdPartyIcon.setImageDrawable(iconDrawable);
            else thirdPartyIcon.setImageResource(android.R.drawable.sym_def_app_icon);
        } else {
            // Orbit also shows defaultOptions, but the next lines hide its adaptive, label and
            // shape rows, which only DEFAULT mode shows.
            defaultOptions.setVisibility(View.VISIBLE);
            thirdPartyOptions.setVisibility(View.GONE);
            
            int vis = iconMode.equals("DEFAULT") ? View.VISIBLE : View.GONE;
            if (adaptiveRow != null) adaptiveRow.setVisibility(vis);
            if (defaultLabel != null) defaultLabel.setVisibility(vis);
            if (iconPackRow != null) iconPackRow.setVisibility(vis);
        }
        
        if (applyButton != null) {
             // Orbit without the feature enabled turns the button into an unlock button. The tint
             // is cleared because a background tint stays on the view and would recolour the
             // accent drawable.
             if (iconMode.equals("ORBIT") && !UiHelpers.isFeatureEnabled(context)) {
                  applyButton.setText(R.string.unlock_features);
                  applyButton.setBackgroundResource(R.drawable.rounded_button_accent);
                  applyButton.setTextColor(Color.BLACK); // Ensure readability
                   applyButton.setBackgroundTintList(null);
            } else {
                 // Every other case restores the saved original background with the accent tint
                 // and white text.
                 applyButton.setText(R.string.apply);
                 if (applyButtonBackground != null) applyButton.setBackground(applyButtonBackground);
                  applyButton.setBackgroundTintList(ColorStateList.valueOf(UiHelpers.getColor1(context)));
                  applyButton.setTextColor(Color.WHITE);
            }
        }
    }
}
