/*
 * Saves each new seek bar step in shared preferences and applies it at once; kind selects the
 * setting. Kinds 0 and 1 serve HomeSettingsFragment's icon and home scale bars, and any other kind
 * serves AllAppsFragment's icon scale.
 */
package app.launcher.home;

public final class ScaleSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    public final int kind;
    /**
     * Cast to HomeSettingsFragment for kinds 0 and 1 and to AllAppsFragment otherwise, so a
     * mismatched pairing throws ClassCastException.
     */
    public final androidx.fragment.app.Fragment fragment;

    public ScaleSeekBarListener(int kind, androidx.fragment.app.Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
        androidx.fragment.app.Fragment owner = this.fragment;
        switch (this.kind) {
            case 0:
                HomeSettingsFragment homeSettingsFragment2 = (HomeSettingsFragment) owner;
                zennotec.launcher.orbitui.ui.MainActivity.getSharedPreferences(homeSettingsFragment2.host).edit().putInt("icon_scale_size", progress).apply();
                cache.LauncherCacheManager.reloadIcons(homeSettingsFragment2.host);
                return;
            case 1:
                HomeSettingsFragment homeSettingsFragment = (HomeSettingsFragment) owner;
                zennotec.launcher.orbitui.ui.MainActivity.getSharedPreferences(homeSettingsFragment.host).edit().putInt("home_scale_size", progress).apply();
                androidx.fragment.app.FragmentActivity w2 = homeSettingsFragment.host;
                android.view.View view = HomeFragment.homeContainer;
                // When the static homeContainer or the host is null, only the preference is saved.
                if (view != null && w2 != null) {
                    // The same getHomeScale value goes to both axes, so the container scales
                    // evenly.
                    view.setScaleX(zennotec.launcher.orbitui.ui.UiHelpers.getHomeScale(w2));
                    HomeFragment.homeContainer.setScaleY(zennotec.launcher.orbitui.ui.UiHelpers.getHomeScale(w2));
                    return;
                }
                return;
            default:
                AllAppsFragment allAppsFragment = (AllAppsFragment) owner;
                zennotec.launcher.orbitui.ui.MainActivity.getSharedPreferences(allAppsFragment.activity).edit().putInt("all_apps_icon_scale_size", progress).apply();
                if (AllAppsFragment.adapter != null) {
                    // Old row views are removed and a new adapter is built, so rows are recreated
                    // at the new icon size. Nothing is rebuilt while no adapter exists.
                    AllAppsFragment.appRecyclerView.removeAllViews();
                    AllAppsFragment.adapter = new AppListAdapter3(allAppsFragment, allAppsFragment.activity, AllAppsFragment.appList, zennotec.launcher.orbitui.ui.UiHelpers.isTextOnlyMode(allAppsFragment.activity));
                    AllAppsFragment.appRecyclerView.setAdapter(AllAppsFragment.adapter);
                    return;
                }
                return;
        }
    }

    @Override
    public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
        switch (this.kind) {
        }
    }

    @Override
    public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
        switch (this.kind) {
        }
    }
}
