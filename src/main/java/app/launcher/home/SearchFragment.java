/*
 * Shows the search pane: a transparent search box, a horizontal list of matching apps, suggestion
 * buttons and a child fragment of recent apps. onAttach records the display size, and onCreate
 * registers three local broadcast receivers that onDestroy removes. onCreateView copies
 * AllAppsFragment.appList and drops hidden packages to build the searchable list. It then sizes
 * views as percentages of the screen, wires click listeners and the text watcher, and binds an
 * AppResultAdapter over filteredApps. The adapter reads screenWidth, iconSizeFactor and
 * appTypeface from this fragment whenever it creates a row. Static fields such as searchBox,
 * handler and refreshTask live at class level and are replaced each time onCreateView runs.
 */
package app.launcher.home;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import runners.StatelessRunnable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.CustomEditText;
import zennotec.launcher.orbitui.ui.customs.RecentAppsFragment;

import listeners.FragmentRef;


import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

public class SearchFragment extends Fragment {

    public final ArrayList pendingItems = new ArrayList();

    /**
     * filteredApps is the very list resultAdapter reads, so reassigning this field without
     * building a new adapter would leave the adapter on the old list.
     */
    public ArrayList allApps, filteredApps;
    public boolean appSearchEnabled = true;
    public LinearLayout headerLayout;
    public LinearLayout suggestionsPanel;
    public LinearLayout shortcutsPanel;
    public LinearLayout noResultsLayout;
    public LinearLayout appsButton;
    public LinearLayout settingsButton;
    public LinearLayout wallpaperButton;
    public LinearLayout searchClickArea;
    public LinearLayout recentContainer;
    public TextView headerText;
    public TextView suggestionsTitle;
    public TextView appsLabel;
    public TextView settingsLabel;
    public TextView wallpaperLabel;
    public TextView noResultsText;
    public ImageView clearButton;
    public ImageView appsIcon;
    public ImageView settingsIcon;
    public ImageView wallpaperIcon;
    public RecyclerView resultsView;
    public RelativeLayout fragmentContainer;
    public static RelativeLayout searchContainer;
    public static LinearLayout sharedLayout;
    public Typeface appTypeface;
    public Timer refreshTimer;
    public FragmentTransaction fragmentTransaction;

    /**
     * screenWidth and screenHeight are set in onAttach and must exist before onCreateView builds the view,
     * since nearly every size below is a percentage of them. iconSizeFactor stays 14 until onCreateView reads
     * the setting.
     */
    public int screenWidth, screenHeight, iconSizeFactor = 14;
    public FragmentActivity activity;

    public AppResultAdapter resultAdapter;

    /**
     * Static query state is shared by every instance and is not reset when the view is rebuilt.
     */
    public static String query = "";
    public static String previousQuery = "";
    public static String selectedPackage = "";

    /**
     * Set in onCreateView, so after several instances build views these point at the most recently
     * built pane.
     */
    public static CustomEditText searchBox;
    public static Handler handler;
    public static MultiActionRunnable refreshTask;

    public static int maxSuggestions;
    public static long lastQueryTime;
    public static float touchDownX;
    public static float touchDownY;
    /** Row of the result last touched; the long-press popup opens from it. */
    public static View suggestionsLayout;

    /**
     * Created with the fragment so that onCreate and onDestroy register and unregister the same
     * receiver objects.
     */
    public final ThemeReceiver appsUpdateReceiver = new ThemeReceiver(this, 2);
    public final ThemeReceiver notificationReceiver = new ThemeReceiver(this, 0);
    public final ThemeReceiver searchUpdateReceiver = new ThemeReceiver(this, 1);
    /**
     * Attached to searchBox as its text watcher in onCreateView.
     */
    public final FragmentRef searchTextWatcher = new FragmentRef(this, 8);

