/*
 * Bundles MainActivity's deferred and scheduled jobs into one Runnable whose kind picks the job.
 * Most kinds run once: styling the first-run setup, shrinking the home pager into the DIY editor,
 * the default-launcher check, receiver registration, opening home settings, and stepping the
 * tutorial. The default kind checks the customize dialog and pilot rewards, then re-posts itself
 * on usageHandler every minute, so it repeats as long as that handler keeps it. Much of the state
 * touched is static on MainActivity (viewPager, first_time_container, progressLay,
 * isTutorialMode), and views used without a null check must be set before the task runs.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.view.View;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.AddAppsFragment;

import app.launcher.home.MenuFragment;
import app.launcher.home.ScreenPagerFragment;

public final class MainActivityTask implements Runnable   {

    public final MainActivity activity;
    public final int kind;

    public MainActivityTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
         
        switch (kind) {
            // Applies the app typeface to the first-run header and apply button before calling
            // firstTime(true).
            case 0 -> {
                MainActivity.first_time_header_text.setTypeface(UiHelpers.getAppTypeface(activity.context));
                MainActivity.apply_button.setTypeface(UiHelpers.getAppTypeface(activity.context));
                activity.firstTime(true);
                return;
            }

            case 1 -> {

                MainActivity athis = activity;

                // Empties the DIY container so redoDIYFragment starts from a clean host.
                athis.diy_fragment_container.removeAllViews();

                // Each animate() call returns the view's single ViewPropertyAnimator, so the scale
                // and both translations start together as one animation.
                MainActivity.viewPager.animate().scaleX(0.5f);
                MainActivity.viewPager.animate().scaleY(0.5f);


                // Moves the half-size pager up by 24% of the height and right by 22% of the width.
                // With w = 1080, the shift right is 1080*22/100 = 237 px after integer division.
                MainActivity.viewPager.animate().translationY(athis.h * -24 / 100);
                MainActivity.viewPager.animate().translationX(athis.w * 22 / 100);

                athis.diy_fragment_container.setVisibility(View.VISIBLE);

                GradientDrawable gradient = new GradientDrawable();
                gradient.setColor(Color.parseColor("#50000000"));

                // The stroke is w/200 and the corner radius w*3/100, so a 1080 px wide screen gets
                // a 5 px grey border and 32 px corners around the translucent black fill.
                gradient.setStroke(athis.w / 200, Color.parseColor("#444444"));
                gradient.setCornerRadius(athis.w * 3 / 100);

                MainActivity.viewPager.setBackground(gradient);

                athis.redoDIYFragment(new MenuFragment(), "diy_mode_frag");
                return;
            }

            case 2 -> {
                // Sends the default-launcher notification only while another app is the default
                // home.
                if (!MainActivity.isMyLauncherDefault(activity.context)) {
                   activity.sendDefaultLauncherNotification();
                }
                return;
            }

            case 3 -> {
                MainActivity athis = activity;

                // The flags keep each receiver from being registered twice when this kind runs
                // again. ACTION_BATTERY_CHANGED is sticky, so the battery receiver gets the
                // current state right after registering.
                if (!athis.isRingerReceiverRegistered) {
                    IntentFilter filter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
                    athis.registerReceiver(athis.ringerReceiver, filter);
                    athis.isRingerReceiverRegistered = true;
                }

                if (!athis.isBatterReceiverRegistered) {
                    athis.registerReceiver(athis.mBatteryReceiver,
                            new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    athis.isBatterReceiverRegistered = true;
                }

                return;
            }

            case 4 -> {
                // Kinds 4 and 5 both open the home settings screen.
                launch.HomeSettings.open(activity.context);
                return;
            }

            case 5 -> {
                launch.HomeSettings.open(activity.context);
                return;
            }

            case 6 -> {
                // Each tutorial step advances only if the tutorial is still on the expected step,
                // so a run that arrives after the user moved on does nothing.
                if (MainActivity.isTutorialMode && activity.tutorialStep == 3) {
                    activity.setupTutorialStep4();
                }
                return;
            }

            case 7 -> {
                if (MainActivity.isTutorialMode && activity.tutorialStep == 4) {
                    activity.setupTutorialStep5();
                }
                return;
            }

            case 8 -> {
                if (MainActivity.isTutorialMode && activity.tutorialStep == 5) {
                    activity.finishTutorialAndOpenSettings();
                }
                return;
            }

            // Kinds 9 and 10 do the same thing. In tutorial mode they find the pager's page at
            // position 1 and scroll it to its center page. A missing page or another fragment type
            // is left alone.
            case 9 -> {
                // Align viewpager to the center page if in tutorial mode
                if (MainActivity.isTutorialMode && MainActivity.viewPager != null) {
                    // The tag has the form FragmentPagerAdapter gives its pages, here for position
                    // 1 of R.id.viewPager.
                    androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + 1);
                    if (fragment instanceof ScreenPagerFragment) {
                        ((ScreenPagerFragment) fragment).scrollToCenterPage();
                    }
                }
                return;
            }
            case 10 -> {
                if (MainActivity.isTutorialMode && MainActivity.viewPager != null) {
                    androidx.fragment.app.Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + 1);
                    if (fragment instanceof ScreenPagerFragment) {
                        ((ScreenPagerFragment) fragment).scrollToCenterPage();
                    }
                }
                return;
            }

            case 11 -> {
                // Replaces the add-apps fragment, shows the first-run container and hides the
                // progress layout. Arrow cases do not fall through, so the default job does not
                // run for kind 11.
                if (MainActivity.first_time_container != null) {
                    AddAppsFragment app_fragment = new AddAppsFragment();
                    activity.redoAddAppsFragment(app_fragment, "add_apps_fragment");
                    MainActivity.first_time_container.setVisibility(View.VISIBLE);
                    MainActivity.progressLay.setVisibility(View.GONE);
                }
            }

            default -> {
                // Runs on every tick, including the first one.
                activity.checkAndMaybeShowCustomizeDialog();
                activity.checkAndSendPilotRewards();
                // Re-posts this same task 60 * 1000 = 60,000 ms later, which makes the default
                // kind a once-a-minute loop.
                activity.usageHandler.postDelayed(this, 60 * 1000);
            }
        }
    }
}
