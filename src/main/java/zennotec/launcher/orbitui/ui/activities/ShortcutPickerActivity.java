/*
 * Lists every activity that answers ACTION_CREATE_SHORTCUT, sorted and searchable, and places the
 * shortcut one of them returns onto the home screen. onCreate queries the package manager, wraps
 * each result in a ShortcutItem and binds the list to an AppListAdapter with an alphabet index
 * bar. The adapter and the search watcher are both given this activity. When a result arrives for
 * request code 1001, onActivityResult encodes it as one text entry, writes it into the first empty
 * slot of the stored home list, and refreshes the launcher cache.
 */
package zennotec.launcher.orbitui.ui.activities;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppListAdapter;
import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;

import cache.LauncherCacheManager;

import base.BaseActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import sorting.ItemComparator;

public class ShortcutPickerActivity extends BaseActivity {

    public static final int SHORTCUT_TYPE = 0;

    public ArrayList apps;
    public IndexFastScrollRecyclerView mAppRecyclerView;
    public ShortcutPickerActivity self;
    public AppListAdapter appAdapter;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying data for request 1001 is handled. Other codes,
        // cancellations and empty results are ignored.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {

            Intent intent = data.getParcelableExtra("android.intent.extra.shortcut.INTENT");
            String shortcutName = data.getStringExtra("android.intent.extra.shortcut.NAME");

            Bitmap bitmap = data.getParcelableExtra("android.intent.extra.shortcut.ICON");
            Intent.ShortcutIconResource shortcutIconResource = data.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");

            // A result without a target intent or a name adds nothing. The icon extras are
            // optional.
            if (intent != null && shortcutName != null) {
                String intentURL = intent.toUri(0);
                String iconData = "NONE";

                // A bitmap icon is saved as a PNG in private app storage under a name like
                // shortcut_<millis>.png, and the entry keeps only that file name. A resource icon
                // stores its package and resource name instead. With neither icon, the icon part
                // stays NONE.
                if (bitmap != null) {
                    String fileName = "shortcut_" + System.currentTimeMillis() + ".png";
                    try {
                        FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        fileName = null;
                    }
                    iconData = "BITMAP|~|" + fileName;
                } else if (shortcutIconResource != null) {
                    iconData = "RESOURCE|~|" + shortcutIconResource.packageName + "|~|" + shortcutIconResource.resourceName;
                }

                HomeAppsStore storeDB = new HomeAppsStore(self);
                ArrayList homeShortcuts = storeDB.getList("home_apps_list");
                // Parts are joined with // and |~|, for example
                // SHORTCUT//Mail//intent:...|~|RESOURCE|~|pkg|~|name, so code reading this list
                // must split on the same separators.
                String newEntry = "SHORTCUT//" + shortcutName + "//" + intentURL + "|~|" + iconData;

                // The shortcut takes the first empty slot on the home screen
                boolean added = false;
                for (int i = 0; i < homeShortcuts.size(); ++i) {
                    String shortcut = (String) homeShortcuts.get(i);
                    if ("tag_empty@tag_empty".equalsIgnoreCase(shortcut)) {
                        homeShortcuts.set(i, newEntry);
                        added = true;
                        break;
                    }
                }
                // Empty-slot markers are matched ignoring case. The list is written back only when
                // a slot was replaced, so a full home screen leaves storage untouched and the
                // picker stays open.
                if (added) {
                    storeDB.putList("home_apps_list", homeShortcuts);
                    LauncherCacheManager.refresh(self);
                    Toast.makeText(self, shortcutName + " " + getString(R.string.added_home_screen), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(self, "No space on home screen", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut_picker);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // self must be set before the lines below, since the font lookup, the adapter and
        // onActivityResult all reach the activity through it.
        self = this;
        mAppRecyclerView = findViewById(R.id.itemsRecyclerView);
        final EditText searchEdit = findViewById(R.id.edit_search);

        TextView titlebar = findViewById(2131297072);

        Typeface mFont = UiHelpers.getAppTypeface(self);
        titlebar.setTypeface(mFont);

        ImageView back_btn = findViewById(2131297069);
        back_btn.setOnClickListener(new ClickDispatcher(this, 5));

        apps = new ArrayList();
        PackageManager packageManager = getPackageManager();

        // Each activity able to build a shortcut becomes one ShortcutItem holding its label, icon,
        // package and class name.
        Intent shortcutIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        List shortcuts = packageManager.queryIntentActivities(shortcutIntent, 0);

        Iterator iterator = shortcuts.iterator();
        while (iterator.hasNext()) {
            ResolveInfo info = (ResolveInfo) iterator.next();
            ShortcutItem item = new ShortcutItem();
            item.title = info.loadLabel(packageManager).toString();
            item.icon = info.loadIcon(packageManager);
            item.packageName = info.activityInfo.packageName;
            item.className = info.activityInfo.name;
            apps.add(item);
        }

        // The list is sorted before the adapter is built, so the fast-scroll index follows that
        // order.
        Collections.sort(apps, new ItemComparator(6));
        mAppRecyclerView.setLayoutManager(new LinearLayoutManager(this, 1, false));
        this.appAdapter = new AppListAdapter((Object) this, (FragmentActivity) this, this.apps, 1);
        mAppRecyclerView.setAdapter(this.appAdapter);

        mAppRecyclerView.setIndexTextSize(12);
        // The index bar has a fully transparent background, white letters and no outline.
        mAppRecyclerView.setIndexBarColor("#00000000");
        mAppRecyclerView.setIndexBarTextColor("#FFFFFF");
        mAppRecyclerView.setIndexBarStrokeVisibility(false);

        // Typing in the search box is handled by a watcher bound to this activity.
        searchEdit.addTextChangedListener(new ShortcutSearchWatcher(this));
    }
}
