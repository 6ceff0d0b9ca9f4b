package app.launcher.home;

import android.graphics.PorterDuff;

import androidx.core.content.res.ResourcesCompat;
import loading.LoadTask;

/**
 * kind=0: re-tints the widget page icons and refreshes its adapter.
 * kind=1: hands the activity to Glide.
 */
public final class ViewRefreshRunnable implements Runnable {
    public final int kind;
    public final WidgetPageFragment owner;

    public ViewRefreshRunnable(WidgetPageFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        WidgetPageFragment a = owner;
        switch (kind) {
            case 0: {
                // Returns before touching any view when the activity is gone, isAdded() is false or
                // backIcon is unset.
                if (a.activity == null || !a.isAdded() || a.backIcon == null) return;
                a.backIcon.setImageDrawable(ResourcesCompat.getDrawable(a.getResources(), 2131165494, null));
                // MULTIPLY tints the drawables with the theme colours. sidePanel is a static field
                // shared by all instances.
                a.backIcon.getDrawable().setColorFilter(zennotec.launcher.orbitui.ui.UiHelpers.getColor1(a.activity), PorterDuff.Mode.MULTIPLY);
                a.addIcon.getDrawable().setColorFilter(zennotec.launcher.orbitui.ui.UiHelpers.getColor2(a.activity), PorterDuff.Mode.MULTIPLY);
                a.settingsIcon.getDrawable().setColorFilter(zennotec.launcher.orbitui.ui.UiHelpers.getColor3(a.activity), PorterDuff.Mode.MULTIPLY);
                WidgetPageFragment.sidePanel.getBackground().setColorFilter(zennotec.launcher.orbitui.ui.UiHelpers.getColor3(a.activity), PorterDuff.Mode.MULTIPLY);
                a.emptyView.setTypeface(zennotec.launcher.orbitui.ui.UiHelpers.getAppTypeface(a.activity));
                // The adapter may not exist yet, so it is refreshed only when present.
                if (a.widgetAdapter != null) a.widgetAdapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                // Nothing is passed on when getActivity() returns null.
                if (a.getActivity() == null) return;
                com.bumptech.glide.e_2.x(a.getActivity(), new LoadTask(1));
                return;
            }
        }
    }
}
