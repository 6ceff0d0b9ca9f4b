/*
 * Picks the app whose icon is to be customised: every drawer app (AllAppsFragment.appList, hidden
 * ones left out) in a list (AppListAdapter mode 2, rows in the launcher's typeface); a tap opens
 * the icon editor for that app (IconItemClickListener). Not the icon-glyph picker of the
 * shortcut bar (homefrags.IconPickerActivity).
 */
package zennotec.launcher.orbitui.ui.customs;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.launcher.home.AllAppsFragment;
import base.BaseActivity;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppListAdapter;
import zennotec.launcher.orbitui.ui.UiHelpers;

public class IconPickerActivity extends BaseActivity {

    /** The launcher typeface, read before the list builds its rows. */
    public Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        typeface = UiHelpers.getAppTypeface(this);
        ArrayList<AppInfo> apps = new ArrayList<>();
        if (AllAppsFragment.appList != null) {
            for (AppInfo app : new ArrayList<>(AllAppsFragment.appList)) {
                if (!app.hidden) {
                    apps.add(app);
                }
            }
        }
        RecyclerView list = new RecyclerView(this);
        list.setBackgroundColor(Color.BLACK);
        list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        list.setAdapter(new AppListAdapter((Object) this, this, apps, 2));
        setContentView(list);
    }
}
