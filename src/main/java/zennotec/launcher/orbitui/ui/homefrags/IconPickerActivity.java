/*
 * Shows a four-column grid of icons built from the two maps in `IconRegistry`, with two tabs and a
 * search box that narrow what is shown. `onCreate` copies each map entry into an `IconItem` list
 * (flag `true` for primary, `false` for secondary), attaches an `ItemAdapter`, and wires the back
 * button, both tabs and the search box to listeners holding this activity. `selectTab` records the
 * chosen tab, restyles both tabs and reruns `filterIcons` with the current search text.
 * `filterIcons` then swaps the adapter's `items` for a new list and asks it to refresh.
 */
package zennotec.launcher.orbitui.ui.homefrags;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.R;

import base.BaseActivity;

import search.SearchTextWatcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.launcher.home.ItemAdapter;
import app.launcher.home.IconPickerClickListener;
import app.launcher.home.IconItem;

import icons.IconRegistry;

public class IconPickerActivity extends BaseActivity {

    public static final int DEFAULT_MODE = 0;

    public boolean primaryTabSelected = true;
    public ItemAdapter iconAdapter;

    public EditText searchBox;
    public TextView appsTab, customTab;

    /**
     * Both lists are final and filled once in `onCreate`, in the iteration order of the registry
     * maps.
     */
    public final ArrayList primaryIcons = new ArrayList();
    public final ArrayList secondaryIcons = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_icon_picker);

        // Inflate Registry
        for (Map.Entry<String, String> entry :
                IconRegistry.primaryIcons.entrySet()) {
            primaryIcons.add(new IconItem(
                    entry.getKey(),
                    entry.getValue(),
                    true));
        }

        for (Map.Entry<String, String> entry :
                IconRegistry.secondaryIcons.entrySet()) {
            secondaryIcons.add(new IconItem(
                    entry.getKey(),
                    entry.getValue(),
                    false));
        }


        // Set Adapter
        RecyclerView gridView = findViewById(R.id.icon_grid);
        // A span count of 4 gives four icons per row.
        gridView.setLayoutManager(new GridLayoutManager(this, 4));
        iconAdapter = new ItemAdapter(this);
        gridView.setAdapter(iconAdapter);

        searchBox = findViewById(R.id.searchbox);
        appsTab = findViewById(R.id.secondtab);
        customTab = findViewById(R.id.primarytab);

        View backBtn = findViewById(R.id.backbutton);
        // Each view gets its own listener, told apart only by the integer passed with the
        // activity.
        backBtn.setOnClickListener(new IconPickerClickListener(
                this, 0));

        appsTab.setOnClickListener(new IconPickerClickListener(
                this, 1));

        customTab.setOnClickListener(new IconPickerClickListener(
                this, 2));

        searchBox.addTextChangedListener(
            new SearchTextWatcher(
                this,
                6
            )
        );

        // This must run after `searchBox` and both tabs are looked up, because `selectTab` reads
        // all three; with an empty box it shows the whole primary list.
        selectTab(true);
    }

    /**
     * `primaryTabSelected` decides which source list `filterIcons` reads, so it is set before
     * filtering runs.
     */
    public final void selectTab(boolean primary) {
        primaryTabSelected = primary;

        appsTab.setSelected(primary);
        // `0xFFFFFFFF` is opaque white and `0x80FFFFFF` is white at about half alpha, so only the
        // selected tab appears bright.
        appsTab.setTextColor(primary ? 0xFFFFFFFF : 0x80FFFFFF);

        customTab.setSelected(!primary);
        customTab.setTextColor(!primary ? 0xFFFFFFFF : 0x80FFFFFF);

        filterIcons(searchBox.getText().toString());
    }

    public final void filterIcons(String query) {

        List sourceList = primaryTabSelected ? primaryIcons : secondaryIcons;
        ArrayList filteredList = new ArrayList();

        // An empty query copies every item from the source list unchanged.
        if (query.isEmpty()) {
            filteredList.addAll(sourceList);
        } else {
            // Only the query is lowercased, so for "Cam" the test is whether `item.keywords`
            // contains "cam".
            String lowerCaseQuery = query.toLowerCase();
            for (Object object : sourceList) {
                IconItem item = (IconItem) object;
                if (item.keywords.contains(lowerCaseQuery)) {
                    filteredList.add(item);
                }
            }
        }
        // A fresh list is assigned on every call, so the adapter never holds `primaryIcons` or
        // `secondaryIcons` themselves.
        iconAdapter.items = filteredList;
        iconAdapter.refreshItems();
    }

}
