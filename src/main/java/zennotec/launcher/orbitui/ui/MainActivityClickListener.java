/*
 * Handles taps for the main launcher screen, with one listener class serving eight fixed actions
 * and a tutorial-advance fallback, chosen by the id given at construction. Each branch reads or
 * changes state held on the MainActivity passed in, or in its static fields: the tutorial overlay,
 * the tutorial step and the static viewPager. The tutorial branches use the fragment manager to
 * find the ScreenPagerFragment at outer page 1 and move its inner pager. Starting the tutorial,
 * then tapping through it, walks the tutorial step from 1 upwards.
 */
package zennotec.launcher.orbitui.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import app.launcher.home.HomeSettingsFragment;
import app.launcher.home.ScreenPagerFragment;

/**
 * Immutable pairing of an action id with its activity, so one class can be attached to many
 * buttons, each needing its own instance.
 */
public final class MainActivityClickListener implements View.OnClickListener {
    public final int actionId;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int id) {
        this.actionId = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        switch (i) {
            case 0: {
                MainActivity activity = this.activity;
                // Mode 0 is a private preferences file; apply() writes in the background, so the
                // timestamp may reach disk after the dialog closes.
                SharedPreferences defaultPrefs = activity.getSharedPreferences("app_data", 0);
                defaultPrefs.edit().putLong("last_default_launcher_prompt",
                        System.currentTimeMillis()).apply();
                activity.dialog.dismiss();
                break;
            }

            case 1: {
                MainActivity activity = this.activity;
                Toast.makeText(activity.context, activity.getString(2131821268), Toast.LENGTH_LONG).show();
                break;
            }

            case 2: {
                MainActivity activity = this.activity;
                // A visibility of 0 is VISIBLE, so this branch toggles: a visible overlay ends the
                // tutorial, a hidden one starts it.
                if (activity.tutorialOverlay.getVisibility() == 0) {
                    MainActivity.isTutorialMode = false;
                    activity.tutorialOverlay.setVisibility(View.GONE);
                    activity.testTutorialButton.setText("Start Tutorial");
                    // The swipe animator is cancelled and cleared so a later start does not run
                    // two animators at once.
                    if (activity.swipeAnimator != null) {
                        activity.swipeAnimator.cancel();
                        activity.swipeAnimator = null;
                    }
                    break;
                }
                // Step, search and categories flags are reset before setupTutorialStep1 so a
                // restarted tutorial never resumes from an old step.
                MainActivity.isTutorialMode = true;
                activity.tutorialStep = 1;
                activity.step1VisitedSearch = false;
                activity.step2VisitedCategories = false;
                activity.tutorialOverlay.setVisibility(View.VISIBLE);
                activity.testTutorialButton.setText("End Tutorial");
                if (MainActivity.viewPager != null) {
                    // Jumps to outer page 1 without animation so the fragment looked up below is
                    // the one on screen.
                    MainActivity.viewPager.setCurrentItem(1, false);
                }
                if (MainActivity.viewPager != null) {
                    final FragmentManager fm = activity.getSupportFragmentManager();
                    // This is the tag a FragmentPagerAdapter gives the fragment at position 1. The
                    // scroll happens only if that fragment exists and is a ScreenPagerFragment.
                    final String fragmentTag = "android:switcher:2131297501:1";
                    final Fragment fragment = fm.findFragmentByTag(fragmentTag);
                    if (fragment instanceof ScreenPagerFragment) {
                        ((ScreenPagerFragment) fragment).scrollToCenterPage();
                    }
                }
                activity.setupTutorialStep1();
                break;
            }
            case 3: {
                final View targetView = view;
                // The tap is acted on 250 ms later through the view's message queue rather than at
                // once.
                targetView.postDelayed(new DispatchRunnable(this, 0), 250);
                break;
            }

            case 4: {
                MainActivity activity = this.activity;
                activity.finishTutorial(false);
                break;
            }

            case 5: {
                MainActivity activity = this.activity;

                final HomeSettingsFragment customiseFragment = new HomeSettingsFragment();

                // Redo the selection layout with the customise fragment
                activity.redoSelectLayout(customiseFragment, "home_apps_customise");
                break;
            }

            case 6: {
                final MainActivity activity = this.activity;
                activity.firstTime(false);
                break;
            }

            case 7: {
                MainActivity activity = this.activity;
                activity.sendPilotRewardsNotification();
                break;
            }

            // Any id outside 0 to 7 advances the tutorial. Steps 1 and 2 only swipe the inner
            // pager (step 1 to inner page 0, step 2 to inner page 2). Steps 3 to 5 hand off to the
            // activity. A step outside 1 to 6 does nothing.
            default:
                // Advance the tutorial according to its current step
                MainActivity activity = this.activity;
                if (activity.tutorialStep == 1) {
                    if (MainActivity.viewPager != null) {
                        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
                        String fragmentTag = "android:switcher:2131297501:1";
                        Fragment fragment = fm.findFragmentByTag(fragmentTag);
                        if (fragment instanceof ScreenPagerFragment) {
                            ViewPager2 pager = ((ScreenPagerFragment) fragment).pager;
                            if (pager != null) {
                                pager.setCurrentItem(0, true);
                            }
                        }
                    }
                    break;
                }
                if (activity.tutorialStep == 2) {
                    if (MainActivity.viewPager != null) {
                        androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
                        String fragmentTag = "android:switcher:2131297501:1";
                        Fragment fragment = fm.findFragmentByTag(fragmentTag);
                        if (fragment instanceof ScreenPagerFragment) {
                            ViewPager2 pager = ((ScreenPagerFragment) fragment).pager;
                            if (pager != null) {
                                pager.setCurrentItem(2, true);
                            }
                        }
                    }
                    break;
                }
                if (activity.tutorialStep == 3) {
                    activity.setupTutorialStep4();
                    break;
                }
                if (activity.tutorialStep == 4) {
                    activity.setupTutorialStep5();
                    break;
                }
                if (activity.tutorialStep == 5) {
                    activity.finishTutorialAndOpenSettings();
                    break;
                }
                // At step 6 the outer pager returns to its first page, with animation.
                if (activity.tutorialStep == 6 && MainActivity.viewPager != null) {
                    MainActivity.viewPager.setCurrentItem(0, true);
                }
        }
    }

}
