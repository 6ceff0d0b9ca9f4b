/*
 * Drives press, tap, drag and cancel handling for app rows in the all-apps list and the
 * recent/search results. On press it records the time and raw position and schedules a long-press
 * task on a shared handler; a release within 600 ms cancels it and launches the app, while moving
 * more than 25 pixels on either axis or a cancel drops it. The all-apps path also shrinks the row
 * while pressed; the results path also records the launch in the RECENT_APPS list. Every event is
 * consumed.
 */
package app.launcher.home;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import launch.AppLauncher;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;

/**
 * Touch handling for app rows. Kind 0 serves the all-apps list, where the holder must be an
 * AppViewHolder3 and the owner an AppListAdapter3. Other kinds serve recent-apps rows, with a
 * ColorPresetViewHolder holder and an AppResultAdapter owner. The tapped app is copied into static
 * fragment fields before any action is checked.
 */
public final class RecentAppsTouchListener implements View.OnTouchListener {
    public final int kind;
    public final RecyclerView.Adapter owner;
    public final AppInfo item;
    public final int position;
    public final RecyclerView.ViewHolder holder;

    public RecentAppsTouchListener(
            RecyclerView.Adapter owner, AppInfo item, int position, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 0: {
                // These statics are overwritten on every event, not just on press, so they always
                // describe the row most recently touched; the user handle is stored as its string
                // form.
                AllAppsFragment.searchText = item.packageName;
                AllAppsFragment.sortText = item.activityName;
                AllAppsFragment.filterText = item.user + "";
                AllAppsFragment.sortMode = position;
                AppViewHolder3 viewHolder = (AppViewHolder3) holder;
                AllAppsFragment.rootLayout = viewHolder.container;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    AllAppsFragment.lastTouchTime = System.currentTimeMillis();
                    AllAppsFragment.isReloading = true;
                    // The row shrinks to 95% on press; every exit path below scales it from 0.95
                    // back to 1.
                    AllAppsFragment.scaleView(viewHolder.container, 1f, 0.95f, 1f, 0.95f);
                    // Locked hidden apps get no long-press: any pending refreshTask is removed
                    // instead of scheduled. For other apps isReloading was just set true, so
                    // refreshTask is always posted after UiHelpers.longPressDelay and the flag is
                    // cleared.
                    if (item.locked && item.hidden) {
                        AllAppsFragment.uiHandler.removeCallbacks(AllAppsFragment.refreshTask);
                    } else {
                        if (AllAppsFragment.isReloading) {
                            AllAppsFragment.isReloading = false;
                            AllAppsFragment.uiHandler.postDelayed(
                                    AllAppsFragment.refreshTask, UiHelpers.longPressDelay);
                        }
                    }
                    // The names are crossed: touchStartX keeps the raw Y and touchStartY the raw
                    // X, and the move check compares x with touchStartY and y with touchStartX to
                    // match.
                    AllAppsFragment.touchStartX = event.getRawY();
                    AllAppsFragment.touchStartY = event.getRawX();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AllAppsFragment.isReloading = false;
                    // A release within 600 ms of the press counts as a tap: the pending long-press
                    // is dropped and the app is passed to AppLauncher.start. Later releases only
                    // restore the scale.
                    if (System.currentTimeMillis() - AllAppsFragment.lastTouchTime < 600) {
                        AllAppsFragment.uiHandler.removeCallbacks(AllAppsFragment.refreshTask);
                        AllAppsFragment.scaleView(viewHolder.container, 0.95f, 1f, 0.95f, 1f);
                        AppLauncher.start(
                                ((AppListAdapter3) owner).activity, item.packageName, item.activityName, item.user, view);
                    }
                    // The scale is restored unconditionally here, so a tap restores it twice and
                    // ends at the same size, and a late release still brings the row back to full
                    // size.
                    AllAppsFragment.scaleView(viewHolder.container, 0.95f, 1f, 0.95f, 1f);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float x = event.getRawX();
                    float y = event.getRawY();
                    // A drift beyond 25 pixels on either axis ends the press: starting at raw x
                    // 100, a move to 126 or 74 cancels the long-press and restores the scale,
                    // while 125 does not.
                    if (x > AllAppsFragment.touchStartY + 25
                            || x < AllAppsFragment.touchStartY - 25) {
                        AllAppsFragment.uiHandler.removeCallbacks(AllAppsFragment.refreshTask);
                        AllAppsFragment.scaleView(viewHolder.container, 0.95f, 1f, 0.95f, 1f);
                    } else if (y > AllAppsFragment.touchStartX + 25
                            || y < AllAppsFragment.touchStartX - 25) {
                        AllAppsFragment.uiHandler.removeCallbacks(AllAppsFragment.refreshTask);
                        AllAppsFragment.scaleView(viewHolder.container, 0.95f, 1f, 0.95f, 1f);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    AllAppsFragment.uiHandler.removeCallbacks(AllAppsFragment.refreshTask);
                    AllAppsFragment.scaleView(viewHolder.container, 0.95f, 1f, 0.95f, 1f);
                }
                break;
            }
                default:
                    // The results branch stores the same four values in SearchFragment's statics;
                    // unlike kind 0 it neither scales the row nor exempts locked or hidden apps
                    // from the long-press.
                    SearchFragment.query = item.packageName;
                    SearchFragment.previousQuery = item.activityName;
                    SearchFragment.selectedPackage = "" + item.user;
                    SearchFragment.maxSuggestions = position;
                    ColorPresetViewHolder viewHolder = (ColorPresetViewHolder) holder;
                    SearchFragment.suggestionsLayout = viewHolder.row;

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                SearchFragment.lastQueryTime = System.currentTimeMillis();
                SearchFragment.handler.postDelayed(SearchFragment.refreshTask, UiHelpers.longPressDelay);
                // Raw coordinates are stored crossed as in kind 0: touchDownX holds Y and
                // touchDownY holds X.
                SearchFragment.touchDownX = event.getRawY();
                SearchFragment.touchDownY = event.getRawX();
            }
            // A tap within 600 ms hides the keyboard when a search box exists, moves the app to
            // the end of RECENT_APPS, reloads the recent strip and then passes it to
            // AppLauncher.start.
            if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - SearchFragment.lastQueryTime < 600) {
                SearchFragment.handler.removeCallbacks(SearchFragment.refreshTask);
                viewHolder.row.setAlpha(1f);
                    // The keyboard is hidden only while the owning fragment is attached and a
                    // search box exists; without a focused view, a fresh View of that activity
                    // stands in to supply a window token.
                    if (null != ((AppResultAdapter) owner).owner.getActivity()) {
                        if (null != SearchFragment.searchBox) {
                            SearchFragment.searchBox.clearFocus();
                            InputMethodManager imm = (InputMethodManager)
                                    (((AppResultAdapter) owner).owner.getActivity())
                                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                            View currentFocusedView =
                                    (((AppResultAdapter) owner).owner.getActivity())
                                            .getCurrentFocus();
                            if (null == currentFocusedView) {
                                currentFocusedView = new View(
                                        ((AppResultAdapter) owner).owner.getActivity());
                            }
                            if (null != imm) {
                                imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
                            }
                        }
                    }
                    // The key joins package, activity and user with "//", for example
                    // "com.example.app//com.example.app.MainActivity//0"; removing an existing
                    // copy before appending keeps one entry per app and moves the tapped app to
                    // the end.
                    String key = SearchFragment.query + "//"
                            + SearchFragment.previousQuery + "//"
                            + SearchFragment.selectedPackage;
                    HomeAppsStore store = new HomeAppsStore(((AppResultAdapter) owner).context);
                    java.util.ArrayList<String> list = store.getList("RECENT_APPS");
                    if (list.contains(key)) {
                        list.remove(key);
                    }
                    list.add(key);
                    store.saveList("RECENT_APPS", list);
                    // LocalBroadcastManager delivers RELOAD_RECENT_FRAGMENT only within this app's
                    // process.
                    LocalBroadcastManager.getInstance(((AppResultAdapter) owner).context).sendBroadcast(new Intent("RELOAD_RECENT_FRAGMENT"));
                    // query and previousQuery were set from this item at the top of the call, so
                    // the launch targets the tapped app, with its row passed as the view.
                    AppLauncher.start(
                            (((AppResultAdapter) owner).owner).getActivity(),
                            SearchFragment.query,
                            SearchFragment.previousQuery,
                            item.user,
                            viewHolder.row);
                }
                // The same 25-pixel drift test as kind 0, but it only cancels the long-press,
                // since this branch never scaled the row.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float x = event.getRawX();
                    float y = event.getRawY();
                    if (x > SearchFragment.touchDownY + 25
                            || x < SearchFragment.touchDownY - 25) {
                        SearchFragment.handler.removeCallbacks(SearchFragment.refreshTask);
                    } else if (y > SearchFragment.touchDownX + 25
                            || y < SearchFragment.touchDownX - 25) {
                        SearchFragment.handler.removeCallbacks(SearchFragment.refreshTask);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    SearchFragment.handler.removeCallbacks(SearchFragment.refreshTask);
                }
                break;
        }
        // Returning true consumes every event, so this listener sees the full gesture and the
        // view's own onTouchEvent, including any click listener, never runs.
        return true;
    }
}
