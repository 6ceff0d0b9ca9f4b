/*
 * Shows a vertical, alphabet-indexed list of apps from the shared `AllAppsFragment.appList`, minus
 * two internal shortcut entries, so the user can pick one. If that list has not been built yet,
 * the activity shows a toast and closes. The list view, the adapter and the filtered list are
 * public fields, and this activity is handed to the adapter, the back-button `ClickDispatcher` and
 * the search `SearchTextWatcher`.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.UiHelpers;

import base.BaseActivity;

import search.SearchTextWatcher;

import java.util.ArrayList;

import app.launcher.home.AllAppsFragment;
import app.launcher.home.PickerAdapter;

public class AppPickerActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    public IndexFastScrollRecyclerView appListView;
    public PickerAdapter appAdapter;
    public ArrayList filteredApps;
    public AppPickerActivity activity;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_picker);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // Keeps a self-reference that is used as the `Context` for the typeface lookup, the
        // adapter and the toast.
        activity = this;

        appListView = findViewById(R.id.pickerAppsListView);
        EditText searchBar = findViewById(R.id.searchBar);

        // Setting up UI
        TextView titleText = findViewById(R.id.titleText);
        titleText.setTypeface(UiHelpers.getAppTypeface(activity));

        ImageView backIcon = findViewById(R.id.backButton);
        backIcon.setOnClickListener(
            new ClickDispatcher(
                this,
                14
            )
        );

        // Setup adapter
        if (AllAppsFragment.appList != null) {

            // `filteredApps` is only created in this branch, so it stays null when the activity
            // finishes early.
            filteredApps = new ArrayList();

            AppInfo app;

            // filter out specific apps!
            for (int i = 0; i < AllAppsFragment.appList.size(); i++) {
                app = (AppInfo) AllAppsFragment.appList.get(i);
                // The match ignores case, so a key such as "ORBIT_DIY_SHORTCUT" is also excluded,
                // and kept apps stay in source order.
                if (!app.key.equalsIgnoreCase("orbit_settings_shortcut")
                        && !app.key.equalsIgnoreCase(
                                "orbit_diy_shortcut")) {
                    filteredApps.add(app);
                }
            }

            // An orientation of 1 is `LinearLayoutManager.VERTICAL`, and `false` means the list is
            // not reversed.
            appListView.setLayoutManager(new LinearLayoutManager(this, 1, false));
            // The last argument, 0, is the adapter mode, while the multi-select picker passes 1 to
            // the same adapter class.
            appAdapter = new PickerAdapter(this, activity, filteredApps, 0);
            appListView.setAdapter(appAdapter);
            appListView.setIndexTextSize(12);
            // An ARGB alpha of 00 makes the index bar background fully transparent, so only the
            // white letters show.
            appListView.setIndexBarColor("#00000000");
            appListView.setIndexBarTextColor("#FFFFFF");
            appListView.setIndexBarStrokeVisibility(false);

        } else {

            Toast.makeText(activity, "Apps logic initializing, please wait...",
                    Toast.LENGTH_SHORT).show();

            // `finish()` does not return from `onCreate`, so the search listener below is still
            // attached before the activity closes.
            finish();

        }

        // This is registered in both branches, with mode 4.
        searchBar.addTextChangedListener(
            new SearchTextWatcher(
                this,
                4
            )
        );
    }

}
