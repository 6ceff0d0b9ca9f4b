/*
 * Handles taps on the home screen tiles: each instance is bound to one HomeFragment2 and an option
 * fixed at construction, and onClick picks a branch by that option. Every branch rotates views
 * through UiHelpers.rotateViews and plays the utility sound through the owner's host activity.
 * Some branches also start an activity or switch a HomeFragment2 mode, and two post a
 * MultiActionRunnable that runs 300 or 500 ms later.
 */
package app.launcher.home;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.homefrags.music.MediaWidgetActivity;
import zennotec.launcher.orbitui.ui.news.NewsActivity;

public final class HomeTileClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 4 have their own branches, and any other value,
     * including negatives, takes the default branch.
     */
    public final int option;
    public final HomeFragment2 owner;

    public HomeTileClickListener(HomeFragment2 homeFragment2, int selected) {
   this.option=selected;
   this.owner=homeFragment2;
    }

    @Override
    public final void onClick(View view) {
        switch (option) {
            case 0: {
                UiHelpers.rotateViews(180f);
                HomeFragment2 owner1 = this.owner;
                UiHelpers.playUtilSound(owner1.hostActivity);
                // Slides the top container up by 6% of the screen height in int arithmetic, so a
                // 2000 px screen gives -12000/100 = -120 px, and the division truncates toward
                // zero.
                HomeFragment2.topContainer.animate().translationY(((-6 * HomeFragment2.screenHeight) / 100));
                // Handler() binds to the looper of the calling thread, here the UI thread
                // delivering the click, so MultiActionRunnable kind 0 runs there 300 ms later with
                // this listener.
                new Handler().postDelayed(new MultiActionRunnable(this, 0), 300);
            }
            break;
            case 1: {
                UiHelpers.rotateViews(205f);
                HomeFragment2 owner2 = this.owner;
                owner2.startActivity(new Intent(owner2.hostActivity, NewsActivity.class));
                HomeFragment2.animateToMenu(true);
                UiHelpers.playUtilSound(owner2.hostActivity);
            }
            break;
            case 2: {
                HomeFragment2 owner3 = this.owner;
                owner3.startActivity(new Intent(owner3.hostActivity, MediaWidgetActivity.class));
                UiHelpers.rotateViews(-26f);
                UiHelpers.playUtilSound(owner3.hostActivity);
                HomeFragment2.setClockMode(true);
            }
            break;
            case 3: {
                UiHelpers.rotateViews(0f);
                HomeFragment2 owner4 = this.owner;
                UiHelpers.playUtilSound(owner4.hostActivity);
                // The weather state is read from whichever fragment currently fills
                // center_container, so each tap flips what is actually shown, and the icon is
                // picked from the state before the toggle.
                boolean isWeatherVisible = owner4.getChildFragmentManager().findFragmentById(R.id.center_container) instanceof WeatherFragment;
                owner4.toggleWeather(!isWeatherVisible);
                if (!isWeatherVisible) {
                    HomeFragment2.cameraIcon.setImageResource(R.drawable.menu_edit);
                } else {
                    HomeFragment2.cameraIcon.setImageResource(2131165395);
                }
            }
            break;
            case 4: {
                UiHelpers.rotateViews(25f);
                UiHelpers.playUtilSound(this.owner.hostActivity);
                new Handler().postDelayed(new MultiActionRunnable(this, 3), 500);
            }
            break;
            default: {
                UiHelpers.rotateViews(157f);
                HomeFragment2 owner5 = this.owner;
                HomeFragment2.setWeatherMode(owner5.getActivity(), true);
                UiHelpers.playUtilSound(owner5.hostActivity);
            }
            break;
        }

    }
}
