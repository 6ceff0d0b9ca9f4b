/*
 * Runs one of many small UI actions chosen by the integer kind, so a single Runnable class can be
 * posted for any of them. Each case reads different fields from target and casts it to its own
 * listener or page type. The creator must therefore pair each kind with the matching object, or
 * run() throws ClassCastException. The actions build the icon-shape, language and sound dialogs,
 * apply or reset an icon pack, start a purchase, send feedback mail, set static flags before
 * closing the settings page, and start other activities. Nothing is kept between runs beyond the
 * two final fields.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.app.LocaleManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.os.LocaleListCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;
import zennotec.launcher.orbitui.ui.customs.IconLoader;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import cache.LauncherCacheManager;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.android.material.imageview.ShapeableImageView;
import compat.LocaleOverlayHelper;
import dialogs.ThemedDialog;
import app.launcher.home.HomeFragment2;
import utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Holds an action code and its argument and nothing else, so the same instance can be run again
 * and repeats the whole action each time.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the case in run(). Values 0 to 20 have their own case, and any other value falls to
     * the default branch.
     */
    public final int kind;
    /**
     * The object the chosen case casts and reads. Its required type depends on kind.
     */
    public final Object target;

    /**
     * Takes the target first and the kind second, the reverse of the field order.
     */
    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each case casts target to its own type. Kinds 5 to 13 and 15 to 17 expect a
        // SettingsPageHolder, and 18 and the default expect a SettingsLinkListener.
        switch (this.kind) {
            // Calls Utils.openSettings first, then closes the activity's dialog only if one exists
            // and is showing. A null or already hidden dialog is left alone.
            case 0:
                MainActivityClickListener mainActivityClickListener = (MainActivityClickListener) this.target;
                Utils.openSettings(mainActivityClickListener.activity.context);
                Dialog shownDialog = mainActivityClickListener.activity.dialog;
                if (shownDialog != null && shownDialog.isShowing()) {
                    mainActivityClickListener.activity.dialog.dismiss();
                }
                break;
            // MultiActionClickListener.context must hold a HiddenAppsActivity here, because it is
            // cast straight to that type.
            case 1:
                ((HiddenAppsActivity) ((MultiActionClickListener) this.target).context).refreshHiddenApps();
                break;
            // Icon-shape editor. It first resets the apply button's scale to 1 over 150 ms, then
            // builds a dialog sized from the screen.
            case 2:
                IconPackActionListener iconPackActionListener = (IconPackActionListener) this.target;
                iconPackActionListener.activity.applyButton.animate().scaleX(1f).setDuration(150);
                iconPackActionListener.activity.applyButton.animate().scaleY(1f).setDuration(150);

                final Dialog dialog = new Dialog(iconPackActionListener.activity.activity);
                dialog.setContentView(R.layout.icon_setting_popup);

                // Sizes follow screen percentages. For example, with a 1080 x 2340 screen the
                // dialog is 972 x 1872, the preview icon is 216 px square and its margin is 54 px
                // on each side.
                int width = iconPackActionListener.activity.screenWidth * 90 / 100;
                int height = iconPackActionListener.activity.screenHeight * 80 / 100;
                dialog.getWindow().setLayout(width, height);

                LinearLayout mainLayout = dialog.findViewById(R.id.wholeLinLayout);
                mainLayout.setBackground(UiHelpers.createCardBackground(iconPackActionListener.activity.activity, 10, true));

                ShapeableImageView previewIcon = dialog.findViewById(R.id.iconPrev);
                int iconSize = iconPackActionListener.activity.screenWidth * 20 / 100;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
                int margin = iconPackActionListener.activity.screenWidth * 5 / 100;
                params.setMargins(margin, margin, margin, margin);
                previewIcon.setLayoutParams(params);

                // The preview gets a half-transparent background so that the corner radii set by
                // the seek bars are visible around the icon.
                GradientDrawable transparentBg = new GradientDrawable();
                transparentBg.setColor(Color.parseColor("#80fbfbfb"));
                previewIcon.setBackground(transparentBg);

                RadioGroup optionsGroup = dialog.findViewById(R.id.allSettingsGroup);
                RadioButton normalOption = dialog.findViewById(R.id.normal);
                RadioButton squareOption = dialog.findViewById(R.id.square);

                TextView radius_topLeft = dialog.findViewById(R.id.radius_topLeft);
                TextView radius_topRight = dialog.findViewById(R.id.radius_topRight);
                TextView radius_bottomRight = dialog.findViewById(R.id.radius_bottomRight);
                TextView radius_bottomLeft = dialog.findViewById(R.id.radius_bottomLeft);

                radius_topLeft.setTypeface(iconPackActionListener.activity.typeface);
                radius_topRight.setTypeface(iconPackActionListener.activity.typeface);
                radius_bottomRight.setTypeface(iconPackActionListener.activity.typeface);
                radius_bottomLeft.setTypeface(iconPackActionListener.activity.typeface);
                normalOption.setTypeface(iconPackActionListener.activity.typeface);
                squareOption.setTypeface(iconPackActionListener.activity.typeface);

                SeekBar topLeftRadius = dialog.findViewById(R.id.drawerTileInnerPaddingLeft);
                SeekBar topRightRadius = dialog.findViewById(R.id.topRight);
                SeekBar bottomRightRadius = dialog.findViewById(R.id.bottomRight);
                SeekBar bottomLeftRadius = dialog.findViewById(R.id.bottomLeft);

                // All four corner bars share the same 0 to 90 range.
                topLeftRadius.setMax(90);
                topRightRadius.setMax(90);
                bottomRightRadius.setMax(90);
                bottomLeftRadius.setMax(90);

                // The first option starts checked each time the dialog opens; the saved shape is
                // not read back here.
                normalOption.setChecked(true);

                TextView closeButton = dialog.findViewById(R.id.closeSetting);
                closeButton.setTypeface(iconPackActionListener.activity.typeface);
                closeButton.setBackground(UiHelpers.createPanelBackground(iconPackActionListener.activity.activity));
                // The close button gets this dialog so its listener can dismiss it, with action
                // code 3.
                closeButton.setOnClickListener(new ActionClickListener(iconPackActionListener.activity, dialog, 3));

                optionsGroup.setOnCheckedChangeListener(new SettingsRadioListener2(iconPackActionListener.activity, 0));

                // The last argument gives each listener its corner: 0 top left, 1 top right, 2
                // bottom right, 3 bottom left. All four listeners draw on the same preview view.
                topLeftRadius.setOnSeekBarChangeListener(new IntensitySeekListener(iconPackActionListener.activity, previewIcon, 0));
                topRightRadius.setOnSeekBarChangeListener(new IntensitySeekListener(iconPackActionListener.activity, previewIcon, 1));
                bottomRightRadius.setOnSeekBarChangeListener(new IntensitySeekListener(iconPackActionListener.activity, previewIcon, 2));
                bottomLeftRadius.setOnSeekBarChangeListener(new IntensitySeekListener(iconPackActionListener.activity, previewIcon, 3));

                dialog.show();
                break;
            // Icon pack chooser. Here the listener's fields carry other objects: shortcutId holds
            // the IconPackActivity, context holds the open Dialog and user holds the tapped row.
            case 3:
                ShortcutPopupClickListener shortcutPopupClickListener = (ShortcutPopupClickListener) this.target;
                IconPackActivity iconPackActivity = (IconPackActivity) shortcutPopupClickListener.shortcutId;
                // Nothing at all happens if the activity's own activity field is null.
                if (iconPackActivity.activity != null) {
                    String packageName = shortcutPopupClickListener.packageName;
                    // The "get_more" entry searches a store instead of choosing a pack. The
                    // comparison ignores case.
                    if (packageName.equalsIgnoreCase("get_more")) {
                        try {
                            Uri uri = Uri.parse("market://search?q=icon pack free");
                            Intent intent = new Intent("android.intent.action.VIEW", uri);
                            iconPackActivity.startActivity(intent);
                        } catch (ActivityNotFoundException unused) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/search?q=icon pack free");
                            iconPackActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
                        }
                    } else {
                        Dialog dialog1 = (Dialog) shortcutPopupClickListener.context;
                        int position = shortcutPopupClickListener.position;
                        // Position 0 restores the default icons.
                        if (position == 0) {
                            // The loader is reset and the stored custom icon list is removed and
                            // then written back as an empty list, so no per-app overrides remain.
                            IconLoader.reset();

                            HomeAppsStore appHiddenStore = new HomeAppsStore(iconPackActivity.activity);
                            String key = UiHelpers.customIconsKey;
                            appHiddenStore.remove(key);
                            appHiddenStore.putList(key, new ArrayList());

                            UiHelpers.setIconPackName(iconPackActivity.activity, "default_app");
                            // applyOnStop tells the activity that a change is still waiting to be
                            // applied. The previews and label are then refreshed for
                            // "default_app".
                            iconPackActivity.applyOnStop = true;
                            dialog1.dismiss();
                            iconPackActivity.iconPackPackage = "default_app";
                            iconPackActivity.loadPreviewIcons();
                            iconPackActivity.updateAppLabel("default_app");

                        } else {
                            // Any other pack is applied only when UiHelpers.isFeatureEnabled
                            // passes. Otherwise the dialog stays open and showPrimeDialog runs
                            // instead.
                            if (UiHelpers.isFeatureEnabled(iconPackActivity.activity)) {
                                UiHelpers.setIconPackName(iconPackActivity.activity, packageName);
                                IconLoader.reset();
                                LinearLayout self = (LinearLayout) shortcutPopupClickListener.user;
                                // The tapped row's highlight is cleared before the previews reload
                                // with the new package.
                                self.setBackgroundColor(Color.TRANSPARENT);
                                iconPackActivity.applyOnStop = true;

                                iconPackActivity.iconPackPackage = packageName;
                                iconPackActivity.loadPreviewIcons();
                                iconPackActivity.updateAppLabel(iconPackActivity.iconPackPackage);

                                dialog1.dismiss();

                            } else {
                                UiHelpers.showPrimeDialog(iconPackActivity);
                            }
                        }
                    }
                }
                break;

            // Starts a purchase only while the billing page is neither finishing nor destroyed,
            // and only for the first product in purchaseList.
            case 4:
                NewBillingPage newBillingPage = (NewBillingPage) ((FinishOrFadeClickListener) this.target).target;
                if (!newBillingPage.isFinishing() && !newBillingPage.isDestroyed()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("billing_page_click", "purchase_button");
                    // The purchase button's alpha returns to full over 300 ms whether or not a
                    // purchase follows.
                    newBillingPage.purchaseButton.animate().alpha(1f).setDuration(300);

                    // With an empty product list the tap does nothing, with no toast. A null first
                    // product is skipped silently too.
                    if (newBillingPage.purchaseList.size() > 0) {
                        ProductDetails product = (ProductDetails) newBillingPage.purchaseList.get(0);
                        BillingClient client = newBillingPage.billingClient;
                        // The client must exist and be connected. Otherwise the user sees a "not
                        // ready" toast and no flow starts.
                        if (client != null && client.isReady()) {
                            if (product != null) {
                                try {

                                    // The builder copies the product's offer token. A subscription
                                    // product without an offer token cannot form purchase
                                    // parameters, so build() rejects it; the exception reaches the
                                    // catch below and shows the billing error toast.
                                    BillingFlowParams.ProductDetailsParams sx = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product).build();

                                    // The parameters are wrapped as a one-element list.
                                    BillingFlowParams bi = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(sx)).build();
                                    client.launchBillingFlow(newBillingPage, bi);

                                } catch (Exception e) {
                                    // Any failure while building the parameters or launching the
                                    // flow ends here and shows the billing error string.
                                    e.printStackTrace();
                                    Toast.makeText(newBillingPage.self, newBillingPage.getString(R.string.billing_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(newBillingPage.self, "Billing client not ready", Toast.LENGTH_SHORT).show();

                        }
                    }
                }
                break;
            // Feedback mail. The version falls back to "Unknown" when the package lookup throws.
            case 5:
                String appVersion = "Unknown";
                SettingsPage settingsPage = ((SettingsPageHolder) this.target).page;
                try {
                    PackageManager packageManager = settingsPage.activity.getPackageManager();
                    PackageInfo packageInfo = packageManager.getPackageInfo(settingsPage.activity.getPackageName(), 0);
                    appVersion = packageInfo.versionName;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The footer lists manufacturer, model, OS release and app version, each on its
                // own line after a divider.
                String deviceInfo = "\n\n--------------------------------\n" +
                        "Please do not delete this section:\n" +
                        "Device: " + android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + "\n" +
                        "Android Version: " + android.os.Build.VERSION.RELEASE + "\n" +
                        "App Version: " + appVersion;
                // ACTION_SENDTO with a bare mailto: URI limits the choice to apps that handle
                // mail.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));

                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Orbit Sci-Fi Launcher");
                emailIntent.putExtra(Intent.EXTRA_TEXT, deviceInfo);
                try {
                    settingsPage.activity.startActivity(Intent.createChooser(emailIntent, "Send Feedback via..."));
                } catch
                (
                        ActivityNotFoundException e) {
                    // Shown when no app can take the chooser intent, so the tap fails with a toast
                    // rather than a crash.
                    android.widget.Toast.makeText(settingsPage.activity, "No email client installed.", android.widget.Toast.LENGTH_SHORT).show();
                }
                break;
            // Language picker. Entries are shown in a full-screen dialog, one row per language.
            case 6:
                SettingsPage settingsPage1 = ((SettingsPageHolder) this.target).page;
                int pageFlags = SettingsPage.flags;
                // Language selection dialog
                final String[] systemLanguages = {
                        "System Default",
                        "English", "Espa\u00f1ol", "Euskara", "Fran\u00e7ais", "Italiano",
                        "Deutsch", "Portugu\u00eas", "P\u0443\u0441\u0441\u043a\u0438\u0439", "T\u00fcrk\u00e7e",
                        "\u0939\u093f\u0902\u0926\u0940",
                        "\u4e2d\u6587 (Simplified)", "\u65e5\u672c\u8a9e", "\ud55c\uad6d\uc5b4",
                        "\u0627\u0644\u0639\u0631\u0628\u064a\u0629",
                        "\u0641\u0627\u0631\u0633\u06cc", "\u05e2\u05d1\u05e8\u05d9\u05ea", "Ti\u1ebfng Vi\u1ec7t",
                        "Bahasa Indonesia",
                        "Polski", "Rom\u00e2n\u0103", "\u0395\u03bb\u03bb\u03b7\u03bd\u03b9\u03ba\u03ac", "Magyar",
                        "\u010ce\u0161tina", "Svenska"
                };

                // Parallel to the names array by index, so both must keep the same length and
                // order. For example, index 1 pairs the name "English" with "en", and index 0, the
                // system default, has an empty code.
                final String[] languageCodes = {
                        "", "en", "es", "eu", "fr", "it",
                        "de", "pt", "ru", "tr", "hi",
                        "zh", "ja", "ko", "ar", "fa",
                        "iw", "vi", "in", "pl", "ro",
                        "el", "hu", "cs", "sv"
                };
                ArrayList<ThemeItem> themeItems = new ArrayList<ThemeItem>();

                // Current application locales: from the platform where supported, else the stored ones
                LocaleListCompat locales;
                // From API 33 the platform's LocaleManager holds the per-app locales. A missing
                // manager counts as no choice.
                if (Build.VERSION.SDK_INT >= 33) {
                    LocaleManager localeManager = settingsPage1.activity.getSystemService(LocaleManager.class);
                    if (localeManager != null) {
                        LocaleList localeList = localeManager.getApplicationLocales();
                        locales = LocaleListCompat.wrap(localeList);
                    } else {
                        locales = LocaleListCompat.getEmptyLocaleList();
                    }
                } else {
                    // Below API 33 the locales come from LocaleOverlayHelper.storedLocales, and
                    // null is treated as empty.
                    locales = LocaleOverlayHelper.storedLocales;
                    if (locales == null) {
                        locales = LocaleListCompat.getEmptyLocaleList();
                    }
                }
                // Only the first locale decides the current language. An empty list gives an empty
                // string.
                String currentLanguage = locales.isEmpty() ? "" : locales.get(0).toLanguageTag();

                // find pre-selected item
                for (int i = 0; i < systemLanguages.length; i++) {

                    // The empty code is selected only when no app locale is set. Any other code is
                    // selected when the current tag begins with it; for example, a current "pt-BR"
                    // selects "pt", and an empty list selects nothing but the default.
                    boolean selected = languageCodes[i].isEmpty()
                            ? locales.isEmpty()
                            : (!locales.isEmpty() && currentLanguage.startsWith(Locale.forLanguageTag(languageCodes[i]).toLanguageTag()));

                    ThemeItem item = new ThemeItem();
                    item.title = systemLanguages[i];
                    item.languageTag = languageCodes[i];
                    item.selected = selected;
                    themeItems.add(item);

                }


                // Create and show a dialog
                Dialog languageDialog = new Dialog(settingsPage1.activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                languageDialog.setContentView(R.layout.theme_select_page);

                TextView top = languageDialog.findViewById(R.id.top);
                top.setTypeface(UiHelpers.getAppTypeface(settingsPage1.activity));

                RelativeLayout liLayout = languageDialog.findViewById(R.id.wholeLinLayout);
                liLayout.setBackground(UiHelpers.createCardBackground(settingsPage1.activity, settingsPage1.screenWidth * 4 / 100, false));

                RecyclerView themeRecycler = languageDialog.findViewById(R.id.theme_recycler);
                themeRecycler.setLayoutManager(new LinearLayoutManager(settingsPage1.activity, LinearLayoutManager.VERTICAL, false));
                // The adapter gets the dialog as well as the rows, so choosing a row can act on
                // and close it.
                ThemeListAdapter adapter = new ThemeListAdapter(settingsPage1.activity, themeItems, languageDialog);
                themeRecycler.setAdapter(adapter);

                languageDialog.show();

                break;
            // Starts ThemeActivity, using the page's activity field as the intent's context.
            case 7:
                SettingsPage settingsPage2 = ((SettingsPageHolder) this.target).page;
                SettingsPage settingsPage2_1 = settingsPage2.activity;
                Intent intent1 = new Intent(settingsPage2_1, ThemeActivity.class);
                settingsPage2.startActivity(intent1);
                break;
            // Hands the page's activity to Utils.openSettings.
            case 8:
                SettingsPage settingsPage3 = ((SettingsPageHolder) this.target).page;
                Utils.openSettings(settingsPage3.activity);
                break;
            // The "toggle_weather" broadcast is sent before the picker starts. This page finishes
            // afterwards, so it is not left under the picker.
            case 9:
                Intent intent = new Intent("toggle_weather");
                intent.putExtra("force_home", true);
                SettingsPage enabled = ((SettingsPageHolder) this.target).page;
                LocalBroadcastManager.getInstance(enabled.activity).sendBroadcast(intent);
                Context self = enabled.activity;
                Intent left = new Intent(self, MultiAppPickerActivity.class);
                enabled.startActivity(left);
                enabled.finish();
                break;
            // Cases 10 and 11 differ only in cacheVersion, 0 here and 8 there. Both set the static
            // flags before finish() so the screen that resumes can read them.
            case 10:
                UiHelpers.isIconSyncEnabled = true;
                UiHelpers.cacheVersion = 0;
                HomeFragment2.returnAnimPending = false;
                SettingsPage settingsPage5 = ((SettingsPageHolder) this.target).page;
                settingsPage5.finish();
                break;
            case 11:
                UiHelpers.isIconSyncEnabled = true;
                UiHelpers.cacheVersion = 8;
                HomeFragment2.returnAnimPending = false;
                SettingsPage settingsPage6 = ((SettingsPageHolder) this.target).page;
                settingsPage6.finish();
                break;
            // Starts WallpaperActivity.
            case 12:
                SettingsPage settingsPage7 = ((SettingsPageHolder) this.target).page;
                SettingsPage settingsPage7_1 = settingsPage7.activity;
                Intent intent2 = new Intent(settingsPage7_1, WallpaperActivity.class);
                settingsPage7.startActivity(intent2);
                break;
            // Starts LiveWallpaperActivity.
            case 13:
                SettingsPage settingsPage8 = ((SettingsPageHolder) this.target).page;
                SettingsPage settingsPage8_1 = settingsPage8.activity;
                Intent intent3 = new Intent(settingsPage8_1, LiveWallpaperActivity.class);
                settingsPage8.startActivity(intent3);
                break;
            // Here target is the SettingsPage itself, not a holder, and only
            // requestNotificationPermission is called.
            case 14:
                int pageFlags2 = SettingsPage.flags;
                SettingsPage settingsPage10 = (SettingsPage) this.target;
                settingsPage10.requestNotificationPermission();
                break;

            // Starts HiddenAppsActivity.
            case 15:
                SettingsPage settingsPage12 = ((SettingsPageHolder) this.target).page;
                SettingsPage settingsPage12_1 = settingsPage12.activity;
                Intent intent4 = new Intent(settingsPage12_1, HiddenAppsActivity.class);
                settingsPage12.startActivity(intent4);
                break;
            // Opens the store page for this app's package with ".prime" appended. For example, a
            // package "a.b" gives "a.b.prime".
            case 16:
                SettingsPage settingsPage13 = ((SettingsPageHolder) this.target).page;
                Context context1 = settingsPage13.activity;

                String appPackageName = context1.getPackageName();


                UiHelpers.openPlayStore(context1, appPackageName + ".prime");
                break;
            // Sound effect picker; this dialog is shown before its views are looked up and styled.
            case 17:
                // Sound effect picker
                SettingsPage settingsPage14 = ((SettingsPageHolder) this.target).page;
                int pageFlags3 = SettingsPage.flags;
                Context context2 = settingsPage14.activity;
                final ThemedDialog soundDialog = new ThemedDialog(context2);
                soundDialog.setContentView(2131493100);
                soundDialog.show();
                LinearLayout soundLayout = soundDialog.findViewById(R.id.wholeLinLayout);
                soundLayout.setBackground(UiHelpers.createCardBackground(settingsPage14.activity, 0, false));
                TextView soundTitle = soundDialog.findViewById(2131296541);
                RadioGroup soundGroup = soundDialog.findViewById(2131297487);
                RadioButton sound0 = soundDialog.findViewById(2131297137);
                RadioButton sound1 = soundDialog.findViewById(2131297138);
                RadioButton sound2 = soundDialog.findViewById(2131297139);
                RadioButton sound3 = soundDialog.findViewById(2131297140);
                RadioButton sound4 = soundDialog.findViewById(2131297141);
                RadioButton soundExtra = soundDialog.findViewById(2131297142);
                soundTitle.setTypeface(settingsPage14.appTypeface);
                soundExtra.setTypeface(settingsPage14.appTypeface);
                sound0.setTypeface(settingsPage14.appTypeface);
                sound1.setTypeface(settingsPage14.appTypeface);
                sound2.setTypeface(settingsPage14.appTypeface);
                sound3.setTypeface(settingsPage14.appTypeface);
                sound4.setTypeface(settingsPage14.appTypeface);
                // Reads "util_sound_effect" with 1 as the default. UiHelpers.extraSoundEffect is
                // tested first, so it wins even if it equals 0 to 4. Any other value outside 0 to
                // 4 checks the first option.
                int soundEffect = MainActivity.getSharedPreferences(settingsPage14.activity).getInt("util_sound_effect", 1);
                if (soundEffect == UiHelpers.extraSoundEffect) {
                    soundExtra.setChecked(true);
                } else if (soundEffect == 0) {
                    sound0.setChecked(true);
                } else if (soundEffect == 1) {
                    sound1.setChecked(true);
                } else if (soundEffect == 2) {
                    sound2.setChecked(true);
                } else if (soundEffect == 3) {
                    sound3.setChecked(true);
                } else if (soundEffect == 4) {
                    sound4.setChecked(true);
                } else {
                    sound0.setChecked(true);
                }
                // The listener is attached after the stored choice is checked, so restoring it
                // does not count as a new selection.
                soundGroup.setOnCheckedChangeListener(new SettingsRadioListener(settingsPage14, 1));
                break;
            // Clock format picker. The target is a SettingsLinkListener, as in the default branch.
            case 18:
                // Clock format picker
                SettingsPage settingsPage15 = ((SettingsLinkListener) this.target).page;
                Context context3 = settingsPage15.activity;
                final ThemedDialog dialog2 = new ThemedDialog(context3);
                dialog2.setContentView(R.layout.util_top_bar_popup);
                dialog2.show();
                LinearLayout linearLayout2 = dialog2.findViewById(2131297192);
                TextView top2 = dialog2.findViewById(2131296544);
                RadioGroup allSettingsGroup2 = dialog2.findViewById(2131297428);
                RadioButton normal2 = dialog2.findViewById(2131297137);
                RadioButton square2 = dialog2.findViewById(2131297138);

                linearLayout2.setBackground(UiHelpers.createCardBackground(settingsPage15.activity, 0, false));
                top2.setTypeface(settingsPage15.appTypeface);
                normal2.setTypeface(settingsPage15.appTypeface);
                square2.setTypeface(settingsPage15.appTypeface);

                // "time_12_24" defaults to true, which checks the first option.
                if (MainActivity.getSharedPreferences(settingsPage15.activity).getBoolean("time_12_24", true)) {
                    normal2.setChecked(true);
                } else {
                    square2.setChecked(true);
                }
                // Unlike the other pickers, this listener gets this runnable, with code 1, rather
                // than the page.
                allSettingsGroup2.setOnCheckedChangeListener(new SettingsRadioListener2(this, 1));
                break;
            // The target chain is SettingsToggleListener2.target, which must be a SettingsPage,
            // and its activity field is passed to the cache clear.
            case 19:
                LauncherCacheManager.clearCache(((SettingsPage) ((SettingsToggleListener2) this.target).target).activity);
                break;
            // Only dismisses the listener's own listener field.
            case 20:
                BottomWidgetCheckListener bottomWidgetCheckListener = (BottomWidgetCheckListener) this.target;
                bottomWidgetCheckListener.listener.dismiss();
                break;
            default:
                // Every kind without its own case opens the billing page, and target must then be
                // a SettingsLinkListener.
                SettingsLinkListener settingsHolder = (SettingsLinkListener) this.target;
                SettingsPage settingsPage4 = settingsHolder.page;
                SettingsPage settingsPage4_1 = settingsPage4.activity;
                Intent intent5 = new Intent(settingsPage4_1, NewBillingPage.class);
                settingsPage4.startActivity(intent5);
                break;
        }
    }
}
