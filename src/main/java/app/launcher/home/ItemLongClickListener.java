/*
 * Opens a shortcut popup when a widget row is long-pressed. The popup is anchored on the holder's
 * container at the stored touch point and carries the package, component and label given at
 * construction, plus a SwitchTask built from the adapter and holder.
 */
package app.launcher.home;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.categories.ItemAdapter;
import app.ops.SwitchTask;
import zennotec.launcher.orbitui.ui.customs.AppPopups;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final ItemAdapter host;
    public final WidgetViewHolder holder;
    public final float[] touchPosition;
    public final String packageName;
    public final String componentName;
    public final String widgetLabel;

    public ItemLongClickListener(ItemAdapter itemAdapter, WidgetViewHolder widgetViewHolder, float[] position, String packageName, String componentName, String widgetLabel) {
        this.host = itemAdapter;
        this.holder = widgetViewHolder;
        // The array is kept by reference and read at press time, so whoever shares it can update
        // the coordinates after construction.
        this.touchPosition = position;
        this.packageName = packageName;
        this.componentName = componentName;
        this.widgetLabel = widgetLabel;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        ItemAdapter act = this.host;
        FragmentActivity context = (FragmentActivity) act.data;
        // When the adapter's data holds no activity nothing is shown, yet the press is still
        // consumed by returning true.
        if (context != null) {
            AppPopups.showShortcutPopup(context, this.holder.container, 0, this.touchPosition[0], this.touchPosition[1], this.packageName, this.componentName, this.widgetLabel, false, false, false, new SwitchTask(act, 22, this.holder));
        }
        return true;
    }
}
