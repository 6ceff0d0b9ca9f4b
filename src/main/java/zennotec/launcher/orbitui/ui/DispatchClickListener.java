/*
 * Routes a click to one of twenty behaviours picked by the mode fixed at construction. Modes 0 to
 * 18 have their own branch, and any other value falls to the default, which opens a news article
 * link. Each branch casts target to the screen, adapter, fragment or holder it works on, and
 * payload to the item it needs, so a listener built with a mismatched pair fails with
 * ClassCastException only when clicked. Branches cover icon shapes, app language, wallpaper and
 * shortcut pickers, pickers that return a result, the location permission, and a two-step widget
 * dialog where choosing a category rebuilds the list and choosing a widget binds it.
 */
package zennotec.launcher.orbitui.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocaleManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ParallaxWallpaperAdapter;
import zennotec.launcher.orbitui.ui.activities.ShortcutItem;
import zennotec.launcher.orbitui.ui.activities.ShortcutPickerActivity;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.customs.ShowAllIcons;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.Objects;

import callbacks.DialogAnimationCallback;
import app.categories.AnimateIconRunnable;
import app.categories.AppItem;
import app.categories.CategoryViewHolder;
import compat.LocaleDelegates;
import app.launcher.home.AppEntry;
import app.launcher.home.ColorSettingsFragment;
import app.launcher.home.DialogHolder;
import app.launcher.home.IconItem;
import app.launcher.home.ItemAdapter;
import app.launcher.home.PickerAdapter;
import app.launcher.home.PresetRemoveListener;
import app.launcher.home.ShortcutBarFragment;
import app.launcher.home.WeatherFragment;
import app.launcher.home.WidgetItem;
import app.launcher.home.WidgetPageFragment;
import media.MediaHolder;

