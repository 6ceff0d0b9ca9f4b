/*
 * Deferred step on a view. Kind 1: after a home drag has ended, the dragged slot is shown again
 * and tagged as resting ("HOME_APPS_STILL_TAG"), undoing what the drag start did.
 */
package views;

import android.view.View;

public final class ViewActionRunnable implements Runnable {
    public final View view;
    public final int kind;

    public ViewActionRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (view == null) return;
        view.setVisibility(View.VISIBLE);
        view.setTag("HOME_APPS_STILL_TAG");
    }
}
