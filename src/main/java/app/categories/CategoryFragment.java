/*
 * Shows the launcher's app categories as cards in a two-column grid and keeps them in a
 * HomeAppsStore list under MAIN_CAT_LIST. Loading runs as CategoryLoader tasks on a single-thread
 * executor, while drag reordering and dialog dismissal write the adapter's categories back through
 * saveCategories(). Four CategoryEventReceiver instances pass local broadcasts to this fragment;
 * they are registered in onCreate() and unregistered in onDestroy(). Call order matters:
 * onAttach() sets activity, onCreate() needs it for registration, and onCreateView() builds the
 * store, adapter and views that later methods assume.
 */
package app.categories;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.LauncherGestureListener;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;

import app.launcher.home.AllAppsFragment;

import text.PhoneNumberBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CategoryFragment extends Fragment implements View.OnDragListener {

    /**
     * Created in onCreateView() and null before that, which is why most methods check it first.
     */
    public CategoryAdapter2 appAdapter;
    public RecyclerView appList;
    public HomeAppsStore categoryStore;
    public FragmentActivity activity;
    public Dialog dialog;
    public RelativeLayout headerLayout;
    /**
     * Kept as a field because CategoryOrderCallback turns off long-press dragging, so drags start
     * only through startDrag on this helper.
     */
    public ItemTouchHelper itemTouchHelper;
    public ImageView menuIcon, overlayView, editIcon;
    public TextView titleView;

    /**
     * Set in onAttach() and cleared at the very end of onDestroy().
     */
    public static CategoryFragment instance;
    /**
     * True until the first onResume().
     */
    public boolean firstLaunch = true;

    public CategoryFragment() {

    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view ends sorting mode, as onPause() does.
        if (!hidden && isSorting()) setSorting(false);
    }

    public final boolean isSorting() {
        return appAdapter != null && appAdapter.editing;
    }

    /**
     * Hides the attached cards at once: running animations are cancelled, alpha is set to 0 and
     * each card is moved 300 pixels down. Only children currently attached to the list are
     * affected.
     */
    public final void animateItemsOut() {
        if (appList == null) return;
        int count = appList.getChildCount();

        for (int i = 0; i < count; i++) {
            View child = appList.getChildAt(i);
            if (child != null) {
                child.animate().cancel(); // Sofortiges cancel aller laufenden Animationen
                child.setAlpha(0f);  //  Sofort unsichtbar
                child.setTranslationY(300f);   // Sofort nach unten verschieben
            }
        }
    }

    /**
     * Flattens the categories into one string list. Each category adds a CAT_NAME//key entry, then
     * one APP_PACK//package##class entry per app, with the label and then the user appended only
     * when they are non-null. For example, a category Games with one labelled app yields
     * CAT_NAME//Games, then APP_PACK//com.a##com.a.Main##Label followed by the user.
     */
    public final void saveCategories() {
        CategoryAdapter2 adapter = appAdapter;
        if (adapter == null) return;
        ArrayList<CategoryData> categories = adapter.categories;
        ArrayList<String> raw = new ArrayList<>();

        for (CategoryData categoryItem : categories) {
            // Add category item
            raw.add("CAT_NAME" + "//" + categoryItem.key);

            // Add apps in category
            for (AppItem app : categoryItem.apps) {
                String appString = "APP_PACK" + "//" + app.packageName + "##" + app.className;

                if (app.label != null) {
                    appString = PhoneNumberBuilder.concat(appString, "##", app.label);
                }
                if (app.user != null) {
                    appString = PhoneNumberBuilder.concat(appString, "##", app.user);
                }

                raw.add(appString);
            }
        }
        // The whole stored list is rewritten each time, replacing the previous order.
        categoryStore.putList("MAIN_CAT_LIST", raw);
    }

    /**
     * Removes a category by filtering the stored list rather than the adapter, then reloads. The
     * skip flag is reset at every CAT_NAME entry, so a matching category and its app entries are
     * dropped until the next category starts. Matching ignores case, and every category with that
     * name is removed. For example, removing games from [CAT_NAME//Games, APP_PACK//a##b,
     * CAT_NAME//Tools, APP_PACK//c##d] keeps only the last two entries.
     */
    public final void removeCategory(String categoryName) {
        // Load the stored category list
        ArrayList<String> raw = categoryStore.getList("MAIN_CAT_LIST");

        // Entferne Kategorie und ihre Apps aus der Liste
        ArrayList<String> filteredRaw = new ArrayList<>();
        boolean skip = false;

        for (String item : raw) {
            if (item.startsWith("CAT_NAME")) {
                String[] parts = item.split("//", 2);
                // A split limit of 2 keeps a name that itself contains // whole; an entry without
                // // compares as an empty name.
                String currentCategory = parts.length > 1 ? parts[1] : "";

                if (currentCategory.equalsIgnoreCase(categoryName)) {
                    skip = true; // Wir werden diese Kategorie entfernen
                } else {
                    skip = false;
                }
            }
            // Entries before the first CAT_NAME are kept because skip starts false.
            if (!skip) {
                // Die Ziel-Kategorie und ihre Apps werden nicht hinzugefügt
                filteredRaw.add(item);
            }
        }

        // Speichere die aktualisierte Liste im Store
        categoryStore.putList("MAIN_CAT_LIST", filteredRaw);
        Toast.makeText(activity, 2131820764, Toast.LENGTH_SHORT).show();

        // UI aktualisieren
        reloadAppsAsync();

    }

    /**
     * Dereferences the header views without null checks, so it must run only after onCreateView()
     * has looked them up. Returns early unless activity is set and isAdded() returns true.
     */
    public final void applyHeaderTheme() {
        if (activity == null || !isAdded()) return;
        Typeface typeface = UiHelpers.getAppTypeface(activity);

        menuIcon.setImageResource(2131165322);
        editIcon.setImageResource(2131165486);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setTypeface(typeface);
        titleView.setShadowLayer(15f, 0f, 0f, UiHelpers.getColor1(activity));

        // The third theme colour at alpha 150 of 255 fills the overlay and is multiplied into the
        // header's background drawable.
        int overlayColor150 = UiHelpers.withAlpha(UiHelpers.getColor3(activity), 150);
        overlayView.setBackgroundColor(overlayColor150);
        headerLayout.getBackground().setColorFilter(overlayColor150, PorterDuff.Mode.MULTIPLY);

        GradientDrawable bg1 = new GradientDrawable();
        bg1.setShape(GradientDrawable.OVAL);

        // 5dp converted to pixels and truncated; at density 2.75 that is 13 pixels.
        int borderWidth = (int) (5 * activity.getResources().getDisplayMetrics().density);
        int borderColor = UiHelpers.scaleColor(UiHelpers.getColor1(activity), 0.9f);
        bg1.setStroke(borderWidth, borderColor);
        bg1.setColor(Color.parseColor("#50000000"));
        menuIcon.setBackground(bg1);

        GradientDrawable bg2 = new GradientDrawable();
        bg2.setShape(GradientDrawable.OVAL);

        borderWidth = (int) (5 * activity.getResources().getDisplayMetrics().density);
        borderColor = UiHelpers.scaleColor(UiHelpers.getColor1(activity), 0.9f);
        bg2.setStroke(borderWidth, borderColor);
        bg2.setColor(Color.parseColor("#50000000"));
        editIcon.setBackground(bg2);

        // Each theme application ends with a reload, so onCreateView() and the broadcast handlers
        // that call this also start a load.
        reloadAppsAsync();
    }

    /**
     * Skipped until onCreateView() has created the store. Must not be called after onDestroy(),
     * where the executor is shut down and rejects new tasks.
     */
    public final void reloadAppsAsync() {
        if (categoryStore == null) return;
        CategoryLoader task = new CategoryLoader(this, 0);
        // The executor has a single thread, so loads run one after another in the order they were
        // queued.
        executor.execute(task);

    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Cleared first so a repeated onCreate() does not add the fifteen resource strings twice.
        receiverFilters.clear();
        receiverFilters.add(getString(2131820715));
        receiverFilters.add(getString(2131820709));
        receiverFilters.add(getString(2131820719));
        receiverFilters.add(getString(2131820705));
        receiverFilters.add(getString(2131820714));
        receiverFilters.add(getString(2131820708));
        receiverFilters.add(getString(2131820710));
        receiverFilters.add(getString(2131820712));
        receiverFilters.add(getString(2131820713));
        receiverFilters.add(getString(2131820717));
        receiverFilters.add(getString(2131820701));
        receiverFilters.add(getString(2131820702));
        receiverFilters.add(getString(2131820704));
        receiverFilters.add(getString(2131820718));
        receiverFilters.add(getString(2131820711));

        FragmentActivity hostActivity = activity;
        // Receivers are registered only when an activity is already set. Each one is paired with
        // an unregister in onDestroy().
        if (hostActivity != null) {
            // reload_cat goes to action 0, load_home_icons to 2, main_activity_changes to 1 and
            // the notification update to 3, each matching a branch of CategoryEventReceiver.
            LocalBroadcastManager.getInstance(hostActivity).registerReceiver(reloadCatReceiver, new IntentFilter("reload_cat"));
            LocalBroadcastManager.getInstance(activity).registerReceiver(loadHomeReceiver, new IntentFilter("load_home_icons"));
            LocalBroadcastManager.getInstance(activity).registerReceiver(mainActivityReceiver, new IntentFilter("main_activity_changes"));
            LocalBroadcastManager.getInstance(activity).registerReceiver(notificationReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(2131492971, container, false);

        FragmentActivity gesturesHost = activity;

        // The store is created here, so reloadAppsAsync() does nothing until the view exists.
        categoryStore = new HomeAppsStore(activity);
        appList = view.findViewById(R.id.app_list);
        titleView = view.findViewById(R.id.title_text);
        editIcon = view.findViewById(R.id.edit_icon);
        menuIcon = view.findViewById(R.id.menu_icon);
        overlayView = view.findViewById(R.id.overlay);
        headerLayout = view.findViewById(R.id.header_layout);
        // The ClickCallback codes 0, 1 and 2 tell the menu icon, edit icon and title apart.
        menuIcon.setOnClickListener(new ClickCallback(this, 0));
        editIcon.setOnClickListener(new ClickCallback(this, 1));
        titleView.setOnClickListener(new ClickCallback(this, 2));

        // Set adapter here
        FragmentActivity hostActivity = activity;
        CategoryAdapter2 adapter = new CategoryAdapter2();
        adapter.categories = new ArrayList<>();
        adapter.openDialogs = new ArrayList<>();
        adapter.editing = false;
        adapter.hostActivity = hostActivity;
        // Full screen width in pixels. With 1080 pixels and dpToPx(32) returning 96, itemWidth
        // below is (1080 - 96) / 2 = 492.
        adapter.dialogWidth = hostActivity.getResources().getDisplayMetrics().widthPixels;
        // Two columns, 32dp spacing in total
        adapter.itemWidth = (adapter.dialogWidth - adapter.dpToPx(32)) / 2;
        adapter.typeface = UiHelpers.getAppTypeface(hostActivity);
        UiHelpers.getIconPackName(hostActivity);
        appAdapter = adapter;
        // Header, footer and slot drags each get their own CategoryCallback bound to this
        // fragment.
        adapter.headerDragCallback = new CategoryCallback(this);
        adapter.footerDragCallback = new CategoryCallback(this);
        GridLayoutManager lm = new GridLayoutManager(hostActivity, 2);
        // Reverse layout fills the grid from the end, so the first category is placed at the
        // bottom.
        lm.setReverseLayout(true);
        appList.setLayoutManager(lm);
        appList.setAdapter(appAdapter);
        // The adapter keeps the list so DialogDismissListener can fade it back in.
        appAdapter.recyclerView = appList;
        appAdapter.slotDragCallback = new CategoryCallback(this);
        CategoryOrderCallback callback = new CategoryOrderCallback(this);
        ItemTouchHelper helper = itemTouchHelper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(appList);

        LauncherGestureListener listener = new LauncherGestureListener(this, 2);
        GestureDetector detector = new GestureDetector(gesturesHost, listener);
        // Only touches on empty space reach the list itself; the cards keep their own listeners.
        appList.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            // Returning false passes the event on, so the list still scrolls while the detector
            // only observes it.
            return false;
        });

        // Set header design
        applyHeaderTheme();

        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        try {
            // Tasks already queued still run after shutdown(); only new submissions are rejected.
            if (executor != null) executor.shutdown();

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }

            FragmentActivity hostActivity = activity;
            if (hostActivity != null) {
                LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(notificationReceiver);
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(reloadCatReceiver);
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(loadHomeReceiver);
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mainActivityReceiver);
            }

            if (appAdapter != null) {
                ArrayList<Dialog> dialogs = new ArrayList<>(appAdapter.openDialogs);
                for (Dialog appManageDialog : dialogs) {
                    if (appManageDialog != null && appManageDialog.isShowing()) {
                        try {
                            appManageDialog.dismiss();
                        } catch (Exception ignored) {

                        }
                    }
                }
                appAdapter.openDialogs.clear();
            }
        } catch (Exception ex) {
            // A failure anywhere in teardown is only logged, so instance is still cleared below.
            ex.printStackTrace();
        }

        instance = null;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Ending sorting here means the fragment never resumes in sorting mode after onPause().
        if (isSorting()) setSorting(false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (firstLaunch) {
            firstLaunch = false;
        }

    }

    /**
     * Appends one category from a bundled asset to appPackages, in the same CAT_NAME/APP_PACK form
     * that saveCategories() writes. The asset is read as comma-separated package names; for
     * example, "com.a, com.b" gives two names after trimming. The CAT_NAME entry is added before
     * the asset is read, so it stays even when reading fails or no app matches.
     */
    public final void loadCategoryApps(String category, String jsonFile, ArrayList<String> appPackages) {
        if (activity == null) return;
        appPackages.add("CAT_NAME" + "//" + category);

        String appString = readAsset(jsonFile);
        if (appString == null) return;

        String[] items = appString.split(",");

        // Cached app list of the drawer
        ArrayList<AppInfo> drawerApps = AllAppsFragment.appList;

        // Without a drawer cache, the system is scanned directly across all user profiles.
        if (drawerApps == null || drawerApps.isEmpty()) {
            // FALLBACK: System direkt scannen
            try {
                LauncherApps launcherApps = (LauncherApps) activity.getSystemService(Context.LAUNCHER_APPS_SERVICE);
                UserManager userManager = (UserManager) activity.getSystemService(Context.USER_SERVICE);

                if (launcherApps == null || userManager == null) return;

                List<UserHandle> allProfiles = userManager.getUserProfiles();

                for (String packageName : items) {
                    packageName = packageName.trim();
                    if (packageName.isEmpty()) continue;

                    // The first profile in which the package has a launchable activity wins, and
                    // only that profile's first activity is used; break skips the remaining
                    // profiles.
                    for (UserHandle profile : allProfiles) {
                        try {
                            List<LauncherActivityInfo> activities =
                                    launcherApps.getActivityList(packageName, profile);

                            if (activities != null && !activities.isEmpty()) {
                                LauncherActivityInfo activityInfo = activities.get(0);
                                String clsName = activityInfo.getComponentName().getClassName();

                                appPackages.add("APP_PACK" + "//" + packageName +
                                        "##" + clsName +
                                        "##" + profile.toString());
                                break;
                            }
                        } catch (Exception e) {
                            // Continue with the next profile
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns so the cached path below does not also run.
            return;  // Fallback fertig
        }

        // Normaler Pfad: aus dem Cache
        for (String packageName : items) {
            packageName = packageName.trim();

            try {
                if (AllAppsFragment.appList != null) {
                    // Search a copy of the cached list
                    for (AppInfo appItem : new ArrayList<AppInfo>(AllAppsFragment.appList)) {
                        // Only the first cached entry for a package is used, so a package present
                        // in several profiles or with several activities gets one entry.
                        if (appItem.packageName.equals(packageName)) {
                            appPackages.add("APP_PACK" + "//" + packageName +
                                    "##" + appItem.className +
                                    "##" + appItem.userHandle.toString());
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Skip this package
            }
        }
    }

    /**
     * Switches every card into or out of editing mode by redrawing the whole adapter, with a
     * long-press haptic on each switch; does nothing before onCreateView().
     */
    public final void setSorting(boolean z) {
        CategoryAdapter2 categoryAdapter = appAdapter;
        if (categoryAdapter != null) {
            categoryAdapter.editing = z;
            categoryAdapter.notifyDataSetChanged();
            if (appList != null) {
                appList.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            }
        }
    }

    /** The view exists and the fragment is attached, so the card list can be touched. */
    public final boolean isViewReady() {
        return appList != null && isAdded();
    }

    public final Context getHostContext() {
        return getContext();
    }

    /** Attached and not being torn down: results of background loads may still be shown. */
    public final boolean isAlive() {
        return isAdded() && !isRemoving() && !isDetached() && activity != null;
    }

    /** A category dialog (or its app checklist) is showing. */
    public final boolean isCategoryOpen() {
        if (appAdapter == null || appAdapter.openDialogs == null) return false;
        for (Object open : appAdapter.openDialogs) {
            if (open instanceof Dialog && ((Dialog) open).isShowing()) return true;
        }
        return false;
    }

    /** false closes every open category dialog (the back key); true is a no-op. */
    public final void setCategoryOpen(boolean open) {
        if (open || appAdapter == null || appAdapter.openDialogs == null) return;
        // Iterates a copy because each dismissal makes DialogDismissListener remove the dialog
        // from openDialogs.
        for (Object dialog : new ArrayList<>(appAdapter.openDialogs)) {
            if (dialog instanceof Dialog && ((Dialog) dialog).isShowing()) ((Dialog) dialog).dismiss();
        }
    }

    @Override
    public final boolean onDrag(View view, DragEvent dragEvent2) {
        // Returning false to the drag-start event means this view gets no further events from that
        // drag.
        return false;
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so CategoryLoader tasks never run in parallel; it is shut down in
     * onDestroy().
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a FragmentActivity; any other context throws
        // ClassCastException.
        this.activity = (FragmentActivity) context;
        instance = this;
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it with the platform
     * default charset. Returns null after logging an IOException.
     */
    public final String readAsset(String filename) {
        try {
            InputStream is = activity.getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Filled in onCreate() with fifteen strings from resources.
     */
    public final ArrayList receiverFilters = new ArrayList<>();

    // Category
    public final CategoryEventReceiver reloadCatReceiver = new CategoryEventReceiver(this, 0);
    public final CategoryEventReceiver mainActivityReceiver = new CategoryEventReceiver(this, 1);
    public final CategoryEventReceiver loadHomeReceiver = new CategoryEventReceiver(this, 2);
    public final CategoryEventReceiver notificationReceiver = new CategoryEventReceiver(this, 3);
}
