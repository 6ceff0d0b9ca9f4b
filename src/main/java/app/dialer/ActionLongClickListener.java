/*
 * Handles long presses in two ways chosen by mode. Mode 0 empties the dialer's number display. Any
 * other mode treats the owner as the home fragment and opens quick settings with a slide-up
 * animation. Each branch casts the owner, so the owner's type must match the mode.
 */
package app.dialer;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;

import app.launcher.home.HomeFragment2;

public final class ActionLongClickListener implements View.OnLongClickListener {

    //0 DialerFragment backspace clear display

    //default=quickSettings
    public final int mode;
    public final Fragment owner;

    public ActionLongClickListener(int mode, Fragment owner) {
        this.mode = mode;
        this.owner = owner;
    }
    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                ((DialerFragment) owner).numberDisplay.setText("");
                // Returning false leaves the press unconsumed, so the view's ordinary click can
                // still fire on release, and backspace on the now-empty text does nothing.
                return false;
            default:
                HomeFragment2 fragment = (HomeFragment2) owner;
                FragmentActivity activity = fragment.hostActivity;
                Intent intent = new Intent(activity ,QuickSettingsActivity.class);
                fragment.startActivity(intent);
                // getActivity is null once the fragment is detached, so the transition is only set
                // while it is attached.
                if ( fragment.getActivity()!=null)
                    fragment.getActivity().overridePendingTransition(R.anim.slide_up_fade_in, 0);
                return true;
        }
    }
}
