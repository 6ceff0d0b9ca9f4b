package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.launcher.home.AllAppsFragment;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.UiHelpers;

/**
 * The first-launch "add apps to home" step that MainActivity shows in add_apps_container beside
 * the shrunken home (MainActivityTask kind 11). It lists the installed apps of
 * AllAppsFragment.appList; a ticked app is on the home. A tap puts the app into the first empty
 * home slot, or empties its slot if it is already there, saves "home_apps_list" in the entry form
 * the app pickers use and refreshes the home, so the change shows at once. The apply button then
 * moves on to the layout step.
 */
public class AddAppsFragment extends Fragment {

    public static final String HOME_LIST_KEY = "home_apps_list";
    public static final String EMPTY_SLOT = "tag_empty@tag_empty";

    public final ArrayList<AppInfo> apps = new ArrayList<>();
    public AppsAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        apps.clear();
        if (AllAppsFragment.appList != null) {
            for (Object item : AllAppsFragment.appList) {
                AppInfo app = (AppInfo) item;
                if (!app.excluded && !app.hidden) {
                    apps.add(app);
                }
            }
        }
        ListView listView = new ListView(context);
        listView.setDivider(null);
        adapter = new AppsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> toggleOnHome(apps.get(position)));
        return listView;
    }

    /**
     * The "package|class" keys of the apps now on the home.
     */
    public ArrayList<String> homeKeys(ArrayList<String> homeList) {
        ArrayList<String> keys = new ArrayList<>();
        for (String slot : homeList) {
            String[] parts = slot.split("//");
            if (slot.startsWith("TAG_APP") && parts.length >= 3) {
                keys.add(parts[1] + "|" + parts[2]);
            }
        }
        return keys;
    }

    public void toggleOnHome(AppInfo app) {
        Context context = getContext();
        if (context == null) return;
        HomeAppsStore store = new HomeAppsStore(context);
        ArrayList<String> homeList = store.loadList(HOME_LIST_KEY);
        String key = app.packageName + "|" + app.className;
        boolean changed = false;
        for (int i = 0; i < homeList.size(); i++) {
            String[] parts = homeList.get(i).split("//");
            if (homeList.get(i).startsWith("TAG_APP") && parts.length >= 3
                    && (parts[1] + "|" + parts[2]).equals(key)) {
                homeList.set(i, EMPTY_SLOT);
                changed = true;
            }
        }
        if (!changed) {
            int free = -1;
            for (int i = 0; i < homeList.size(); i++) {
                if (homeList.get(i).equalsIgnoreCase(EMPTY_SLOT)) {
                    free = i;
                    break;
                }
            }
            if (free < 0) {
                Toast.makeText(context, "No free home slot", Toast.LENGTH_SHORT).show();
                return;
            }
            homeList.set(free, "TAG_APP//" + app.packageName + "//" + app.className + "//" + app.canShowPro);
        }
        store.saveList(HOME_LIST_KEY, homeList);
        cache.LauncherCacheManager.refreshHome(context);
        adapter.notifyDataSetChanged();
    }

    /**
     * One row an app: icon, label and a tick when it is on the home.
     */
    public final class AppsAdapter extends BaseAdapter {

        private ArrayList<String> onHome = new ArrayList<>();

        @Override
        public void notifyDataSetChanged() {
            Context context = getContext();
            onHome = context == null ? new ArrayList<>()
                    : homeKeys(new HomeAppsStore(context).loadList(HOME_LIST_KEY));
            super.notifyDataSetChanged();
        }

        AppsAdapter() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
                int iconSize = pad * 5;
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(pad * 2, pad, pad * 2, pad);
                ImageView icon = new ImageView(context);
                row.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
                TextView label = new TextView(context);
                label.setTextColor(Color.WHITE);
                label.setTypeface(UiHelpers.getAppTypeface(context));
                label.setPadding(pad * 2, 0, pad * 2, 0);
                row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                CheckBox tick = new CheckBox(context);
                tick.setClickable(false);
                tick.setFocusable(false);
                row.addView(tick);
            }
            AppInfo app = apps.get(position);
            ImageView icon = (ImageView) row.getChildAt(0);
            TextView label = (TextView) row.getChildAt(1);
            CheckBox tick = (CheckBox) row.getChildAt(2);
            label.setText(app.label);
            tick.setChecked(onHome.contains(app.packageName + "|" + app.className));
            UiHelpers.loadAppIcon(context, app.packageName, app.className, UiHelpers.getIconPackName(context), icon, app.user);
            return row;
        }
    }
}
