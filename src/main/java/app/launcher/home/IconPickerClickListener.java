/*
 * Routes a tap in the icon picker screen by the action code fixed at construction. Code 0 closes
 * the activity, code 1 calls selectTab with true, and any other code calls selectTab with false.
 */
package app.launcher.home;

import android.view.View;

import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

public final class IconPickerClickListener implements View.OnClickListener{
    public final IconPickerActivity activity;
    public final int action;
    public IconPickerClickListener(IconPickerActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action){
            case 0:
                activity.finish();
                break;
            case 1:
                activity.selectTab(true);
                break;
            default:
                activity.selectTab(false);
        }
    }
}