    static {
        new ArrayList<>();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        this.activity = (FragmentActivity) context;
        // Pixel size of the whole display. The sizes in onCreateView and in AppResultAdapter are computed
        // from these two values.
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Each receiver registered here is unregistered in onDestroy. Two receivers listen for the same
        // notification action, so both fire on every such broadcast.
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.searchUpdateReceiver, new IntentFilter("search_apps_update"));
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.appsUpdateReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
        LocalBroadcastManager.getInstance(this.activity).registerReceiver(this.notificationReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // activity is assigned only in onAttach; if it is null the unregistering is skipped.
        if (this.activity != null) {
            // Unregisters through the same activity the receivers were registered with in onCreate.
            LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.appsUpdateReceiver);
            LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.searchUpdateReceiver);
            LocalBroadcastManager.getInstance(this.activity).unregisterReceiver(this.notificationReceiver);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_pane, container, false);
        // Read each time the view is built, so a changed icon size or typeface applies on the next
        // onCreateView, including to the adapter created below.
        this.iconSizeFactor = UiHelpers.getHomeAppsSize(this.activity);
        this.appTypeface = UiHelpers.getAppTypeface(this.activity);
        searchBox = root.findViewById(R.id.searchEditText);
        // The box starts fully transparent with no background, and nothing in this method raises
        // its alpha again.
        searchBox.setAlpha(0.0F);
        searchBox.setBackgroundColor(0);
        new Handler().postDelayed(new StatelessRunnable(15), 200);

        // The Handler is bound to the looper of the thread running onCreateView.
        handler = new Handler();
        refreshTask = new MultiActionRunnable(this, 5);
        allApps = new ArrayList();
        filteredApps = new ArrayList();

        // Copies the entries into a new list, so the hidden-app removal below changes only allApps
        // and never AllAppsFragment.appList. With no list yet, search starts empty.
        if (AllAppsFragment.appList != null) {
            allApps.clear();
            allApps.addAll(AllAppsFragment.appList);
        }

        // Leave hidden apps out of the searchable list
        ArrayList hiddenApps = new ArrayList();
        hiddenApps.addAll(UiHelpers.getHiddenApps(this.activity));
        // For each hidden package name every entry is checked and all matches are removed,
        // ignoring case. A package with several launcher activities therefore loses every entry,
        // and duplicate names in the hidden list do no harm. The work grows as hidden count times
        // app count.
        for (int i = 0; i < hiddenApps.size(); i++) {
            Iterator iterator = this.allApps.iterator();
            while (iterator.hasNext()) {
                AppInfo appInfo = (AppInfo) iterator.next();
                if (appInfo.packageName.equalsIgnoreCase((String) hiddenApps.get(i))) {
                    iterator.remove();
                }
            }
        }

        // A missing key counts as yes; any stored value other than yes, in any letter case, turns
        // app search off.
        if (MainActivity.getSharedPreferences(this.activity).getString("isAppSearchEnabled", "yes").equalsIgnoreCase("yes")) {
            this.appSearchEnabled = true;
        } else {
            this.appSearchEnabled = false;
        }

        ImageView searchIcon = root.findViewById(R.id.searchIcon);
        searchClickArea = root.findViewById(R.id.searchResultRow);
        // Top padding is two percent of screen height, e.g. 38 px on a 1920 px tall screen.
        searchClickArea.setPadding(0, (this.screenHeight * 2) / 100, 0, 0);
        searchClickArea.setOnClickListener(new ActionClickListener2(this, 0));

        fragmentContainer = root.findViewById(R.id.fragment_container);
        recentContainer = root.findViewById(R.id.recentContainer);
        searchContainer = root.findViewById(R.id.searchContainer);
        clearButton = root.findViewById(R.id.clearButton);

        // The search bar is six percent of screen height tall (115 px at 1920) with three percent
        // side margins. Its bottom margin is two percent of width, 21 px at 1080.
        LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(-1, (this.screenHeight * 6) / 100);
        sp.setMargins((this.screenWidth * 3) / 100, 0, (this.screenWidth * 3) / 100, (this.screenWidth * 2) / 100);
        searchContainer.setLayoutParams(sp);
        clearButton.setOnClickListener(new ActionClickListener2(this, 1));

        suggestionsPanel = root.findViewById(R.id.sugContainer);
        suggestionsTitle = root.findViewById(R.id.sugTitle);
        shortcutsPanel = root.findViewById(R.id.shortcutContainer);
        suggestionsPanel.setPadding(0, 0, 0, 0);
        shortcutsPanel.setPadding(0, (this.screenHeight * 2) / 100, 0, 0);

        appsButton = root.findViewById(R.id.appButtonLayout);
        settingsButton = root.findViewById(R.id.settingButtonLayout);
        wallpaperButton = root.findViewById(R.id.wallpaperButtonLayout);
        appsIcon = root.findViewById(R.id.appsIcon);
        settingsIcon = root.findViewById(R.id.settingsIcon);
        wallpaperIcon = root.findViewById(R.id.wallpaperIcon);
        appsLabel = root.findViewById(R.id.appsTitle);
        settingsLabel = root.findViewById(R.id.settingTitle);
        wallpaperLabel = root.findViewById(R.id.wallpaperTitle);

        // Each of the three buttons gets 33 percent of the width, leaving about one percent
        // unused; the icons are squares of eight percent, 86 px at 1080.
        this.appsButton.setLayoutParams(new LinearLayout.LayoutParams((this.screenWidth * 33) / 100, -2));
        this.settingsButton.setLayoutParams(new LinearLayout.LayoutParams((this.screenWidth * 33) / 100, -2));
        this.wallpaperButton.setLayoutParams(new LinearLayout.LayoutParams((this.screenWidth * 33) / 100, -2));
        this.appsIcon.setLayoutParams(new LinearLayout.LayoutParams((this.screenWidth * 8) / 100, (this.screenWidth * 8) / 100));
        this.settingsIcon.setLayoutParams(new LinearLayout.LayoutParams((this.screenWidth * 8) / 100, (this.screenWidth * 8) / 100));
        this.wallpaperIcon.setLayoutParams(new LinearLayout.LayoutParams((this.screenWidth * 8) / 100, (this.screenWidth * 8) / 100));
        this.appsLabel.setText(R.string.suggestionsApps);
        this.settingsLabel.setText(R.string.suggestionsSettings);
        this.wallpaperLabel.setText(R.string.suggestionsWallpaper);
        this.appsLabel.setTypeface(this.appTypeface);
        this.settingsLabel.setTypeface(this.appTypeface);
        this.wallpaperLabel.setTypeface(this.appTypeface);

        headerLayout = root.findViewById(R.id.headerLayout);
        headerText = root.findViewById(R.id.headerText);
        headerText.setTypeface(this.appTypeface);

        RecyclerView suggestionsList = root.findViewById(R.id.suggestionsLayout);
        noResultsLayout = root.findViewById(R.id.noResultsLayout);
        noResultsText = root.findViewById(R.id.noResultsText);

        searchBox.setHint(R.string.long_press_on_favor_app);
        searchBox.setHintTextColor(Color.parseColor("#efefef"));
        searchBox.setTextColor(Color.parseColor("#efefef"));
        searchBox.setTypeface(this.appTypeface);
        searchBox.setGravity(Gravity.CENTER);
        searchBox.setCursorVisible(false);

        resultsView = root.findViewById(R.id.searchResultsGrid);
        // Text-only mode is read once here and fixed inside the adapter, so a change to that
        // setting takes effect only when this view is rebuilt.
        resultAdapter = new AppResultAdapter(this, this.activity, filteredApps, UiHelpers.isTextOnlyMode(this.activity));

        resultsView.setAdapter(resultAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false);
        resultsView.setLayoutManager(llm);

        searchBox.addTextChangedListener(searchTextWatcher);
        recentContainer.setPadding((this.screenWidth * 2) / 100, this.screenHeight / 100, (this.screenWidth * 2) / 100, this.screenHeight / 100);
        noResultsText.setPadding(0, (this.screenWidth * 2) / 100, 0, (this.screenWidth * 2) / 100);
        headerText.setPadding(0, this.screenWidth / 100, 0, this.screenWidth / 100);
        noResultsText.setTypeface(this.appTypeface);
        noResultsLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
        appsButton.setOnClickListener(new ActionClickListener2(this, 2));
        settingsButton.setOnClickListener(new ActionClickListener2(this, 3));
        wallpaperButton.setOnClickListener(new ActionClickListener2(this, 4));

        if (MainActivity.getSharedPreferences(this.activity).getString("isSearchSugEnabled", "yes").equalsIgnoreCase("yes")) {
            suggestionsPanel.setVisibility(View.VISIBLE);
        } else {
            suggestionsPanel.setVisibility(View.GONE);
        }
        suggestionsPanel.setVisibility(View.GONE);
        RecentAppsFragment recentAppsFragment = new RecentAppsFragment();
        // Clears the container, then the child transaction replaces its contents with a new
        // RecentAppsFragment tagged RECENT_FRAG. The child fragment manager ties that fragment's
        // lifecycle to this one. commitAllowingStateLoss avoids the exception a plain commit
        // throws after state is saved, but the change can be lost if that state is restored.
        fragmentContainer.removeAllViews();
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, recentAppsFragment, "RECENT_FRAG");
        fragmentTransaction.commitAllowingStateLoss();
        return root;
    }
}
