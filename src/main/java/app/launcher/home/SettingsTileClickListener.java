/*
 * Handles taps on AllAppsFragment's settings and menu controls, with the option passed at
 * construction picking the action. Options 0 to 3 open an activity, and 4 and 7 build a popup of
 * AppPopups menu items and show it near an AllAppsFragment view. Option 5 and every unlisted value
 * show the settings dialog, and 6 jumps the main pager to page 1 and posts a TaskRunner. Each
 * popup is stored in AppPopups.popupWindow, replacing the earlier reference, and its items get
 * PopupClickListener indices.
 */
package app.launcher.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.ThemeActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;
import zennotec.launcher.orbitui.ui.customs.AppPopups;
import zennotec.launcher.orbitui.ui.customs.PopupClickListener;
import zennotec.launcher.orbitui.ui.customs.TaskRunner;
import androidx.core.content.res.ResourcesCompat;

public final class SettingsTileClickListener implements View.OnClickListener {
    public final int option;
    public final AllAppsFragment owner;

    public SettingsTileClickListener(AllAppsFragment fragment, int option) {
     this.option=option;
     this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        AllAppsFragment owner1 = owner;

        switch (option) {
            case 0: {
                Intent i = new Intent(owner1.activity, SettingsPage.class);
                owner1.startActivity(i);
            }
            break;

            case 1: {
                Intent i = new Intent(owner1.activity, ThemeActivity.class);
                owner1.startActivity(i);
            }
            break;

            case 2: {
                Intent i = new Intent(owner1.activity, WallpaperActivity.class);
                owner1.startActivity(i);
            }
            break;

            case 3: {
                Intent i = new Intent(owner1.activity, LiveWallpaperActivity.class);
                owner1.startActivity(i);
            }
            break;

            case 4: {
                FragmentActivity fa = owner1.getActivity();
                View anchor = AllAppsFragment.editContainer;
                // The starting offsets use AllAppsFragment's cached screen size, while the bounds
                // checks below use the activity's current display metrics. The int division
                // happens before the float conversion, so 12% of 1080 px is 129 px.
                float xOffset = ((12 * AllAppsFragment.screenWidth) / 100);
                float yOffset = 55 * AllAppsFragment.screenHeight / 100;

                int width = fa.getResources().getDisplayMetrics().widthPixels;
                int height = fa.getResources().getDisplayMetrics().heightPixels;


                UiHelpers.hideKeyboard(fa);

                LinearLayout menu = new LinearLayout(fa);
                menu.setBackground(AppPopups.createPopupBackground(fa));

                Drawable loadedAuto = ResourcesCompat.getDrawable(fa.getResources(), 2131165335, null);

                View autoMode = AppPopups.createMenuItem(
                        fa,
                        loadedAuto,
                        R.string.auto_hide,
                        false,
                        false
                );
                menu.addView(autoMode);

                // The popup is 45% of the display width and 6% of its height per item, so one item
                // on a 1080x2000 screen gives 486x120 px.
                int popupWidth = (45 * width) / 100;
                int popupHeight = (6 * height) / 100 * menu.getChildCount();

                menu.setOrientation(LinearLayout.VERTICAL);
                menu.setLayoutParams(new ViewGroup.LayoutParams(popupWidth, popupHeight));

                autoMode.setOnClickListener(new PopupClickListener(fa, 0));

                // The pivot starts at the top-left so the grow animation opens from that corner;
                // each bounds check that shifts the popup also moves the pivot.
                menu.setPivotX(0f);
                menu.setPivotY(0f);

                // Keep the popup inside the screen
                if (xOffset + (40 * width / 100) > width) {
                    xOffset -= (40 * width / 100);
                    menu.setPivotX(width);
                }
                if (yOffset + popupHeight > height) {
                    yOffset -= popupHeight;
                    menu.setPivotY(height);
                }

                // The fourth argument makes the popup focusable, so it takes input focus while
                // shown; the offsets are measured from the top start of the anchor's window.
                AppPopups.popupWindow = new PopupWindow(menu, popupWidth, popupHeight, true);
                AppPopups.popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, (int) xOffset, (int) yOffset);

                // The scale is zeroed after showing and animated to full size over 300 ms; both
                // animate() calls return the view's single ViewPropertyAnimator, so the two axes
                // run together.
                menu.setScaleY(0f);
                menu.setScaleX(0f);

                menu.animate().scaleX(1f).setDuration(300);
                menu.animate().scaleY(1f).setDuration(300);
            }
            break;

            case 5: {
                AllAppsFragment.showSettingsDialog(owner1);
            }
            break;

            case 6: {
                // Nothing happens if the pager is not set; setCurrentItem with false jumps without
                // scrolling, and TaskRunner kind 26 runs with this listener 200 ms later.
                ViewPager vp = MainActivity.viewPager;
                if (vp != null) {
                    vp.setCurrentItem(1, false);
                    UiHelpers.rotateViews(0f);
                    new Handler().postDelayed(new TaskRunner(this, 26), 200);
                }
            }
            break;

            case 7: {
                // This branch runs only while the fragment is attached to an activity.
                if (owner1.getActivity() != null) {
                    FragmentActivity fa = owner1.getActivity();
                    View anchor = AllAppsFragment.menuButton;
                    // The popup is anchored near the top end, 80% across and 7% down. On a
                    // 1080x2000 screen x is 864, and 864 + 432 > 1080 moves x left to 432, while y
                    // = 140 plus a 360 px popup stays on screen.
                    float xOffset = (80 * AllAppsFragment.screenWidth) / 100;
                    float yOffset = 7 * AllAppsFragment.screenHeight / 100;

                    int width = fa.getResources().getDisplayMetrics().widthPixels;
                    int height = fa.getResources().getDisplayMetrics().heightPixels;

                    UiHelpers.hideKeyboard(fa);

                    LinearLayout menu = new LinearLayout(fa);
                    menu.setBackground(AppPopups.createPopupBackground(fa));

                    Drawable loadedGeneral = ResourcesCompat.getDrawable(fa.getResources(), 2131165317, null);
                    View general = AppPopups.createMenuItem(fa, loadedGeneral, 2131820612, false, false);
                    menu.addView(general);

                    View wallpaper = AppPopups.createMenuItem(fa, ResourcesCompat.getDrawable(fa.getResources(), 2131165557, null), R.string.wallpaper, false, false);
                    menu.addView(wallpaper);

                    View help = AppPopups.createMenuItem(fa, ResourcesCompat.getDrawable(fa.getResources(), 2131165518, null), R.string.help_blog, false, false);
                    menu.addView(help);

                    ResourcesCompat.getDrawable(fa.getResources(), 2131165674, null);

                    int popupWidth = (45 * width) / 100;
                    // With three items the height is three times 6% of the display height.
                    int popupHeight = (6 * height) / 100 * menu.getChildCount();

                    menu.setOrientation(LinearLayout.VERTICAL);
                    menu.setLayoutParams(new ViewGroup.LayoutParams(popupWidth, popupHeight));

                    // The listener indices do not follow the display order: help is 1, general 2
                    // and wallpaper 3.
                    help.setOnClickListener(new PopupClickListener(fa, 1));
                    general.setOnClickListener(new PopupClickListener(fa, 2));
                    wallpaper.setOnClickListener(new PopupClickListener(fa, 3));

                    menu.setPivotX(0f);
                    menu.setPivotY(0f);

                    // Keep the popup inside the screen
                    if (xOffset + (40 * width / 100) > width) {
                        xOffset -= (40 * width / 100);
                        menu.setPivotX(popupWidth);
                    }
                    if (yOffset + popupHeight > height) {
                        yOffset -= popupHeight;
                        menu.setPivotY(height);
                    }

                    AppPopups.popupWindow = new PopupWindow(menu, popupWidth, popupHeight, true);
                    AppPopups.popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, (int) xOffset, (int) yOffset);

                    menu.setScaleY(0f);
                    menu.setScaleX(0f);

                    menu.animate().scaleX(1f).setDuration(300);
                    menu.animate().scaleY(1f).setDuration(300);
                }
            }
            break;

            default: {
                AllAppsFragment.showSettingsDialog(owner1);
            }
            break;
        }
    }
}
