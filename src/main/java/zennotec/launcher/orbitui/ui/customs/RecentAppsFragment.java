/*
 * The recent-apps strip of the search pane (SearchFragment adds it as "RECENT_FRAG"). It shows the
 * apps of the HomeAppsStore list "RECENT_APPS" (entries "pkg//activity//user", newest last), newest
 * first, one icon and label per app. A tap opens the app and a hold opens its shortcut popup
 * (LongPressTouchListener, TaskRunner kind 9); the row touched last is kept in the static selected*
 * fields for that popup. The strip rebuilds on "search_apps_update" and "RELOAD_RECENT_FRAGMENT"
 * and when the settings that change its rows are switched.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

public class RecentAppsFragment extends Fragment {
    /** Most apps the strip shows. */
    public static final int MAX_APPS = 5;

    /** The fragment whose strip is on screen, for the static refreshes. */
    public static RecentAppsFragment instance;
    /** The strip; it shows while the quick-panel setting is on (the default). */
    public static View quickPanelView;

    // The row touched last, written by LongPressTouchListener and read by TaskRunner kind 9.
    public static String selectedPrimary, selectedSecondary, selectedUser;
    public static int selectedIndex;
    public static LinearLayout selectedContainer;
    public static long touchDownTime;
    public static float touchDownX, touchDownY;
    public static Handler longPressHandler;
    public static Runnable longPressRunnable;

    public final SearchAppsReceiver updateReceiver = new SearchAppsReceiver(this, 0);
    public final SearchAppsReceiver notificationReceiver = new SearchAppsReceiver(this, 1);
    public LinearLayout strip;

    public RecentAppsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(requireContext());
        broadcasts.registerReceiver(updateReceiver, new IntentFilter("search_apps_update"));
        broadcasts.registerReceiver(updateReceiver, new IntentFilter("RELOAD_RECENT_FRAGMENT"));
        broadcasts.registerReceiver(notificationReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        strip = new LinearLayout(requireContext());
        strip.setOrientation(LinearLayout.HORIZONTAL);
        strip.setGravity(Gravity.CENTER_HORIZONTAL);
        quickPanelView = strip;
        strip.setVisibility(MainActivity.getSharedPreferences(requireContext()).getBoolean("quick_panel_enabled", true) ? View.VISIBLE : View.GONE);
        instance = this;
        longPressHandler = new Handler();
        longPressRunnable = new TaskRunner(this, 9);
        refreshApps();
        return strip;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (longPressHandler != null) {
            longPressHandler.removeCallbacks(longPressRunnable);
        }
        if (instance == this) {
            instance = null;
            quickPanelView = null;
        }
        strip = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(requireContext());
        broadcasts.unregisterReceiver(updateReceiver);
        broadcasts.unregisterReceiver(notificationReceiver);
    }

    /** Rebuilds the rows from "RECENT_APPS"; does nothing while no view exists. */
    public void refreshApps() {
        Context context = getActivity();
        if (strip == null || context == null) return;
        strip.removeAllViews();

        ArrayList<String> recent = new HomeAppsStore(context).loadList("RECENT_APPS");
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int iconSize = width * 12 / 100;
        String iconPack = UiHelpers.getIconPackName(context);
        PackageManager pm = context.getPackageManager();

        int index = 0;
        for (int i = recent.size() - 1; i >= 0 && index < MAX_APPS; i--) {
            String[] parts = recent.get(i).split("//");
            if (parts.length < 3) continue;
            String pkg = parts[0];
            String cls = parts[1];
            UserHandle user = UiHelpers.findUserHandle(context, parts[2]);

            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(width / MAX_APPS, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView icon = new ImageView(context);
            icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
            UiHelpers.loadAppIcon(context, pkg, cls, iconPack, icon, user);

            TextView label = new TextView(context);
            CharSequence name = pkg;
            try {
                name = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0));
            } catch (PackageManager.NameNotFoundException e) {
                // The package is gone; its entry stays until it is opened again or replaced.
            }
            label.setText(name);
            label.setTextColor(0xFFFFFFFF);
            label.setTextSize(12);
            label.setSingleLine(true);
            label.setEllipsize(TextUtils.TruncateAt.END);
            label.setGravity(Gravity.CENTER_HORIZONTAL);
            label.setTypeface(UiHelpers.getAppTypeface(context));

            row.addView(icon);
            row.addView(label);
            row.setOnTouchListener(new LongPressTouchListener(pkg, cls, index, user, row, context, 0));
            strip.addView(row);
            index++;
        }
    }

    /** On "search_apps_update": the apps' look may have changed, so the rows are rebuilt. */
    public static void updateSearchApps(Context context) {
        if (instance != null) instance.refreshApps();
    }

    /** After the new-apps setting is switched. */
    public static void refreshNewApps(Context context) {
        if (instance != null) instance.refreshApps();
    }

    /** After the icon option is switched. */
    public static void refreshIcons(Context context) {
        if (instance != null) instance.refreshApps();
    }
}
