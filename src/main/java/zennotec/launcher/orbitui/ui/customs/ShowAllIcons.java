/*
 * Every icon of one icon pack (extra "pack"), in a grid, for choosing one as the custom icon of
 * the app being edited in EditIconActivity (AppListAdapter mode 4; a tap is saved by
 * ActionClickListener kind 1, which shows rootLayout while the launcher restarts). The icons are
 * the pack's drawable list (res/xml/drawable.xml), or, for a pack without one, the drawables its
 * appfilter maps; they are read off the main thread.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppListAdapter;
import zennotec.launcher.orbitui.ui.UiHelpers;

public class ShowAllIcons extends Activity {
    /** The pack whose resources the grid reads. */
    public static String iconPackName;
    /** The pack named in the saved custom icon entry. */
    public static String packName;

    public int screenWidth;
    /** One-shot guard: cleared by the first tap, so only one icon is saved. */
    public boolean showDialog = true;
    /** "Applying" overlay shown after a tap. */
    public View rootLayout;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_icons);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        String pack = getIntent().getStringExtra("pack");
        if (pack == null) {
            finish();
            return;
        }
        iconPackName = pack;
        packName = pack;

        findViewById(R.id.all_icons_root).setBackground(UiHelpers.createCardBackground(this, 0, false));
        TextView title = findViewById(R.id.all_icons_title);
        title.setTypeface(UiHelpers.getAppTypeface(this));
        try {
            PackageManager pm = getPackageManager();
            title.setText(pm.getApplicationLabel(pm.getApplicationInfo(pack, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            title.setText(pack);
        }
        rootLayout = findViewById(R.id.all_icons_progress);
        rootLayout.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.all_icons_grid);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            ArrayList<IconEntry> entries = readIcons(pack);
            runOnUiThread(() -> {
                if (!isFinishing()) {
                    recyclerView.setAdapter(new AppListAdapter(this, this, entries, 4));
                }
            });
        });
        executor.shutdown();
    }

    /** The pack's icons, by drawable name, each once. */
    private ArrayList<IconEntry> readIcons(String pack) {
        ArrayList<IconEntry> entries = new ArrayList<>();
        Resources resources;
        try {
            resources = getPackageManager().getResourcesForApplication(pack);
        } catch (PackageManager.NameNotFoundException e) {
            return entries;
        }
        Set<String> names = new LinkedHashSet<>();
        int listId = resources.getIdentifier("drawable", "xml", pack);
        if (listId != 0) {
            try (XmlResourceParser parser = resources.getXml(listId)) {
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                        String name = parser.getAttributeValue(null, "drawable");
                        if (name != null) {
                            names.add(name);
                        }
                    }
                }
            } catch (Exception e) {
                Log.w("ShowAllIcons", "Cannot read the drawable list of " + pack, e);
            }
        }
        if (names.isEmpty()) {
            IconLoader.loadIconPack(this, pack);
            synchronized (IconLoader.lock) {
                names.addAll(IconLoader.componentMap.values());
            }
        }
        for (String name : names) {
            int id = resources.getIdentifier(name, "drawable", pack);
            if (id != 0) {
                IconEntry entry = new IconEntry();
                entry.id = id;
                entry.label = name;
                entry.packageName = pack;
                entries.add(entry);
            }
        }
        return entries;
    }
}
