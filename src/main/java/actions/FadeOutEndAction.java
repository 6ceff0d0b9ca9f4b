/*
 * End action of a fade or a short delay; kind picks what runs and the owner's type:
 *   8  MainActivityReceiver: the activity shares the setup.
 *   10 SettingsPage: the page closes after its back-button press effect.
 *   13 WallpaperApplyTask: the launcher re-applies every surface with the new wallpaper colours.
 *   25 CategoryAdapter2, 28 CategoryEventReceiver: the category rows, faded out and moved down
 *      by CategoryFragment.animateItemsOut, slide back in one after another.
 *   26 Dialog: it is dismissed once its content has faded.
 *   27 CategoryViewHolder: the remove button is hidden once faded out.
 */
package actions;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import app.categories.CategoryAdapter2;
import app.categories.CategoryEventReceiver;
import app.categories.CategoryViewHolder;
import zennotec.launcher.orbitui.ui.MainActivityReceiver;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.WallpaperApplyTask;

public final class FadeOutEndAction implements Runnable {
    public final Object owner;
    public final int kind;

    public FadeOutEndAction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8:
                ((MainActivityReceiver) owner).activity.shareSetup();
                return;
            case 10:
                ((SettingsPage) owner).finish();
                return;
            case 13:
                ((WallpaperApplyTask) owner).activity.applyChangesAll();
                return;
            case 25:
                animateItemsIn(((CategoryAdapter2) owner).recyclerView);
                return;
            case 26:
                ((Dialog) owner).dismiss();
                return;
            case 27:
                ((CategoryViewHolder) owner).removeButton.setVisibility(View.GONE);
                return;
            case 28:
                animateItemsIn(((CategoryEventReceiver) owner).fragment.appList);
                return;
            default:
                throw new IllegalArgumentException("Unknown FadeOutEndAction kind " + kind);
        }
    }

    /** Brings the attached rows back to full opacity and their place, 30 ms apart. */
    private static void animateItemsIn(ViewGroup list) {
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            child.animate().alpha(1f).translationY(0f).setStartDelay(i * 30L).setDuration(300L).start();
        }
    }
}
