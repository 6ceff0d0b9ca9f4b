/*
 * Switches the all-apps list between two layout styles when a style option is tapped. Kind 0
 * stores setAllAppsListSimple as false and any other kind stores it as true; both then highlight
 * firstLayout with the shared selected background, clear secondLayout, and replace the list
 * adapter so rows are rebuilt. The new adapter is kept in the static AllAppsFragment.adapter,
 * which other listeners test before redrawing.
 */
package app.launcher.home;

import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

public final class LayoutStyleClickListener implements View.OnClickListener {

    public final int kind;
    public final AllAppsFragment fragment;
    public final ConstraintLayout firstLayout;
    public final GradientDrawable selectedBackground;
    public final ConstraintLayout secondLayout;

    public LayoutStyleClickListener(
            AllAppsFragment fragment,
            ConstraintLayout firstLayout,
            GradientDrawable selectedBackground,
            ConstraintLayout secondLayout,
            int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.firstLayout = firstLayout;
        this.selectedBackground = selectedBackground;
        this.secondLayout = secondLayout;
    }


    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Clearing the other option's background leaves exactly one option highlighted,
                // whichever listener fired last.
                firstLayout.setBackground(selectedBackground);
                secondLayout.setBackground(null);
                SharedPreferences settings1 = MainActivity.getSharedPreferences(fragment.activity);
                settings1.edit().putBoolean("setAllAppsListSimple", false).apply();
                // Existing row views are dropped before the new adapter is set, and text-only mode
                // is read again here, so the rebuilt list uses the current text-only setting.
                AllAppsFragment.appRecyclerView.removeAllViews();
                boolean isTextOnly = UiHelpers.isTextOnlyMode(fragment.activity);
                AllAppsFragment.adapter = new AppListAdapter3(
                        fragment, fragment.activity, AllAppsFragment.appList, isTextOnly);
                AllAppsFragment.appRecyclerView.setAdapter(AllAppsFragment.adapter);
                break;
            }
            default: {
                firstLayout.setBackground(selectedBackground);
                secondLayout.setBackground(null);
                SharedPreferences settings0 = MainActivity.getSharedPreferences(fragment.activity);
                settings0.edit().putBoolean("setAllAppsListSimple", true).apply();
                AllAppsFragment.appRecyclerView.removeAllViews();
                boolean isTextOnly = UiHelpers.isTextOnlyMode(fragment.activity);
                AllAppsFragment.adapter = new AppListAdapter3(
                        fragment, fragment.activity, AllAppsFragment.appList, isTextOnly);
                AllAppsFragment.appRecyclerView.setAdapter(AllAppsFragment.adapter);
                break;
            }
        }
    }
}
