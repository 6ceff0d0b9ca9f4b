/*
 * Handles clicks on settings-page rows, where action identifies the row. Most actions play
 * ClickEffects.animatePress on the clicked view and post a follow-up on that view 150 ms later.
 * The follow-up is either a DispatchRunnable carrying a code or a SettingsActionRunnable that also
 * receives the view, and the row's real work happens there. Actions 2, 4, 5 and 30 act at once. The
 * codes passed on differ from the action numbers, and this switch is the only place that maps one
 * to the other.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import effects.ClickEffects;

public final class SettingsPageHolder implements View.OnClickListener
{

    public final SettingsPage page;
    public final int action;

    public SettingsPageHolder(SettingsPage page, int action)
    {
        this.action = action;
        this.page = page;
    }

    @Override
    public void onClick(View view)
    {
        switch (action)
        {
            case 0:
                // Codes sent to DispatchRunnable are not contiguous with the actions: actions 0,
                // 1, 3 and 6–11 send 5–13, action 18 sends 15, 25 sends 16 and 27 sends 17.
                // Posting on the view delays the work until the 150 ms press animation has played
                // on the UI thread.
                ClickEffects.animatePress(view).postDelayed(new DispatchRunnable(this, 5), 150);
                break;
            case 1:
                ClickEffects.animatePress(view).postDelayed(new DispatchRunnable(this, 6), 150);
                break;
            case 2:
                UiHelpers.playClickFeedback(view);
                // isRefreshing is set before MainActivity is relaunched, and the page finishes
                // before the new activity is started through page.activity.
                UiHelpers.isRefreshing = true;
                page.finish();
                page.activity.startActivity(new Intent(page, MainActivity.class));
                break;
            case 3:
                ClickEffects.animatePress(view).postDelayed(new DispatchRunnable(this, 7), 150);
                break;
            case 4:
                // Shows the last_item toast straight away, with no press animation.
                Toast.makeText(page.activity, page.getString(R.string.last_item), Toast.LENGTH_SHORT).show();
                break;
            case 5:
                page.finish();
                // Works like action 2 but gives no click feedback and leaves isRefreshing unset.
                page.startActivity(new Intent(page.activity, MainActivity.class));
                break;
            case 6:
                ClickEffects.animatePress(view).postDelayed(new DispatchRunnable(this, 8), 150);
                break;
            case 7:
                ClickEffects.animatePress(view).postDelayed(new DispatchRunnable(this, 9), 150);
                break;
            case 8:
                ClickEffects.animatePress(view).postDelayed(new DispatchRunnable(this, 10), 150);
                break;
            case 9:
                ClickEffects.animatePress(view).postDelayed(new DispatchRunnable(this, 11), 150);
                break;
            case 10:
                ClickEffects.animatePress(view).postDelayed(new DispatchRunnable(this, 12), 150);
                break;
            case 11:
                ClickEffects.animatePress(view).postDelayed(new DispatchRunnable(this, 13), 150);
                break;
            case 12:
                // SettingsActionRunnable codes 2–16 cover actions 12–17, 19–24, 26, 28 and the
                // default, in that order.
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 2, view), 150);
                break;
            case 13:
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 3, view), 150);
                break;
            case 14:
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 4, view), 150);
                break;
            case 15:
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 5, view), 150);
                break;
            case 16:
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 6, view), 150);
                break;
            case 17:
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 7, view), 150);
                break;
            case 18:
                ClickEffects.animatePress(view).postDelayed(new DispatchRunnable(this, 15), 150);
                break;
            case 19:
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 8, view), 150);
                break;
            case 20:
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 9, view), 150);
                break;
            case 21:
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 10, view), 150);
                break;
            case 22:
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 11, view), 150);
                break;
            case 23:
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 12, view), 150);
                break;
            case 24:
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 13, view), 150);
                break;
            case 25:
                ClickEffects.animatePress(view).postDelayed(new DispatchRunnable(this, 16), 150);
                break;
            case 26:
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 14, view), 150);
                break;
            case 27:
                ClickEffects.animatePress(view).postDelayed(new DispatchRunnable(this, 17), 150);
                break;
            case 28:
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 15, view), 150);
                break;
            case 30:
                // Back on the home, MainActivity.onResume opens the background sheet.
                UiHelpers.showBackgroundSheet = true;
                page.finish();
                break;
            default:
                // The default handles action 29 and any other value, sending code 16.
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 16, view), 150);
                break;
        }
    }
}
