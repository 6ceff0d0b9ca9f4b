/*
 * Reacts to a switch toggle in one of two settings screens, chosen by kind. Kind 0 stores whether
 * all-apps rows show names and, if an adapter already exists, rebuilds the list; every other kind
 * stores the pulse on/off flag, shows or hides the pulse options and re-runs pulse setup.
 */
package app.launcher.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final Fragment fragment;

    public CheckChangeListener(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // fragment is cast by kind, so kind 0 must be paired with an AllAppsFragment and any other
        // value with a PulseSettingsFragment, or the cast throws ClassCastException.
        switch (kind) {
            case 0: {
                AllAppsFragment fa = (AllAppsFragment) fragment;
                SharedPreferences sharedPref1 =
                        fa.activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
                sharedPref1.edit().putBoolean("all_apps_name_show", isChecked).apply();
                // A null adapter means the list is not built yet, so nothing is redrawn; the new
                // adapter is set on the view but not stored back into AllAppsFragment.adapter.
                if (AllAppsFragment.adapter != null) {
                    AllAppsFragment.appRecyclerView.removeAllViews();
                    boolean isTextOnly = UiHelpers.isTextOnlyMode(fa.activity);
                    AppListAdapter3 adapter1 = new AppListAdapter3(
                            fa, fa.activity, AllAppsFragment.appList, isTextOnly);
                    AllAppsFragment.appRecyclerView.setAdapter(adapter1);
                }
                break;
            }
            default: {
                PulseSettingsFragment fb = (PulseSettingsFragment) fragment;
                MainActivity.getSharedPreferences(fb.activity)
                        .edit()
                        .putBoolean("pulse_on_off", isChecked)
                        .apply();
                if (isChecked) {
                    fb.pulseLayout.setVisibility(View.VISIBLE);
                } else {
                    fb.pulseLayout.setVisibility(View.GONE);
                }
                // The flag is written with apply(), which updates the in-memory preferences at
                // once, so setupPulse already sees the new value.
                HomeFragment2.setupPulse(fb.activity);
                break;
            }
        }
    }
}
