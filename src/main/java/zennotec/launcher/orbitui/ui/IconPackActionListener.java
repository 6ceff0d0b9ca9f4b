/*
 * Handles the icon-shape screen's buttons, and each listener is built with a fixed action code
 * that picks what a click does. Most codes store a fixed shape string through
 * UiHelpers.setAdaptiveShape, refresh the preview and set applyOnStop on the shared
 * IconPackActivity. Codes 4, 5, 9 to 14 and any unlisted code do this only when
 * UiHelpers.isFeatureEnabled is true, and otherwise show UiHelpers.showPrimeDialog instead. Code 6
 * builds a dialog listing icon packs, code 7 animates the apply button and code 8 closes the
 * activity.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

import zennotec.launcher.orbitui.R;

/**
 * One instance per button; the action code is fixed at construction and read on every click.
 */
public final class IconPackActionListener implements View.OnClickListener {
    public final int action;
    public final IconPackActivity activity;

    public IconPackActionListener(IconPackActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * The activity's fields (applyOnStop, iconPackPackage, screen sizes, typeface) are read and
     * written directly, so every listener sharing the activity sees the same state.
     */
    @Override
    public final void onClick(View v) {
        IconPackActivity act = this.activity;
        switch (this.action) {
            // Codes 0 to 3 are not gated and apply at once; each click overwrites whatever shape
            // string was stored before.
            case 0:
                UiHelpers.setAdaptiveShape(act.activity, "0//80//80//80//80");
                act.loadPreviewIcons();
                act.applyOnStop = true;
                break;
            case 1:
                UiHelpers.setAdaptiveShape(act.activity, "0//70//70//70//70");
                act.loadPreviewIcons();
                act.applyOnStop = true;
                break;
            case 2:
                UiHelpers.setAdaptiveShape(act.activity, "0//60//60//60//60");
                act.loadPreviewIcons();
                act.applyOnStop = true;
                break;
            case 3:
                UiHelpers.setAdaptiveShape(act.activity, "0//40//40//40//40");
                act.loadPreviewIcons();
                act.applyOnStop = true;
                break;
            // Gated case: without the feature the stored shape and applyOnStop stay unchanged and
            // only the dialog appears.
            case 4: {
                if (!UiHelpers.isFeatureEnabled(act.activity)) {
                    UiHelpers.showPrimeDialog(act);
                } else {
                    UiHelpers.setAdaptiveShape(act.activity, "0//20//20//20//20");
                    act.loadPreviewIcons();
                    act.applyOnStop = true;
                    break;
                }
                break;
            }
            case 5: {
                if (!UiHelpers.isFeatureEnabled(act.activity)) {
                    UiHelpers.showPrimeDialog(act);
                } else {
                    UiHelpers.setAdaptiveShape(act.activity, "0//10//10//10//10");
                    act.loadPreviewIcons();
                    act.applyOnStop = true;
                    break;
                }
                break;
            }
            // Builds the picker dialog, shows it, and then fills its list container row by row.
            case 6: {
                Dialog shortcutDialog = new Dialog(act.activity);
                shortcutDialog.setContentView(R.layout.shortcut_container);
                shortcutDialog.show();
                ((LinearLayout) shortcutDialog.findViewById(R.id.main_shortcut)).setBackground(UiHelpers.createCardBackground(act.activity, 10, true));
                LinearLayout appContainer = shortcutDialog.findViewById(R.id.shortcut_list_container);
                // Entries are collected into appEntryList first, then turned into row views in the
                // same order.
                ArrayList<AppEntry> appEntryList = new ArrayList<>();
                appEntryList.clear();
                // Row order: the Default_APP entry first, then each package answering the
                // org.adw.launcher.THEMES intent in query order, then the get_more entry.
                ArrayList packageList = new ArrayList();
                packageList.add("Default_APP");
                ArrayList themePackages = new ArrayList();
                PackageManager pm = act.activity.getPackageManager();
                android.content.pm.PackageManager pm2 = pm;
                Intent intentThemes = new Intent("org.adw.launcher.THEMES");
                // A package is added once per matching activity with no de-duplication, so a
                // package with several matching activities gets several rows.
                List resolvedList = pm2.queryIntentActivities(intentThemes, 128);
                if (resolvedList != null) {
                    int i2 = 0;
                    while (i2 < resolvedList.size()) {
                        ResolveInfo info = (ResolveInfo) resolvedList.get(i2);
                        String packageName = info.activityInfo.packageName;
                        if (packageName != null) {
                            themePackages.add(packageName);
                        }
                        i2++;
                    }
                }
                packageList.addAll(themePackages);
                packageList.add("get_more");
                // Default_APP and get_more are matched ignoring case and get built-in icons and
                // labels; every other name is looked up through PackageManager.
                int j = 0;
                while (j < packageList.size()) {
                    Drawable appICon = null;
                    String packageName = (String) packageList.get(j);
                    AppEntry entry = new AppEntry();
                    if (packageName.equalsIgnoreCase("Default_APP")) {
                        entry.icon = ResourcesCompat.getDrawable(act.activity.getResources(), R.drawable.ic_android, null);
                        entry.label = act.getString(R.string.default_launcher);
                        entry.packageName = packageName;
                    } else if (packageName.equalsIgnoreCase("get_more")) {
                        entry.icon = ResourcesCompat.getDrawable(act.activity.getResources(), R.drawable.ic_downloading, null);
                        entry.label = act.getString(R.string.get_more_icons_themes);
                        entry.packageName = packageName;
                    } else {
                        // If a lookup throws NameNotFoundException, the icon or label stays null
                        // and the entry is still added, so its row shows no image or empty text.
                        try {
                            appICon = act.activity.getPackageManager().getApplicationIcon(packageName);
                        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        entry.icon = appICon;
                        PackageManager packageManager = act.activity.getApplicationContext().getPackageManager();
                        try {
                            entry.label = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 128));
                        } catch (android.content.pm.PackageManager.NameNotFoundException e2) {
                            e2.printStackTrace();
                        }
                        entry.packageName = packageName;
                    }
                    appEntryList.add(entry);
                    j++;
                }
                // Each row is 90% of screen width with a square icon 10% wide. For screenWidth
                // 1080 and screenHeight 2400 that gives a 972 px row and a 108 px icon, with 54 px
                // left padding and 24 px on the other sides.
                int i4 = 0;
                while (i4 < appEntryList.size()) {
                    Drawable icon = appEntryList.get(i4).icon;
                    String pkg = appEntryList.get(i4).packageName;
                    String shortcutText = appEntryList.get(i4).label;
                    LinearLayout layout = new LinearLayout(act.activity);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setGravity(Gravity.CENTER_HORIZONTAL);
                    layout.setLayoutParams(new LinearLayout.LayoutParams((act.screenWidth * 90) / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
                    int padding5 = act.screenWidth * 5 / 100;
                    int topBottomPadding1 = act.screenHeight / 100;
                    layout.setPadding(padding5, topBottomPadding1, topBottomPadding1, topBottomPadding1);
                    ImageView iconView = new ImageView(act.activity);
                    iconView.setImageDrawable(icon);
                    iconView.setLayoutParams(new LinearLayout.LayoutParams((act.screenWidth * 10) / 100, (act.screenWidth * 10) / 100));
                    layout.addView(iconView);
                    TextView textView = new TextView(act.activity);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (act.screenWidth * 10) / 100));
                    textView.setText(shortcutText);
                    textView.setTextColor(Color.parseColor("#fbfbfb"));
                    layout.addView(textView);
                    textView.setTypeface(act.typeface);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    // The text sits 4% of screen width from the icon with a 1% bottom padding: 43
                    // px and 10 px at width 1080.
                    textView.setPadding((act.screenWidth * 4) / 100, 0, 0, act.screenWidth / 100);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the 13 follows the user's font
                    // scale.
                    textView.setTextSize(2, 13.0f);
                    textView.setMaxLines(1);
                    appContainer.addView(layout);
                    // get_more gets a faint tinted background, and Default_APP gets the reset
                    // suffix appended to its label.
                    if (pkg.equalsIgnoreCase("get_more")) {
                        layout.setBackgroundColor(Color.parseColor("#10efefef"));
                    }
                    if (pkg.equalsIgnoreCase("default_app")) {
                        textView.setText(textView.getText().toString() + " - " + act.getString(R.string.reset));
                    }
                    // The row index i4 goes to the click listener as its position, together with
                    // the dialog and the row view.
                    layout.setOnClickListener(new ShortcutPopupClickListener(act, pkg, i4, shortcutDialog, layout));
                    // The row whose package equals the current iconPackPackage, ignoring case, is
                    // highlighted; this background replaces the get_more tint if both apply.
                    if (pkg.equalsIgnoreCase(act.iconPackPackage)) {
                        GradientDrawable mainBackDrawable = new GradientDrawable();
                        mainBackDrawable.setColor(UiHelpers.getDimmedColor1(act.activity));
                        layout.setBackground(mainBackDrawable);
                    }
                    i4++;
                }
                break;
            }
            // Both scales run on the button's single ViewPropertyAnimator over 150 ms. The end
            // action, a DispatchRunnable with code 2, runs when the shrink ends.
            case 7: {
                act.applyButton.animate().scaleX(0.95f).setDuration(150L);
                ViewPropertyAnimator scaleY = act.applyButton.animate()
                        .withEndAction(new DispatchRunnable(this, 2)).scaleY(0.95f);
                scaleY.setDuration(150L);
                break;
            }
            case 8: {
                act.finish();
                break;
            }
            case 9: {
                if (UiHelpers.isFeatureEnabled(act.activity)) {
                    act.applyOnStop = true;
                    UiHelpers.setAdaptiveShape(act.activity, "0//60//60//60//0");
                    act.loadPreviewIcons();
                } else {
                    UiHelpers.showPrimeDialog(act);
                }
                break;
            }
            case 10: {
                if (UiHelpers.isFeatureEnabled(act.activity)) {
                    UiHelpers.setAdaptiveShape(act.activity, "0//90//17//90//90");
                    act.applyOnStop = true;
                    act.loadPreviewIcons();
                } else {
                    UiHelpers.showPrimeDialog(act);
                }
                break;
            }
            case 11:
                if (UiHelpers.isFeatureEnabled(act.activity)) {
                    UiHelpers.setAdaptiveShape(act.activity, "0//90//90//32//32");
                    act.loadPreviewIcons();
                    act.applyOnStop = true;
                } else {
                    UiHelpers.showPrimeDialog(act);
                }
                break;
            case 12: {
                if (UiHelpers.isFeatureEnabled(act.activity)) {
                    UiHelpers.setAdaptiveShape(act.activity, "1//41//41//69//69");
                    act.loadPreviewIcons();
                    act.applyOnStop = true;
                } else {
                    UiHelpers.showPrimeDialog(act);
                }
                break;
            }
            case 13: {
                if (UiHelpers.isFeatureEnabled(act.activity)) {
                    UiHelpers.setAdaptiveShape(act.activity, "1//40//40//40//40");
                    act.loadPreviewIcons();
                    act.applyOnStop = true;
                } else {
                    UiHelpers.showPrimeDialog(act);
                }
                break;
            }
            case 14: {
                if (UiHelpers.isFeatureEnabled(act.activity)) {
                    UiHelpers.setAdaptiveShape(act.activity, "1//20//20//20//20");
                    act.loadPreviewIcons();
                    act.applyOnStop = true;
                } else {
                    UiHelpers.showPrimeDialog(act);
                }
                break;
            }
            // Any action code not listed above, including 15 or a negative value, lands here and
            // applies this gated shape.
            default: {
                if (!UiHelpers.isFeatureEnabled(act.activity)) {
                    UiHelpers.showPrimeDialog(act);
                } else {
                    UiHelpers.setAdaptiveShape(act.activity, "1//10//10//10//10");
                    act.loadPreviewIcons();
                    act.applyOnStop = true;
                    break;
                }
                break;
            }
        }
    }
}
