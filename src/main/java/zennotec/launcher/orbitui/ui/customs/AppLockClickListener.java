/*
 * Click handler whose kind picks the action; owner and the third argument depend on the kind:
 *   2  speed-dial contact tile (owner the activity, aContact the contact): the tile is pressed to
 *      95% and, 100 ms later, TaskRunnable kind 25 restores it and opens the contact.
 *   3  "grant" button of the Do Not Disturb access dialog (owner QuickSettingsFragment, aContact
 *      the dialog): opens the access settings and closes the dialog.
 *   4  reload button of the clock widget's city dialog (owner ClockWeatherFragment, aContact the
 *      button): fetches the weather of the stored city again and hides the button.
 *   5  save button of that dialog (aContact the dialog): stores the typed city, or keeps the stored
 *      one when nothing is typed, fetches its weather and closes the dialog.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import app.launcher.home.QuickSettingsFragment;
import app.runner.TaskRunnable;
import app.settings.ClockWeatherFragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;

public final class AppLockClickListener implements View.OnClickListener {
    public final Object owner;
    public final int kind;
    public final Object aContact;

    public AppLockClickListener(Object owner, int kind, Object aContact) {
        this.owner = owner;
        this.kind = kind;
        this.aContact = aContact;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2:
                view.setScaleX(0.95f);
                view.setScaleY(0.95f);
                new Handler().postDelayed(new TaskRunnable(this, view, 25, false), 100L);
                return;
            case 3: {
                QuickSettingsFragment fragment = (QuickSettingsFragment) owner;
                fragment.startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
                ((Dialog) aContact).dismiss();
                return;
            }
            case 4: {
                ClockWeatherFragment fragment = (ClockWeatherFragment) owner;
                if (!fragment.isAdded() || fragment.hostActivity == null) return;
                fragment.fetchWeather(fragment.hostActivity, UiHelpers.getWeatherCity(fragment.hostActivity));
                ((View) aContact).setVisibility(View.GONE);
                Toast.makeText(fragment.hostActivity, fragment.getString(R.string.location_refreshed), Toast.LENGTH_LONG).show();
                return;
            }
            default: {
                ClockWeatherFragment fragment = (ClockWeatherFragment) owner;
                if (fragment.cityInput != null && fragment.cityInput.getText().length() > 0) {
                    // setCity stores the city, tells the user and fetches its weather.
                    fragment.setCity(fragment.cityInput.getText().toString());
                } else if (fragment.hostActivity != null) {
                    fragment.fetchWeather(fragment.hostActivity, UiHelpers.getWeatherCity(fragment.hostActivity));
                }
                ((Dialog) aContact).dismiss();
                return;
            }
        }
    }
}
