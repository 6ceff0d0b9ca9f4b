/*
 * Handles clicks on more settings rows, with action picking the behaviour. Animated rows hand off
 * to a SettingsActionRunnable or DispatchRunnable after 150 ms. One row restarts the app through
 * an alarm, and one requests contacts permission. The default opens a dialog for choosing the
 * bottom widget type, which is preselected from stored preferences.
 */
package zennotec.launcher.orbitui.ui;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import zennotec.launcher.orbitui.R;
import dialogs.ThemedDialog;
import effects.ClickEffects;

public final class SettingsLinkListener implements View.OnClickListener
{
    public final int action;

    public final SettingsPage page;

    public SettingsLinkListener(SettingsPage page, int action)
    {
        this.action = action;
        this.page = page;
    }

    @Override
    public void onClick(View view)
    {
        SettingsPage settingsPage = page;
        switch (action)
        {
            case 0:
                ClickEffects.animatePress(view).postDelayed(new SettingsActionRunnable(this, 17, view), 150);
                break;
            case 1:
                ClickEffects.animatePress(view).postDelayed(new DispatchRunnable(this, 18), 150);
                break;
            case 2:
                // Schedule a relaunch shortly, then end the process
                if (Build.VERSION.SDK_INT >= 31)
                {
                    try
                    {
                        // Since API 31 a PendingIntent must state its mutability, so
                        // FLAG_IMMUTABLE is given. This branch uses the page itself as the
                        // context.
                        PendingIntent mPendingIntent = PendingIntent.getActivity(settingsPage, 123456, new Intent(settingsPage, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager mgr = (AlarmManager) settingsPage.getSystemService(Context.ALARM_SERVICE);
                        // AlarmManager.RTC uses wall-clock time and does not wake a sleeping
                        // device. The system holds the alarm, so it still fires after the process
                        // exits.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        System.exit(0);
                    } catch (Exception e)
                    {
                        // If scheduling throws, System.exit is skipped because it comes after
                        // set() inside the try, so the app keeps running.
                        e.printStackTrace();
                    }
                } else
                {
                    try
                    {
                        Intent i = new Intent(settingsPage.activity, MainActivity.class);
                        int mPendingIntentId = 123456;
                        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same
                        // request code, so the relaunch always uses this new intent.
                        PendingIntent mPendingIntent = PendingIntent.getActivity(settingsPage.activity, mPendingIntentId, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager mgr = (AlarmManager) settingsPage.activity.getSystemService(Context.ALARM_SERVICE);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        System.exit(0);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case 3:
                // Asks for READ_CONTACTS with request code 0x70, which the page's
                // permission-result handling must match.
                ActivityCompat.requestPermissions(settingsPage, new String[]{
                        Manifest.permission.READ_CONTACTS
                }, 0x70);
                break;
            case 4:
                ClickEffects.animatePress(view).postDelayed(new DispatchRunnable(this, 21), 150);
                break;
            default:
                int i2 = SettingsPage.requestCode;
            {
                ThemedDialog dialog = new ThemedDialog(settingsPage.activity);
                View view2 = settingsPage.getLayoutInflater().inflate(R.layout.bottom_widget_chooser_layout, null);
                dialog.setContentView(view2);
                // The dialog is shown before its views are styled. The lookups go through view2,
                // so they work either way.
                dialog.show();

                LinearLayout root = (LinearLayout) view2.findViewById(R.id.root);
                TextView title = (TextView) view2.findViewById(R.id.title);
                RadioGroup radioGroup = (RadioGroup) view2.findViewById(R.id.radio_group);
                RadioButton typeOne = (RadioButton) view2.findViewById(R.id.type_one);
                RadioButton typeTwo = (RadioButton) view2.findViewById(R.id.type_two);

                root.setBackground(UiHelpers.roundedBackground(settingsPage.activity, 0, false));
                title.setTypeface(settingsPage.appTypeface);
                typeOne.setTypeface(settingsPage.appTypeface);
                typeTwo.setTypeface(settingsPage.appTypeface);

                // -1 means bottom_widget_type has never been stored. In that case the older
                // use_bottom_widget_two boolean decides: true, which is also its default, gives 2,
                // and false gives 1.
                int current = MainActivity.getSharedPreferences(settingsPage.activity).getInt("bottom_widget_type", -1);
                if (current == -1)
                {
                    current = MainActivity.getSharedPreferences(settingsPage.activity).getBoolean("use_bottom_widget_two", true) ? 2 : 1;
                }
                // Any stored value other than 2, for example 1 or 0, checks type one.
                if (current == 2)
                {
                    typeTwo.setChecked(true);
                } else
                {
                    typeOne.setChecked(true);
                }
                // The listener is attached after the initial setChecked, so preselecting the
                // current type does not trigger it.
                radioGroup.setOnCheckedChangeListener(new BottomWidgetCheckListener(settingsPage, dialog));
            }
            break;
        }
    }

}
