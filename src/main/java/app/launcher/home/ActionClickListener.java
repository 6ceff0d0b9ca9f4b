/*
 * Handles two click actions on the widget page, chosen by kind, and any other kind does nothing.
 * Both actions first dismiss the shared static popupWindow if it is open. Kind 0 either shows the
 * prime dialog or reveals emptyContainer and posts a MultiActionRunnable with code 7 to run 100 ms
 * later. Kind 1 flips the shared dragging flag and redraws every widget row.
 */
package app.launcher.home;

import android.os.Handler;
import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final WidgetPageFragment owner;

    public ActionClickListener(WidgetPageFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        WidgetPageFragment a = owner;
        switch (kind) {
            case 0: {
                if (WidgetPageFragment.popupWindow != null) WidgetPageFragment.popupWindow.dismiss();
                // With the feature off, one widget entry is allowed: with two or more entries the
                // prime dialog is shown instead.
                if (!zennotec.launcher.orbitui.ui.UiHelpers.isFeatureEnabled(a.activity) && a.widgetEntries.size() > 1) {
                    zennotec.launcher.orbitui.ui.UiHelpers.showPrimeDialog(a.activity);
                } else {
                    a.emptyContainer.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new MultiActionRunnable(this, 7), 100L);
                }
                return;
            }
            case 1: {
                if (WidgetPageFragment.popupWindow != null) WidgetPageFragment.popupWindow.dismiss();
                WidgetPageFragment.dragging = !WidgetPageFragment.dragging;
                a.widgetAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
