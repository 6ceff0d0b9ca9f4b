/*
 * Delayed step of the DIY menu. Kind 26 (MenuFragment.openFragmentDelayed) shows the chosen
 * settings page in the menu's content panel, replacing the page shown before, under the given
 * tag; with addToBackStack the change can be undone with Back. Nothing happens once the menu is
 * no longer attached.
 */
package runners;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.launcher.home.MenuFragment;
import zennotec.launcher.orbitui.R;

public final class ActionRunnable implements Runnable {
    public final MenuFragment owner;
    public final Fragment fragment;
    public final String tag;
    public final int kind;
    public final boolean addToBackStack;

    public ActionRunnable(MenuFragment owner, Fragment fragment, String tag, int kind, boolean addToBackStack) {
        this.owner = owner;
        this.fragment = fragment;
        this.tag = tag;
        this.kind = kind;
        this.addToBackStack = addToBackStack;
    }

    @Override
    public void run() {
        switch (kind) {
            case 26: {
                if (!owner.isAdded() || owner.getView() == null || owner.getChildFragmentManager().isStateSaved()) {
                    return;
                }
                FragmentTransaction transaction = owner.getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.content_panel, fragment, tag);
                if (addToBackStack) {
                    transaction.addToBackStack(tag);
                }
                transaction.commit();
                return;
            }
            default:
                throw new IllegalArgumentException("Unknown ActionRunnable kind " + kind);
        }
    }
}
