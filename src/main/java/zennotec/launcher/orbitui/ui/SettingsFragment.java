/*
 * Row (kind 0) and radio button (kind 1) of the icon-pack picker of the icon style screen
 * (AppListAdapter mode 0): both choose the row's pack. The screen switches to THIRD_PARTY with
 * that pack, the picker closes, and the preview redraws with the apply button shown. Nothing is
 * stored until apply.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.pm.ResolveInfo;
import android.view.View;

import app.ops.DispatchTask;

public final class SettingsFragment implements View.OnClickListener {
    public final AppListAdapter adapter;
    public final ResolveInfo resolveInfo;
    public final CharSequence label;
    public final int kind;

    public SettingsFragment(AppListAdapter adapter, ResolveInfo resolveInfo, CharSequence label, int kind) {
        this.adapter = adapter;
        this.resolveInfo = resolveInfo;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        IconPackActivity2 activity = (IconPackActivity2) adapter.context;
        String packageName = resolveInfo.activityInfo.packageName;
        activity.iconMode = "THIRD_PARTY";
        activity.isAdaptiveEnabled = false;
        activity.selectedIconPackPackage = packageName;
        activity.iconPackLabel = label != null ? label.toString() : packageName;
        // The picker dialog travels as the second value of the adapter's DispatchTask.
        if (adapter.source instanceof DispatchTask && ((DispatchTask) adapter.source).secondary instanceof Dialog) {
            ((Dialog) ((DispatchTask) adapter.source).secondary).dismiss();
        }
        activity.updateModeViews();
        activity.refreshIconGrid();
        activity.showApplyButton();
    }
}