public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Object the branch acts on. Its expected type depends on mode, and all three fields are
     * final, so one listener always performs the same action on the same objects.
     */
    public final Object target;
    public final Object payload;
    public final int mode;

    public DispatchClickListener(Object target, int mode, Object payload) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                IconPackActivity2 activity = (IconPackActivity2) target;
                // The shape is saved before any refresh runs, so the preview, shape list and icons
                // are all refreshed after the stored value has changed.
                UiHelpers.saveIconShape(activity.context, (String) payload);
                activity.refreshPreview();
                activity.refreshShapes();
                activity.refreshIcons();
                return;
            }
            case 1: {
                ThemeListAdapter adapter = (ThemeListAdapter) target;
                ThemeItem item = (ThemeItem) payload;
                // Apply the chosen app language; an empty tag resets to the system default
                LocaleListCompat locales;
                if (item.languageTag.isEmpty()) {
                    locales = LocaleListCompat.getEmptyLocaleList();
                } else {
                    locales = LocaleListCompat.forLanguageTags(item.languageTag);
                }
                // Throws NullPointerException if forLanguageTags returned null, before any locale state
                // is touched.
                Objects.requireNonNull(locales);
                // From API 33 the platform LocaleManager takes the list, rebuilt from its
                // language-tag string such as "fr-CA". Below that, the request is stored in
                // LocaleDelegates and applied under localesLock, and only when it differs from the
                // current request, so picking the same language again does nothing.
                if (Build.VERSION.SDK_INT >= 33) {
                    LocaleManager localeManager = adapter.page.getSystemService(LocaleManager.class);
                    // A missing LocaleManager leaves the language unchanged, but the dialog below
                    // is still dismissed.
                    if (localeManager != null) {
                        localeManager.setApplicationLocales(
                                LocaleList.forLanguageTags(locales.toLanguageTags()));
                    }
                } else if (!locales.equals(LocaleDelegates.requestedLocales)) {
                    synchronized (LocaleDelegates.localesLock) {
                        LocaleDelegates.requestedLocales = locales;
                        LocaleDelegates.applyLocales();
                    }
                }
                // Every path through this branch ends by closing the theme dialog.
                adapter.dialog.dismiss();
                return;
            }
            case 2:
                LiveWallpaperActivity.onCategoryClick((LiveWallpaperActivity) target, (String) payload, v);
                return;
            case 3:
                ParallaxWallpaperActivity.onCategoryClick((ParallaxWallpaperActivity) target, (String) payload, v);
                return;
            case 4:
                ((ParallaxWallpaperAdapter) target).activity.onWallpaperClicked((WallpaperItem) payload);
                return;
            case 5: {
                // The adapter's context must be the ShortcutPickerActivity for this cast to hold.
                ShortcutPickerActivity activity = (ShortcutPickerActivity) ((AppListAdapter) target).context;
                // Explicit CREATE_SHORTCUT request to the app that owns the shortcut, started for
                // a result under request code 1001.
                Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
                ShortcutItem shortcut = (ShortcutItem) payload;
                intent.setClassName(shortcut.packageName, shortcut.className);
                try {
                    activity.startActivityForResult(intent, 1001);
                } catch (Exception e) {
                    Toast.makeText(activity, "Could not open shortcut picker", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 6: {
                EditIconActivity activity = (EditIconActivity) target;
                ((Dialog) payload).dismiss();
                activity.finish();
                return;
            }
            // Same dismiss-then-finish sequence as mode 6, for the ShowAllIcons screen.
            case 7: {
                ShowAllIcons activity = (ShowAllIcons) target;
                ((Dialog) payload).dismiss();
                activity.finish();
                return;
            }
            case 8: {
                CategoryViewHolder holder = (CategoryViewHolder) target;
                // The shrink is relative to the current scale: a view at 1.0 goes to 0.85 in 80
                // ms. The original values travel to AnimateIconRunnable together with the tapped
                // item.
                float scaleX = v.getScaleX();
                float scaleY = v.getScaleY();
                // Short press-down animation; the end action carries on from there
                v.animate().scaleX(scaleX * 0.85F).scaleY(0.85F * scaleY).setDuration(80L)
                        .withEndAction(new AnimateIconRunnable(holder, v, scaleX, scaleY, (AppItem) payload)).start();
                return;
            }
            case 9: {
                PickerAdapter adapter = (PickerAdapter) target;
                // Returns RESULT_OK (-1) with the picked app's package, activity name and user
                // handle, and the picker finishes right after.
                Intent intent = new Intent();
                AppInfo app = (AppInfo) payload;
                intent.putExtra("package_name", app.packageName);
                intent.putExtra("activity_name", app.activityName);
                intent.putExtra("user_handle", app.userHandle);
                AppPickerActivity activity = (AppPickerActivity) adapter.context;
                activity.setResult(-1, intent);
                activity.finish();
                return;
            }
            case 10: {
                ShortcutBarFragment fragment = (ShortcutBarFragment) target;
                // Feedback fires before the launch. The payload must be a ready intent for the
                // target to open.
                UiHelpers.performClickFeedback(fragment.activity);
                fragment.activity.startActivity((Intent) payload);
                return;
            }
            case 11: {
                ColorSettingsFragment fragment = (ColorSettingsFragment) target;
                String key = (String) payload;
                // Asks for confirmation before removing the preset. The positive button hands the
                // key to PresetRemoveListener; the negative button has no listener, so it only
                // closes the dialog.
                new AlertDialog.Builder(fragment.activity)
                        .setTitle(fragment.getString(2131821314))
                        .setMessage(fragment.getString(2131821313))
                        .setPositiveButton(fragment.getString(2131821226), new PresetRemoveListener(fragment, key))
                        .setNegativeButton(fragment.getString(2131820689), null)
                        .show();
                return;
            }
            case 12:
                // Zooms the card out over 200 ms and only then hands the dialog to
                // DialogAnimationCallback, so the dialog is still showing while the animation
                // plays.
                YoYo.with(Techniques.ZoomOut).duration(200L).onEnd(new DialogAnimationCallback((Dialog) target, 29))
                        .playOn((CardView) payload);
                return;
            case 13: {
                IconPickerActivity activity = (IconPickerActivity) ((ItemAdapter) target).source;
                UiHelpers.performClickFeedback(activity);
                // Same result pattern as mode 9, carrying the icon's unicode, brand flag and name
                // back with RESULT_OK.
                Intent intent = new Intent();
                IconItem icon = (IconItem) payload;
                intent.putExtra("icon_unicode", icon.unicode);
                intent.putExtra("icon_is_brand", icon.isBrand);
                intent.putExtra("icon_name", icon.name);
                activity.setResult(-1, intent);
                activity.finish();
                return;
            }
            case 14: {
                WeatherFragment weatherFragment = (WeatherFragment) target;
                if (weatherFragment.getContext() != null) {
                    // 0 is PERMISSION_GRANTED. With coarse location allowed, the fragment detects
                    // the location into the payload EditText; otherwise it requests the permission
                    // under code 1001 and does nothing more here. A fragment with no context does
                    // nothing at all.
                    int result = ContextCompat.checkSelfPermission(weatherFragment.getContext(), "android.permission.ACCESS_COARSE_LOCATION");
                    if (result == 0) {
                        weatherFragment.detectLocation((EditText) payload);
                        return;
                    }
                    String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION"};
                    weatherFragment.requestPermissions(permissions, 1001);
                    return;
                }
                return;
            }
            case 15: {
                WeatherFragment weatherFragment = (WeatherFragment) target;
                // Both checks are needed because getString throws on a fragment that is not
                // attached. The payload icon is hidden and a toast confirms the change.
                if (weatherFragment.isAdded() && weatherFragment.getContext() != null) {
                    weatherFragment.applyLocation(UiHelpers.getCurrentLocation(weatherFragment.getContext()));
                    ((ImageView) payload).setVisibility(View.GONE);
                    Toast.makeText(weatherFragment.getContext(), weatherFragment.getString(2131821497), Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 16: {
                WidgetItem widget = (WidgetItem) payload;
                // The adapter's callback holds both the fragment that owns the widget page and the
                // open picker dialog.
                DialogHolder holder = ((app.launcher.home.AppListAdapter) target).callback;
                WidgetPageFragment fragment = holder.owner;

                try {
                    // With no host or manager nothing is allocated, no toast is shown and the
                    // dialog stays open.
                    if (MyApplication.widgetHost == null || MyApplication.appWidgetManager == null) {
                        Log.e("WidgetPage", "Widget host or manager is null, cannot add widget");
                        return;
                    }
                    String label = widget.label;
                    AppWidgetProviderInfo info = widget.info;
                    Log.d("WidgetPage", "=== Widget Selected ===");
                    Log.d("WidgetPage", "Widget Label: " + (label != null ? label : "Unknown"));
                    Log.d("WidgetPage", "Widget Provider: " + (info.provider != null ? info.provider.toString() : "Unknown"));
                    Log.d("WidgetPage", "Widget Dimensions: " + widget.size);
                    Log.d("WidgetPage", "Package: " + (info.provider != null ? info.provider.getPackageName() : "Unknown"));

                    // A new id is allocated on each click. bindAppWidgetIdIfAllowed returns true
                    // only when this app may bind the provider without asking; in that case the
                    // widget goes straight to configureOrAddWidget.
                    int widgetId = MyApplication.widgetHost.allocateAppWidgetId();
                    Log.d("WidgetPage", "Allocated Widget ID: " + widgetId);
                    boolean allowed = MyApplication.appWidgetManager.bindAppWidgetIdIfAllowed(widgetId, info.provider);
                    Log.d("WidgetPage", "Widget binding allowed: " + allowed);
                    Dialog dialog = holder.dialog;
                    if (allowed) {
                        Log.d("WidgetPage", "Widget bound successfully, proceeding to configure/add");
                        fragment.configureOrAddWidget(widgetId, info);
                        dialog.dismiss();
                    } else {
                        Log.d("WidgetPage", "Widget requires user permission, requesting bind for widgetId: " + widgetId + " provider: " + info.provider);
                        // Otherwise the system bind screen is requested. pendingWidgetId is stored
                        // on the fragment before that screen starts under request code 2023.
                        Intent intent = new Intent("android.appwidget.action.APPWIDGET_BIND");
                        intent.putExtra("appWidgetId", widgetId);
                        intent.putExtra("appWidgetProvider", info.provider);
                        fragment.pendingWidgetId = widgetId;
                        fragment.startActivityForResult(intent, 2023, null);
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    // Any exception from the lookup, allocation or binding ends here with a toast,
                    // and the dialog is left open.
                    Log.e("WidgetPage", "Widget binding failed", e);
                    Toast.makeText(fragment.activity, "Unable to bind widget.", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            case 17: {
                DialogHolder holder = (DialogHolder) ((AppListAdapter) target).context;
                WidgetPageFragment fragment = holder.owner;
                Dialog dialog = holder.dialog;
                // Switches the open dialog from categories to the chosen category's widgets: the
                // category panel is hidden and the list becomes a two-column grid.
                RecyclerView widgetList = (RecyclerView) dialog.findViewById(2131297537);
                TextView titleView = (TextView) dialog.findViewById(2131297530);
                View categoryPanel = (LinearLayout) dialog.findViewById(2131296367);
                AppEntry category = (AppEntry) payload;
                // For example, a category titled "clock" shows "CLOCK WIDGETS".
                titleView.setText(category.title.toUpperCase() + " WIDGETS");
                categoryPanel.setVisibility(View.GONE);
                widgetList.setLayoutManager(new GridLayoutManager(fragment.activity, 2));
                // The new adapter gets a fresh DialogHolder over the same fragment and dialog, so
                // the grid's items work with the same owner and the same dialog.
                widgetList.setAdapter(new app.launcher.home.AppListAdapter(fragment.activity, category.entries, new DialogHolder(fragment, dialog)));
                return;
            }
            case 18: {
                MediaWidgetActivity activity = (MediaWidgetActivity) ((MediaHolder) target).activity;
                activity.showList(activity.listView, (ArrayList) payload);
                return;
            }
            default: {
                ItemAdapter adapter = (ItemAdapter) target;
                NewsArticle article = (NewsArticle) payload;
                // The adapter's items field holds the NewsActivity that starts the VIEW intent. An
                // article with no link does nothing.
                if (article.getLink() != null) {
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(article.getLink()));
                    ((NewsActivity) adapter.items).startActivity(intent);
                }
                return;
            }
        }
    }
}
