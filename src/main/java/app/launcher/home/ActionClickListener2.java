/*
 * Handles taps from search screen views, with the action fixed at construction choosing the
 * branch. Action 0 dismisses the keyboard and returns the pager to its centre page. Action 1
 * shrinks the clear button and then runs a follow-up runnable. Every other value presses the
 * tapped view, closes the keyboard and hands the view to a TaskRunnable after a short delay.
 */
package app.launcher.home;

import android.os.Handler;
import android.view.View;

import app.runner.TaskRunnable;

public final class ActionClickListener2 implements android.view.View.OnClickListener {
    public final int action;
    public final SearchFragment owner;

    public ActionClickListener2(SearchFragment searchFragment, int i) {
        this.action = i;
        this.owner = searchFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(android.view.View view) {
        switch (this.action) {
            case 0:
                androidx.fragment.app.Fragment fragment = this.owner;
                zennotec.launcher.orbitui.ui.UiHelpers.hideKeyboard(fragment.getActivity());
                androidx.fragment.app.Fragment parentFragment = fragment.getParentFragment();
                // Only a ScreenPagerFragment parent is scrolled; with any other parent, or none,
                // the tap does nothing more than close the keyboard.
                if (parentFragment instanceof ScreenPagerFragment) {
                    ((ScreenPagerFragment) parentFragment).scrollToCenterPage();
                    break;
                }
                break;
            case 1:
                SearchFragment searchFragment = this.owner;
                searchFragment.clearButton.animate().scaleY(0.9f);
                // animate() returns the same ViewPropertyAnimator as on the line above, so both
                // axes shrink together and MultiActionRunnable code 6 runs once the shrink ends.
                searchFragment.clearButton.animate().withEndAction(new MultiActionRunnable(this, 6)).scaleX(0.9f);
                break;
            case 2:
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);
                zennotec.launcher.orbitui.ui.UiHelpers.hideKeyboard(this.owner.getActivity());
                // The 100 ms delay lets the 0.95 press scale show before the runnable runs; case 3
                // and the default differ only in passing 28 and 29, and any action above 3 takes
                // the default path.
                new android.os.Handler().postDelayed(new TaskRunnable(this, view, 27, false), 100L);
                break;
            case 3:
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);
                zennotec.launcher.orbitui.ui.UiHelpers.hideKeyboard(this.owner.getActivity());
                new android.os.Handler().postDelayed(new TaskRunnable(this, view, 28, false), 100L);
                break;
            default:
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);
                zennotec.launcher.orbitui.ui.UiHelpers.hideKeyboard(this.owner.getActivity());
                new android.os.Handler().postDelayed(new TaskRunnable(this, view, 29, false), 100L);
                break;
        }
    }
}
