/*
 * Handles clicks for three adapters, chosen by kind. Kinds 0 and 1 save a custom icon choice from
 * EditIconActivity or ShowAllIcons into the custom icon preference list, for premium users only
 * (others get the prime dialog). They then clear the app
 * and icon caches, finish the screen and start MainActivity. Any other kind saves the chosen font
 * index, clears the font, app, search and home caches, and passes a "search_apps_update" intent to
 * LocalBroadcastManager.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.orbitui.ui.AppListAdapter;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import cache.LauncherCacheManager;
import app.launcher.home.FontSamplesFragment;
import app.launcher.home.ItemAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public final class ActionClickListener implements View.OnClickListener  {
    public final int kind;
    /**
     * The holder is cast to AppListAdapter for kinds 0 and 1, and to ItemAdapter otherwise. The
     * kind and the holder type must match, or the cast throws ClassCastException.
     */
    public final RecyclerView.Adapter holder;
    public final int position;

    public ActionClickListener(RecyclerView.Adapter holder, int position, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {

        switch (kind) {
            case 0: {
                AppListAdapter adapter = (AppListAdapter) holder;
                // When the feature is not enabled, the prime dialog is shown, unless the activity
                // is finishing, and nothing is saved.
                if (!UiHelpers.isFeatureEnabled((EditIconActivity) adapter.context)) {
                    if (!((EditIconActivity) adapter.context).isFinishing()) {
                        UiHelpers.showPrimeDialog((EditIconActivity) adapter.context);
                    }
                    break;
                }
                // showDialog is a one-shot guard. It is cleared at once, so further clicks before
                // the activity finishes save nothing.
                if (((EditIconActivity) adapter.context).showDialog) {
                    String selectedIconPack;
                    ((EditIconActivity) adapter.context).showDialog = false;
                    // The bypass flag is set before a StatelessRunnable is posted to run 2500 ms
                    // later.
                    UiHelpers.isIconCacheBypassed = true;
                    new Handler().postDelayed(new runners.StatelessRunnable(5), 2500);
                    ((EditIconActivity) adapter.context).rootLayout.setVisibility(View.VISIBLE);
                    IconLoader.clear();
                    IconLoader.load((EditIconActivity) adapter.context, selectedIconPack = UiHelpers.getIconPackName((EditIconActivity) adapter.items));
                    ArrayList<String> favs = UiHelpers.getCustomIconsList((EditIconActivity) adapter.context);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences((EditIconActivity) adapter.context).edit();
                    // The packageName, label and id of the chosen row form the stored entry
                    // "label//package//id". For example, label "Camera", package "pkg" and id 12
                    // give "Camera//pkg//12".
                    String key = ((IconEntry) ((EditIconActivity) adapter.context).items.get(position)).packageName;
                    String name = ((IconEntry) ((EditIconActivity) adapter.context).items.get(position)).label;
                    int id = ((IconEntry) ((EditIconActivity) adapter.context).items.get(position)).id;
                    // Any existing entry that contains the label as a substring is removed before
                    // the new entry is added.
                    for (int i = 0; i < favs.size(); i++) {
                        if (favs.get(i).contains(name)) {
                            favs.remove(i--);
                        }
                    }

                    // The pruned list is written first. HomeAppsStore then reads it back, so the
                    // new entry is appended to the pruned list and not to the original one. This
                    // works because apply updates the in-memory preferences at once.
                    String key1 = UiHelpers.customIconsKey;
                    JSONArray set = new JSONArray(favs);
                    editor.remove(key1);
                    editor.putString(key1, set.toString());
                    editor.apply();

                    String usename = name + "//" + key + "//" + id;
                    HomeAppsStore list = new HomeAppsStore((EditIconActivity) adapter.context);

                    ArrayList newlist = new ArrayList();
                    newlist.addAll(list.loadList(UiHelpers.customIconsKey));

                    newlist.add(usename);
                    list.saveList(UiHelpers.customIconsKey, newlist);
                    // The caches are cleared before MainActivity starts, so it does not reuse the
                    // icon data cached before this change.
                    LauncherCacheManager.clearAppCache((EditIconActivity) adapter.items);
                    LauncherCacheManager.clearIconCache((EditIconActivity) adapter.items);
                    ((EditIconActivity) adapter.context).finish();
                    ((EditIconActivity) adapter.context).startActivity(new Intent((EditIconActivity) adapter.items, MainActivity.class));
                }
                break;
            }
            case 1: {
                AppListAdapter adapter = (AppListAdapter) holder;
                // The same feature check and one-shot guard as kind 0.
                if (!UiHelpers.isFeatureEnabled((ShowAllIcons) adapter.context)) {
                    if (!((ShowAllIcons) adapter.context).isFinishing()) {
                        UiHelpers.showPrimeDialog((ShowAllIcons) adapter.context);
                    }
                    break;
                }
                if (((ShowAllIcons) adapter.context).showDialog) {

                    ((ShowAllIcons) adapter.context).showDialog = false;
                    UiHelpers.isIconCacheBypassed = true;
                    new Handler().postDelayed(new runners.StatelessRunnable(9), 2500);
                    ((ShowAllIcons) adapter.context).rootLayout.setVisibility(View.VISIBLE);


                    // The id comes from the adapter's source list, while the label and pack come
                    // from the statics EditIconActivity.compareName and ShowAllIcons.packName.
                    // Those statics must be set before the click. For example, compareName
                    // "Camera", packName "pack" and id 7 give "Camera//pack//7".
                    int id = (((ArrayList<IconEntry>) adapter.source).get(position)).id;
                    String usename = EditIconActivity.compareName + "//" + ShowAllIcons.packName + "//" + id;
                    ArrayList<String> favs = UiHelpers.getCustomIconsList((ShowAllIcons) adapter.context);


                    // Old entries for compareName are pruned here, before the new entry is
                    // appended at 369.
                    for (int i = 0; i < favs.size(); i++) {
                        if (favs.get(i).contains(EditIconActivity.compareName)) {
                            favs.remove(i--);
                        }
                    }
                    IconLoader.clear();
                    IconLoader.load((ShowAllIcons) adapter.context, UiHelpers.getIconPackName((ShowAllIcons) adapter.items));


                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences((ShowAllIcons) adapter.context).edit();
                    String key1 = UiHelpers.customIconsKey;
                    JSONArray set = new JSONArray(favs);
                    editor.remove(key1);
                    editor.putString(key1, set.toString());
                    editor.apply();

                    HomeAppsStore list = new HomeAppsStore((ShowAllIcons) adapter.context);
                    ArrayList newlist = new ArrayList();
                    newlist.addAll(list.loadList(UiHelpers.customIconsKey));

                    newlist.add(usename);
                    list.saveList(UiHelpers.customIconsKey, newlist);

                    LauncherCacheManager.clearAppCache((ShowAllIcons) adapter.items);

                    LauncherCacheManager.clearIconCache((ShowAllIcons) adapter.items);
                    ((ShowAllIcons) adapter.context).finish();
                    ((ShowAllIcons) adapter.context).startActivity(new Intent((ShowAllIcons) adapter.items, MainActivity.class));

                }

                break;
            }
            default: {
                ItemAdapter adapter = (ItemAdapter) holder;
                // The adapter position is stored as "font_" plus the position under
                // UiHelpers.fontPrefKey, so position 3 stores "font_3".
                MainActivity.getSharedPreferences(((FontSamplesFragment) adapter.source).activity).edit().putString(UiHelpers.fontPrefKey, "font_" + position).apply();

                FontSamplesFragment fragment = (FontSamplesFragment) adapter.source;
                // Four caches are cleared after the new font is saved.
                LauncherCacheManager.clearFontCache(fragment.activity);
                LauncherCacheManager.clearAppCache(fragment.activity);
                LauncherCacheManager.clearSearchCache(fragment.activity);
                LauncherCacheManager.clearHomeCache(fragment.activity);
                FragmentActivity activity = ((FontSamplesFragment) ((ItemAdapter) holder).source).activity;
                // The intent is sent only after the preference is written and the caches are
                // cleared.
                Intent intent = new Intent("search_apps_update");

                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                break;
            }
        }
    }
}
