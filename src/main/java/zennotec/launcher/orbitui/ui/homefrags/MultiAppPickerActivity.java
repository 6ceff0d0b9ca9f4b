/*
 * Shows the same filtered, alphabet-indexed app list as the single picker, but for choosing
 * several apps. Before the adapter is built, it reads the "home_apps_list" JSON string array from
 * the default `SharedPreferences`. It turns each "TAG_APP" entry into a "part1|part2" key and adds
 * it to both `selectedApps` and `selectedKeys`. The adapter is created in mode 1 with this
 * activity. The back and confirm buttons are bound to `MultiPickerClickListener` with ids 0 and 1.
 * If `AllAppsFragment.appList` is still null, the activity shows a toast and finishes.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.UiHelpers;

import base.BaseActivity;

import search.SearchTextWatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

import app.launcher.home.AllAppsFragment;
import app.launcher.home.PickerAdapter;
import app.launcher.home.MultiPickerClickListener;

public class MultiAppPickerActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    public IndexFastScrollRecyclerView appListView;
    public PickerAdapter appAdapter;
    public ArrayList<AppInfo> filteredApps;
    public MultiAppPickerActivity activity;
    public TextView confirmButton;
    /**
     * Both sets receive the same keys in `onCreate`; one is typed and the other uses a raw
     * `HashSet`.
     */
    public final HashSet<String> selectedApps = new HashSet<>();
    public final HashSet selectedKeys = new HashSet();

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multi_app_picker);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        activity = this;

        appListView = findViewById(R.id.pickerAppsListView);
        EditText searchBar = findViewById(R.id.searchBar);

        // Setting up UI
        TextView titleText = findViewById(R.id.titleText);
        confirmButton = findViewById(R.id.confirmbutton);
        ImageView backIcon = findViewById(R.id.backButton);
        titleText.setTypeface(UiHelpers.getAppTypeface(activity));
        confirmButton.setTypeface(UiHelpers.getAppTypeface(activity));

        backIcon.setOnClickListener(
            new MultiPickerClickListener(
                this,
                0
            )
        );

        // Setup adapter
        if (AllAppsFragment.appList != null) {

            filteredApps = new ArrayList();

            AppInfo app;

            // filter out specific apps!
            for (int i = 0; i < AllAppsFragment.appList.size(); i++) {
                app = (AppInfo) AllAppsFragment.appList.get(i);
                // Excludes the same two internal shortcut keys as the single picker, ignoring
                // case.
                if (!app.key.equalsIgnoreCase("orbit_settings_shortcut")
                        && !app.key.equalsIgnoreCase(
                                "orbit_diy_shortcut")) {
                    filteredApps.add(app);
                }
            }

            SharedPreferences sharedPrefs;

            if (activity != null) {
                sharedPrefs = PreferenceManager.getDefaultSharedPreferences(
                        activity);
                sharedPrefs.edit();

            } else {
                sharedPrefs = null;
            }

            ArrayList homeList;

            if (sharedPrefs != null) {
                homeList = new ArrayList();
                // "NOPREFSAVED" is the default returned when no list is stored. `matches` treats
                // it as a regex, but it has no special characters, so it only matches that exact
                // whole string.
                String jsonString = sharedPrefs.getString("home_apps_list",
                        "NOPREFSAVED");

                if (jsonString.matches("NOPREFSAVED")) {
                    homeList = new ArrayList();

                } else {
                    // If any element fails to parse, entries read so far are dropped and an empty
                    // list is used, so nothing is preselected.
                    try {
                        JSONArray jsonArray = new JSONArray(jsonString);

                        for (int i = 0; i < jsonArray.length(); i++) {
                            String element = jsonArray.getString(i);

                            homeList.add(element);
                        }

                    } catch (JSONException e) {
                        homeList = new ArrayList();
                    }
                }

            } else {
                homeList = new ArrayList();
            }

            Iterator it = homeList.iterator();

            while (it.hasNext()) {
                String tag = (String) it.next();

                // Entries without the "TAG_APP" prefix are skipped. For example,
                // "TAG_APP//pkg//cls" splits on "//" into three parts and yields the key
                // "pkg|cls".
                if (tag.startsWith("TAG_APP")) {
                    String[] parts = tag.split("//");

                    // Entries with fewer than three parts are ignored, and parts beyond the third
                    // are not used.
                    if (parts.length >= 3) {
                        String componentKey = parts[1] + "|" + parts[2];

                        selectedApps.add(componentKey);
                        selectedKeys.add(componentKey);
                    }
                }
            }

            // Orientation 1 is vertical and not reversed, matching the single picker.
            appListView.setLayoutManager(new LinearLayoutManager(this, 1, false));
            // The 1 passed here is the adapter mode, where the single picker passes 0.
            appAdapter = new PickerAdapter(
                this,
                activity,
                filteredApps,
                1
            );
            appListView.setAdapter(appAdapter);
            appListView.setIndexTextSize(12);
            appListView.setIndexBarColor("#00000000");
            appListView.setIndexBarTextColor("#FFFFFF");
            appListView.setIndexBarStrokeVisibility(false);

        } else {
            Toast.makeText(activity, "Apps logic initializing, please wait...",
                    Toast.LENGTH_SHORT).show();

            // `onCreate` carries on after `finish()`, so the search and confirm listeners below
            // are still attached.
            finish();

        }

        // Mode 7 is used here, where the single picker uses 4.
        searchBar.addTextChangedListener(
            new SearchTextWatcher(
                this,
                7
            )
        );

        // The confirm button shares the listener class with the back button and is told apart by
        // id 1.
        confirmButton.setOnClickListener(
            new MultiPickerClickListener(
                this,
                1
            )
        );
    }

}
