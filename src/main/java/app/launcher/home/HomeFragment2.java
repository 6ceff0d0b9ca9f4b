/*
 * Builds and runs the launcher's home page, a fragment whose view holds a center area, a top
 * widget, a bottom widget, six shortcut icons, decorative rings and a pulse effect. onAttach
 * records the host activity and screen size; onCreate registers three local broadcast receivers;
 * onCreateView inflates the layout, publishes its views into static fields, sizes the containers,
 * wires listeners and loads three child fragments chosen partly from shared preferences. The
 * static methods animate those shared views for the page's states: widgets expanded or collapsed,
 * menu, clock preview, weather loading and icon pulsing. Because the views are static, those
 * methods work only after onCreateView has run, and every pixel offset is a percentage of the
 * screen size stored in onAttach.
 */
package app.launcher.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.constraintlayout.widget.ConstraintLayout;

import effects.ViewFade;

import app.dialer.ActionLongClickListener;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.customs.PulsatorLayout;
import app.runner.TaskRunnable;
import app.settings.ClockWeatherFragment;

import java.util.ArrayList;

public class HomeFragment2 extends androidx.fragment.app.Fragment {

    /**
     * Static view references, filled in onCreateView from R.layout.fragment_home and read by the
     * static methods below and by other classes; they point at the most recently inflated view
     * tree.
     */
    public static ImageView centerIcon, ringOne, ringTwo, ringThree, ringFour, glowIcon, badgeIcon;
    public static RelativeLayout iconContainer;
    public static ImageView cameraIcon, shortcutIcon2, shortcutIcon3, shortcutIcon4, shortcutIcon5, shortcutIcon6;
    public static ImageView backgroundImage;
    /**
     * Holds the endless scale animators that setIconPulse(true) starts, two per non-null shortcut
     * icon, so setIconPulse(false) can cancel them all and empty the list.
     */
    public static final ArrayList<Animator> runningAnimators = new ArrayList<Animator>();
    /**
     * Transactions from the latest showCenterFragment, showTopWidget and showBottomWidget calls;
     * each one is committed as soon as it is built.
     */
    public androidx.fragment.app.FragmentTransaction centerFragment, topFragment, bottomFragment;
    public static View searchBar;
    /**
     * pulseContainer hosts the PulsatorLayout and overlay that setupPulse builds; settingsFrame
     * and iconContainer swap visibility in setClockMode.
     */
    public static RelativeLayout topContainer, bottomContainer, pulseContainer;
    /**
     * The live pulse effect, or null before setupPulse and after onDestroyView; setupPulse stops
     * any old instance before building a new one.
     */
    public static PulsatorLayout pulsator;
    public static ImageView weatherBackground;
    /**
     * The home views HomeFragment.animateEditMode moves while a home slot is dragged: the first five
     * grow, the bars and the rest fade. Set with the other views in onCreateView.
     */
    public static View backdropView, overlayView, frameView, centerView, headerView, topBar, bottomBar, dimmedView;
    public static View leftTopView, leftBottomView, rightTopView, rightBottomView, topStartView, topEndView, bottomStartView, bottomEndView;
    /** The ring UiHelpers.rotateViews turns; the back key returns home while it is turned. */
    public static View rotatedView;
    /** Tutorial targets: the settings icon (pulsed) and the home icon area (showcased). */
    public static ImageView pulseTarget;
    public static View showcaseTarget;
    /** Time of the last back press on this page, for the double press that toggles the weather. */
    public long startTime;


    /**
     * Sized in onCreateView to 45% of the screen width by 15% of its height.
     */
    public RelativeLayout clockContainer;

    public CameraManager cameraManager;

    /**
     * Root of the most recently inflated home layout.
     */
    public static View rootView;
    public static FrameLayout settingsFrame;
    /**
     * Pixel size of the display, taken in onAttach and used by every static method as the base for
     * percentage offsets; on a 1080 x 2000 screen, 3% of the height is 60 px.
     */
    public static int screenWidth, screenHeight;


    /**
     * The attaching context, cast in onAttach; used for broadcasts, system services and
     * preferences, and a context that is not a FragmentActivity fails that cast.
     */
    public androidx.fragment.app.FragmentActivity hostActivity;

    public ConstraintLayout homeLayout;

    /**
     * When set, onResume() plays one return animation chosen by the "which_return_anim" preference and
     * then clears the flag.
     */
    public static boolean returnAnimPending = false;


    /**
     * Public no-argument constructor, which the fragment framework needs to re-create the
     * fragment.
     */
    public HomeFragment2() {
        new Handler();
    }


    /**
     * Runs before onCreate and onCreateView, both of which depend on hostActivity and the screen
     * size set here.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (androidx.fragment.app.FragmentActivity) context;


        // Display metrics give the size in the current orientation, so the values are refreshed on
        // every attach.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registering in onCreate rather than onCreateView keeps the receivers alive while the
        // view is destroyed and rebuilt; the receiver fields are initialised during construction,
        // so they already exist here.
        super.onCreate(savedInstanceState);
        // Each of these three receivers is unregistered in onDestroy(); add any new receiver to both
        // places, passing the same instance.
        LocalBroadcastManager.getInstance(hostActivity)
                .registerReceiver(loadIconsReceiver, new IntentFilter("load_home_icons"));

        LocalBroadcastManager.getInstance(hostActivity)
                .registerReceiver(loadTopBottomReceiver, new IntentFilter("load_top_bottom"));

        LocalBroadcastManager.getInstance(hostActivity)
                .registerReceiver(toggleWeatherReceiver, new IntentFilter("toggle_weather"));

    }


    /**
     * Binds every static view first, because the listener setup, showCenterFragment, setupPulse
     * and applyTint that follow all read those fields.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        rootView = root;


        weatherBackground = root.findViewById(R.id.weatherBackground);
        backgroundImage = root.findViewById(R.id.backgroundImage);
        centerIcon = root.findViewById(R.id.centerIcon);
        ringOne = root.findViewById(R.id.ringOne);
        ringTwo = root.findViewById(R.id.ringTwo);
        ringThree = root.findViewById(R.id.ringThree);
        ringFour = root.findViewById(R.id.ringFour);
        glowIcon = root.findViewById(R.id.glowIcon);
        settingsFrame = root.findViewById(R.id.settingsContainer);
        badgeIcon = root.findViewById(R.id.badge);
        iconContainer = root.findViewById(R.id.center_container);
        ImageView weatherIcon = root.findViewById(R.id.weatherIcon);
        // Field names are shifted from the layout ids: cameraIcon is shortcutIcon0, shortcutIcon2
        // is shortcutIcon1 and so on, while shortcutIcon5 and shortcutIcon6 keep their own ids.
        cameraIcon = root.findViewById(R.id.shortcutIcon0);
        shortcutIcon2 = root.findViewById(R.id.shortcutIcon1);
        shortcutIcon3 = root.findViewById(R.id.shortcutIcon2);
        shortcutIcon4 = root.findViewById(R.id.shortcutIcon3);
        ImageView shortcutIcon1 = root.findViewById(R.id.shortcutIcon4);
        shortcutIcon5 = root.findViewById(R.id.shortcutIcon5);
        shortcutIcon6 = root.findViewById(R.id.shortcutIcon6);
        searchBar = root.findViewById(R.id.searchBar);
        homeLayout = root.findViewById(R.id.home_container);
        topContainer = root.findViewById(R.id.top_container);
        bottomContainer = root.findViewById(R.id.bottom_container);
        clockContainer = root.findViewById(R.id.clock_container);
        pulseContainer = root.findViewById(R.id.pulse_container);
        // The pulse area stays at 30% opacity, so the rings it later holds are drawn faint.
        pulseContainer.setAlpha(0.3f);
        backdropView = backgroundImage;
        overlayView = weatherBackground;
        frameView = pulseContainer;
        centerView = centerIcon;
        headerView = searchBar;
        topBar = topContainer;
        bottomBar = bottomContainer;
        dimmedView = glowIcon;
        // These aliases are second names for the same view objects, so an animation started
        // through an alias moves the view named above.
        leftTopView = cameraIcon;
        leftBottomView = shortcutIcon3;
        rightTopView = shortcutIcon4;
        rightBottomView = shortcutIcon6;
        topStartView = ringOne;
        topEndView = ringTwo;
        bottomStartView = ringThree;
        bottomEndView = ringFour;
        rotatedView = weatherBackground;
        pulseTarget = shortcutIcon4;
        showcaseTarget = iconContainer;


        // A view keeps one touch listener, so the ScaleTouchListener set later on shortcutIcon6
        // replaces the feedback listener attached here.
        attachTouchEffect(cameraIcon);
        attachTouchEffect(shortcutIcon2);
        attachTouchEffect(shortcutIcon3);
        attachTouchEffect(shortcutIcon4);
        attachTouchEffect(shortcutIcon5);
        attachTouchEffect(shortcutIcon6);

        if (homeLayout != null) {

            // Wait until layout is measured
            homeLayout.post(new TaskRunnable(this, homeLayout, 26, false));
        }


        // Gives the bottom container a fixed height of 20% of the screen, such as 400 px on a 2000
        // px screen, replacing the params from XML; the ALIGN_PARENT_TOP rule only applies inside
        // a RelativeLayout parent.
        RelativeLayout.LayoutParams bottomParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        (screenHeight * 20) / 100
                );

        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);


        bottomContainer.setLayoutParams(bottomParams);

        // The clock box is 45% of the width by 15% of the height with a top margin of 5%: on 1080
        // x 2000 that is 486 x 300 px, placed 100 px down.
        RelativeLayout.LayoutParams clockParams =
                new RelativeLayout.LayoutParams(
                        (screenWidth * 45) / 100,
                        (screenHeight * 15) / 100
                );

        clockParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        clockParams.setMargins(0, (screenHeight * 5) / 100, 0, 0);

        clockContainer.setLayoutParams(clockParams);



        // Search bar
        searchBar.setOnClickListener(new ResetClickListener(1));

        // Long click home background
        homeLayout.setOnLongClickListener(new ActionLongClickListener(1, this));

        // Shortcut icons
        cameraIcon.setOnClickListener(new HomeTileClickListener(this, 3));

        // The CameraManager is kept in the cameraManager field as well as this local.
        CameraManager manager = cameraManager = (CameraManager) hostActivity.getSystemService(Context.CAMERA_SERVICE);

        // getCameraIdList can throw CameraAccessException; it is only printed, so view creation
        // carries on whether or not a camera is reachable.
        try {

            String[] ids = manager.getCameraIdList();

            if (ids != null && ids.length > 0) {
                String cameraId = ids[0];
            } else {
                Log.w("HomeFragment", "No camera IDs returned by CameraManager on this device.");
            }

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        // Each shortcut gets a HomeTileClickListener with its own code: camera 3, shortcutIcon2 4,
        // shortcutIcon3 5, shortcutIcon4 0, shortcutIcon5 1, shortcutIcon6 2.
        shortcutIcon2.setOnClickListener(new HomeTileClickListener(this, 4));

        shortcutIcon3.setOnClickListener(new HomeTileClickListener(this, 5));


        shortcutIcon4.setOnClickListener(new HomeTileClickListener(this, 0));


        shortcutIcon5.setOnClickListener(new HomeTileClickListener(this, 1));

        shortcutIcon6.setOnTouchListener(new ScaleTouchListener());
        shortcutIcon6.setOnClickListener(new HomeTileClickListener(this, 2));

        // The bottom container's resting offset is 3% of the screen height; animateWidgets(true)
        // and the return animations in onResume animate back to this same value, so change them
        // together.
        bottomContainer.setTranslationY((screenHeight * 3) / 100);

        // The same "is_weather_showing" preference that toggleWeather writes picks the center
        // fragment and the camera icon drawable, so the page reopens in the last chosen mode.
        if (MainActivity.getSharedPreferences(hostActivity).getBoolean("is_weather_showing", false)) {
            showCenterFragment(new WeatherFragment(), "WEATHER_FRAGMENT");

            if (glowIcon != null) {
                glowIcon.setVisibility(View.GONE);
            }
            if (cameraIcon != null) {
                cameraIcon.setImageResource(R.drawable.round_camera_disable_24);
            }

        } else {
            showCenterFragment(new HomeFragment(), "HOME_CONTAINER");

            if (glowIcon != null) {
                glowIcon.setVisibility(View.VISIBLE);
            }
            if (cameraIcon != null) {
                cameraIcon.setImageResource(R.drawable.round_camera_24);
            }

        }



        // The top widget is always a ClockWeatherFragment under the tag "TOP_WIDGET", which
        // toggleWeather looks up to animate its labels.
        showTopWidget(new ClockWeatherFragment());

        // A missing preference reads as -1 and is treated as 2; 2 selects ShortcutBarFragment and
        // any other value, such as 0, selects QuickSettingsFragment.
        int widgetType = MainActivity.getSharedPreferences(hostActivity).getInt("bottom_widget_type", -1);
        if (widgetType == -1) widgetType = 2;

        if (widgetType == 2) showBottomWidget(new ShortcutBarFragment());
        else showBottomWidget(new QuickSettingsFragment());


        // The pulse is rebuilt on every view creation, since onDestroyView stops and drops the
        // previous one.
        setupPulse(hostActivity);

        settingsFrame.setOnClickListener(new ResetClickListener(0));

        // Tinting needs the drawables bound above, so it runs last.
        applyTint(hostActivity);
        return root;
    }


    /**
     * Every resume animates the widgets back to their resting layout in case the page was left
     * collapsed, then plays at most one return animation.
     */
    @Override
    public final void onResume() {
        super.onResume();

        animateWidgets(true);

        if (returnAnimPending) {

            // The flag is cleared before animating, so a later resume does not replay the
            // animation.
            returnAnimPending = false;

            boolean iconSyncEnabled = UiHelpers.isIconSyncEnabled;
            // Defaults to 1 when unset; values 1 to 5 each have a branch, and any other value
            // plays no return animation.
            int returnAnim = MainActivity.getSharedPreferences(hostActivity).getInt("which_return_anim", 1);

            // setY moves a view by changing its translation, so the containers jump off-screen,
            // 10% up or down, and the translationY animations then bring them back; on a 2000 px
            // screen the top starts 200 px higher.
            if (returnAnim == 1) {

                // Slide top and bottom widgets back in
                topContainer.setY(screenHeight * -10 / 100);
                topContainer.animate().translationY(0).setDuration(500);
                bottomContainer.setY(screenHeight * 10 / 100);
                bottomContainer.animate().translationY((screenHeight * 3) / 100).setDuration(500);
                backgroundImage.setAlpha(0f);
                backgroundImage.animate().alpha(1f).setDuration(1000);
                centerIcon.setAlpha(0f);
                ViewFade.to(centerIcon, 1f, 1000);

            } else if (returnAnim == 2) {

                // StatelessRunnable(14) runs once the glow finishes its turn to 360 degrees.
                glowIcon.animate().rotation(360f).setDuration(1000).withEndAction(new runners.StatelessRunnable(14));

                // Fade shortcut icons in with random durations
                int cameraDuration = UiHelpers.randomBetween(400, 3000);
                cameraIcon.setAlpha(0f);
                cameraIcon.animate().alpha(1f).setDuration(cameraDuration);
                int icon2Duration = UiHelpers.randomBetween(400, 3000);
                shortcutIcon2.setAlpha(0f);
                shortcutIcon2.animate().alpha(1f).setDuration(icon2Duration);
                int icon3Duration = UiHelpers.randomBetween(400, 3000);
                shortcutIcon3.setAlpha(0f);
                shortcutIcon3.animate().alpha(1f).setDuration(icon3Duration);
                int icon4Duration = UiHelpers.randomBetween(400, 3000);
                shortcutIcon4.setAlpha(0f);
                shortcutIcon4.animate().alpha(1f).setDuration(icon4Duration);
                int icon5Duration = UiHelpers.randomBetween(400, 3000);
                shortcutIcon5.setAlpha(0f);
                shortcutIcon5.animate().alpha(1f).setDuration(icon5Duration);
                int icon6Duration = UiHelpers.randomBetween(400, 3000);
                shortcutIcon6.setAlpha(0f);
                shortcutIcon6.animate().alpha(1f).setDuration(icon6Duration);

            } else if (returnAnim == 3) {

                // Only RelativeLayout children of the home group are animated, each growing from
                // zero scale over its own random 300 to 600 ms; nothing runs when the container or
                // group is missing.
                if (HomeFragment.homeContainer != null) {
                    ViewGroup group = HomeFragment.findHomeGroup();
                    if (group != null) {
                        for (int i = 0; i < group.getChildCount(); i++) {
                            View child = group.getChildAt(i);
                            if (child instanceof RelativeLayout) {
                                int duration = UiHelpers.randomBetween(300, 600);
                                child.setScaleX(0f);
                                child.setScaleY(0f);
                                child.animate().scaleX(1f).setDuration(duration);
                                child.animate().scaleY(1f).setDuration(duration);
                            }
                        }
                    }
                }

            } else if (returnAnim == 4) {

                // Children shrink from 1.4 to normal size over 300 to 1000 ms; the container slide
                // and background fade of mode 1 run only when the group is found.
                if (HomeFragment.homeContainer != null) {
                    ViewGroup group = HomeFragment.findHomeGroup();
                    if (group != null) {
                        for (int i = 0; i < group.getChildCount(); i++) {
                            View child = group.getChildAt(i);
                            if (child instanceof RelativeLayout) {
                                int duration = UiHelpers.randomBetween(300, 1000);
                                child.setScaleX(1.4f);
                                child.setScaleY(1.4f);
                                child.animate().scaleX(1f).setDuration(duration);
                                child.animate().scaleY(1f).setDuration(duration);
                            }
                        }

                        topContainer.setY(screenHeight * -10 / 100);
                        topContainer.animate().translationY(0).setDuration(500);
                        bottomContainer.setY(screenHeight * 10 / 100);
                        bottomContainer.animate().translationY((screenHeight * 3) / 100).setDuration(500);
                        backgroundImage.setAlpha(0f);
                        backgroundImage.animate().alpha(1f).setDuration(1000);
                        centerIcon.setAlpha(0f);
                        ViewFade.to(centerIcon, 1f, 1000);
                    }
                }

            } else if (returnAnim == 5 && HomeFragment.homeContainer != null) {

                ViewGroup group = HomeFragment.findHomeGroup();
                if (group != null) {
                    for (int i = 0; i < group.getChildCount(); i++) {
                        View child = group.getChildAt(i);
                        if (child instanceof RelativeLayout) {
                            UiHelpers.randomBetween(300, 1500);
                            // Rotation is reset to 0 first so each child makes one full
                            // counter-clockwise turn while growing from 10% scale in 500 ms.
                            child.setRotation(0f);
                            child.setScaleX(0.1f);
                            child.setScaleY(0.1f);
                            child.animate().rotation(-360f).setDuration(500);
                            child.animate().scaleX(1f).setDuration(500);
                            child.animate().scaleY(1f).setDuration(500);
                        }
                    }

                    int cameraDuration = UiHelpers.randomBetween(400, 3000);
                    cameraIcon.setAlpha(0f);
                    cameraIcon.animate().alpha(1f).setDuration(cameraDuration);
                    int icon2Duration = UiHelpers.randomBetween(400, 3000);
                    shortcutIcon2.setAlpha(0f);
                    shortcutIcon2.animate().alpha(1f).setDuration(icon2Duration);
                    int icon3Duration = UiHelpers.randomBetween(400, 3000);
                    shortcutIcon3.setAlpha(0f);
                    shortcutIcon3.animate().alpha(1f).setDuration(icon3Duration);
                    int icon4Duration = UiHelpers.randomBetween(400, 3000);
                    shortcutIcon4.setAlpha(0f);
                    shortcutIcon4.animate().alpha(1f).setDuration(icon4Duration);
                    int icon5Duration = UiHelpers.randomBetween(400, 3000);
                    shortcutIcon5.setAlpha(0f);
                    shortcutIcon5.animate().alpha(1f).setDuration(icon5Duration);
                    int icon6Duration = UiHelpers.randomBetween(400, 3000);
                    shortcutIcon6.setAlpha(0f);
                    shortcutIcon6.animate().alpha(1f).setDuration(icon6Duration);

                    topContainer.setY(screenHeight * -10 / 100);
                    topContainer.animate().translationY(0).setDuration(500);
                    bottomContainer.setY(screenHeight * 10 / 100);
                    bottomContainer.animate().translationY((screenHeight * 3) / 100).setDuration(500);
                    // rotationBy adds to the glow's current angle, so each mode 5 return leaves it
                    // turned 25 degrees further.
                    glowIcon.animate().rotationBy(25f).setDuration(1000);
                }
            }

        }
    }




    /**
     * Stops the pulse animation when the view goes away; setupPulse builds a new one on the next
     * onCreateView.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (pulsator != null) {
            pulsator.stop();
            pulsator = null;
        }
    }

    /**
     * Unregisters the same receiver instances that onCreate registered.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(loadIconsReceiver);
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(loadTopBottomReceiver);

        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(toggleWeatherReceiver);


    }

    /**
     * Returns early until iconContainer has been bound. With expand true every view moves to its
     * resting state over 300 ms; with false the upper group slides up and the lower group slides
     * down by a quarter of the screen height while the icons fade out.
     */
    public static void animateWidgets(boolean expand) {

        if (iconContainer == null) return;

        // A quarter of the screen height, for example 500 px on a 2000 px screen.
        float offset = screenHeight * 0.25f;

        if (expand) {
            // Move widgets back into place and fade in

            if (topContainer != null)
                topContainer.animate().translationY(0).setDuration(300);

            if (backgroundImage != null)
                backgroundImage.animate().translationY(0).setDuration(300);

            if (ringOne != null) ringOne.animate().translationY(0).setDuration(300);
            if (ringTwo != null) ringTwo.animate().translationY(0).setDuration(300);
            if (centerIcon != null) centerIcon.animate().translationY(0).setDuration(300);
            if (ringThree != null) ringThree.animate().translationY(0).setDuration(300);
            if (ringFour != null) ringFour.animate().translationY(0).setDuration(300);

            if (bottomContainer != null)
                bottomContainer
                        .animate()
                        .translationY((screenHeight * 3) / 100)
                        .setDuration(300);

            if (pulseContainer != null)
                pulseContainer
                        .animate()
                        .scaleY(1.0f).scaleX(1.0f)
                        .setDuration(300);

            // Fade in when returning home
            if (weatherBackground != null) {
                // The start action makes a view visible again when the fade begins, undoing the
                // GONE set at the end of a collapse.
                weatherBackground.animate()
                        .alpha(1f)
                        .setDuration(300)
                        .withStartAction(() -> weatherBackground.setVisibility(View.VISIBLE));
            }

            if (cameraIcon != null) {
                cameraIcon.animate()
                        .alpha(1f)
                        .setDuration(300)
                        .withStartAction(() -> cameraIcon.setVisibility(View.VISIBLE));
            }
            if (shortcutIcon2 != null) {
                shortcutIcon2.animate()
                        .alpha(1f)
                        .setDuration(300)
                        .withStartAction(() -> shortcutIcon2.setVisibility(View.VISIBLE));
            }
            if (shortcutIcon3 != null) {
                shortcutIcon3.animate()
                        .alpha(1f)
                        .setDuration(300)
                        .withStartAction(() -> shortcutIcon3.setVisibility(View.VISIBLE));
            }
            if (shortcutIcon4 != null) {
                shortcutIcon4.animate()
                        .alpha(1f)
                        .setDuration(300)
                        .withStartAction(() -> shortcutIcon4.setVisibility(View.VISIBLE));
            }
            if (shortcutIcon5 != null) {
                shortcutIcon5.animate()
                        .alpha(1f)
                        .setDuration(300)
                        .withStartAction(() -> shortcutIcon5.setVisibility(View.VISIBLE));
            }
            if (shortcutIcon6 != null) {
                shortcutIcon6.animate()
                        .alpha(1f)
                        .setDuration(300)
                        .withStartAction(() -> shortcutIcon6.setVisibility(View.VISIBLE));
            }

            // The icon container is only animated when it is hidden or partly transparent, so an
            // ordinary resume does not restart its animation.
            if (iconContainer.getVisibility() != View.VISIBLE || iconContainer.getAlpha() < 1f) {
                iconContainer.setVisibility(View.VISIBLE);
                iconContainer.animate()
                        .alpha(1f)
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(300);
            }


            if (glowIcon != null) {
                // 0.8 is the glow's resting opacity, also used by fadeGlow, toggleWeather and
                // setWeatherMode.
                ViewFade.to(glowIcon, 0.8f, 300);
                glowIcon.setVisibility(View.VISIBLE);
            }

        } else {



            // Push widgets apart and fade out
            if (topContainer != null)
                topContainer.animate().translationY(-offset).setDuration(300);

            if (backgroundImage != null)
                backgroundImage.animate().translationY(-offset).setDuration(300);

            // The rings are split: ringOne and ringTwo move up with the top container, while
            // centerIcon, ringThree and ringFour move down with the bottom one.
            if (ringOne != null) ringOne.animate().translationY(-offset).setDuration(300);
            if (ringTwo != null) ringTwo.animate().translationY(-offset).setDuration(300);
            if (centerIcon != null) centerIcon.animate().translationY(offset).setDuration(300);
            if (ringThree != null) ringThree.animate().translationY(offset).setDuration(300);
            if (ringFour != null) ringFour.animate().translationY(offset).setDuration(300);

            if (bottomContainer != null)
                bottomContainer.animate().translationY(offset).setDuration(300);

            // The pulse area is stretched more in height than width, 2.2 by 1.2, as the page opens
            // up.
            if (pulseContainer != null)
                pulseContainer
                        .animate()
                        .scaleY(2.2f).scaleX(1.2f)
                        .setDuration(300);

            // Fade out and hide
            if (weatherBackground != null) {
                // An end action runs only when the animation ends without being cancelled, so an
                // expand that starts before this fade finishes keeps the view from being set to
                // GONE.
                weatherBackground.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .withEndAction(() -> weatherBackground.setVisibility(View.GONE));
            }

            if (cameraIcon != null) {
                cameraIcon.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .withEndAction(() -> cameraIcon.setVisibility(View.GONE));
            }
            if (shortcutIcon2 != null) {
                shortcutIcon2.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .withEndAction(() -> shortcutIcon2.setVisibility(View.GONE));
            }
            if (shortcutIcon3 != null) {
                shortcutIcon3.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .withEndAction(() -> shortcutIcon3.setVisibility(View.GONE));
            }
            if (shortcutIcon4 != null) {
                shortcutIcon4.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .withEndAction(() -> shortcutIcon4.setVisibility(View.GONE));
            }
            if (shortcutIcon5 != null) {
                shortcutIcon5.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .withEndAction(() -> shortcutIcon5.setVisibility(View.GONE));
            }
            if (shortcutIcon6 != null) {
                shortcutIcon6.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .withEndAction(() -> shortcutIcon6.setVisibility(View.GONE));
            }

            // INVISIBLE rather than GONE keeps the container's space in the layout while it is
            // hidden.
            iconContainer.animate()
                    .alpha(0f)
                    .scaleX(0.5f)
                    .scaleY(0.5f)
                    .setDuration(300)
                    .withEndAction(() -> iconContainer.setVisibility(View.INVISIBLE));

            if (glowIcon != null) {
                ViewFade.to(glowIcon, 0f, 200);
                glowIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turning the pulse off cancels and forgets every animator, then eases each icon back to full
     * size and opacity over 200 ms; turning it on first turns it off so pulses never stack.
     */
    public static void setIconPulse(boolean enable) {

        if (!enable) {

            for (Animator anim : runningAnimators) {
                if (anim != null) anim.cancel();
            }

            runningAnimators.clear();

            ImageView[] icons = new ImageView[]{cameraIcon, shortcutIcon2, shortcutIcon3, shortcutIcon4, shortcutIcon5, shortcutIcon6};

            for (ImageView icon : icons) {
                if (icon != null) icon.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).start();
            }
            return;
        }

        // This self-call takes the disable branch, which returns, so the recursion is one level
        // deep.
        setIconPulse(false); // Clear previous

        ImageView[] icons = new ImageView[]{cameraIcon, shortcutIcon2, shortcutIcon3, shortcutIcon4, shortcutIcon5, shortcutIcon6};


        for (ImageView icon : icons) {

            if (icon == null) continue;

            // The 1 to 1.2 to 1 keyframes are symmetric, so each REVERSE pass looks the same as a
            // forward one: a 1000 ms swell, repeated endlessly until cancelled.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(icon, "scaleX", 1f, 1.2f, 1f);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(icon, "scaleY", 1f, 1.2f, 1f);

            scaleX.setDuration(1000);


            scaleX.setRepeatCount(ObjectAnimator.INFINITE);

            scaleX.setRepeatMode(ObjectAnimator.REVERSE);

            scaleY.setDuration(1000);

            scaleY.setRepeatCount(ObjectAnimator.INFINITE);

            scaleY.setRepeatMode(ObjectAnimator.REVERSE);

            // Both animators are recorded before starting, so setIconPulse(false) can always reach
            // them; at most twelve are held, two for each of the six icons.
            runningAnimators.add(scaleX);

            runningAnimators.add(scaleY);

            scaleX.start();

            scaleY.start();
        }
    }

    /**
     * Clears iconContainer, then swaps in the fragment under the given tag through the child
     * fragment manager, so its lifetime follows this fragment; commitAllowingStateLoss lets the
     * change go through after state is saved, but it is not restored if the state is later
     * restored.
     */
    public final void showCenterFragment(androidx.fragment.app.Fragment fragment, String tag) {

        iconContainer.removeAllViews();

        androidx.fragment.app.FragmentManager centerManager = getChildFragmentManager();

        centerFragment = centerManager.beginTransaction();

        centerFragment.replace(R.id.center_container, fragment, tag);

        centerFragment.commitAllowingStateLoss();
    }

    /**
     * Same pattern as showCenterFragment for the bottom container, always under the tag
     * "BOTTOM_WIDGET".
     */
    public final void showBottomWidget(androidx.fragment.app.Fragment fragment) {

        bottomContainer.removeAllViews();

        androidx.fragment.app.FragmentManager bottomManager = getChildFragmentManager();

        bottomFragment = bottomManager.beginTransaction();

        bottomFragment.replace(R.id.bottom_container, fragment, "BOTTOM_WIDGET");

        bottomFragment.commitAllowingStateLoss();
    }

    /**
     * Same pattern for the top container under "TOP_WIDGET", the tag toggleWeather searches for.
     */
    public final void showTopWidget(ClockWeatherFragment fragment) {

        topContainer.removeAllViews();

        androidx.fragment.app.FragmentManager topManager = getChildFragmentManager();

        topFragment = topManager.beginTransaction();

        topFragment.replace(R.id.top_container, fragment, "TOP_WIDGET");

        topFragment.commitAllowingStateLoss();
    }

    /**
     * Does nothing for a null view, and replaces any touch listener the view already had.
     */
    public static void attachTouchEffect(final ImageView iconView) {
        if (iconView == null) return;

        iconView.setOnTouchListener(new TouchFeedbackListener(4));

    }

    /**
     * Fades the glow out, or back to its resting opacity of 0.8, over 300 ms; does nothing before
     * the glow is bound.
     */
    public static void fadeGlow(boolean fadeOut) {
        if (glowIcon == null) return;
        if (fadeOut) {
            ViewFade.to(glowIcon, 0f, 300);
        } else {
            ViewFade.to(glowIcon, 0.8f, 300);
        }
    }


    /**
     * Only topContainer is null-checked; the other views are used directly, so this must run after
     * onCreateView. Showing the menu pushes the top and bottom containers 25% of the screen height
     * apart, for example 500 px each on 2000 px, and fades the rings, glow and badge.
     */
    public static void animateToMenu(boolean show) {
        if (topContainer == null) return;

        if (show) {


            if (pulseContainer != null) {
                pulseContainer.setVisibility(View.GONE);
            }


            UiHelpers.isIconCacheDisabled = true;

            topContainer.animate().translationY((screenHeight * -25) / 100).setDuration(300);
            bottomContainer.animate().translationY((screenHeight * 25) / 100).setDuration(300);
            ViewFade.to(ringOne, 0f, 300);
            ViewFade.to(ringTwo, 0f, 300);
            ViewFade.to(ringThree, 0f, 300);
            ViewFade.to(ringFour, 0f, 300);
            ViewFade.to(glowIcon, 0f, 300);
            ViewFade.to(badgeIcon, 0f, 300);
            weatherBackground.animate().alpha(0f).setDuration(500);

            iconContainer.animate().scaleX(0.0f).setDuration(300);
            // Both scale calls go to the same view animator, so the container shrinks on both axes
            // in one 300 ms animation, and StatelessRunnable(12) runs when it ends.
            iconContainer.animate().scaleY(0.0f).withEndAction(new runners.StatelessRunnable(12)).setDuration(300);


        } else {
            UiHelpers.isIconCacheDisabled = false;
            if (pulseContainer != null) {
                pulseContainer.setVisibility(View.VISIBLE);
            }

            // The translationX animation to 0 on shortcutIcon5 lasts 300 ms, and
            // StatelessRunnable(13) runs when it ends.
            shortcutIcon5.animate().translationX(0).withEndAction(new runners.StatelessRunnable(13)).setDuration(300);


        }
    }

    /**
     * Re-entry guard for toggleWeather, which returns early while it is true; within this class it
     * is only ever set to true, never cleared.
     */
    public boolean weatherToggling = false;

    /**
     * Does nothing unless the fragment is added and no toggle is in progress. Saves the choice,
     * swaps the camera drawable, animates the clock labels, then fades the icon container out and
     * lets a HomeAnimator finish the switch.
     */
    public final void toggleWeather(boolean showWeather) {

        if (!isAdded()) return;

        if (weatherToggling) return;
        weatherToggling = true;


        // Saving the choice first means the next onCreateView shows the same mode even if the
        // animations are cut short.
        MainActivity.getSharedPreferences(hostActivity).edit().putBoolean("is_weather_showing", showWeather).apply();


        if (cameraIcon != null) {
            if (showWeather) {
                cameraIcon.setImageResource(R.drawable.round_camera_disable_24);
            } else {
                cameraIcon.setImageResource(R.drawable.round_camera_24);
            }
        }

        /* Sync Clock Animation */


        androidx.fragment.app.Fragment topFrag = getChildFragmentManager().findFragmentByTag("TOP_WIDGET");

        // The clock is only animated when the top widget found by tag is a ClockWeatherFragment
        // that is added and has its host activity.
        if (topFrag instanceof ClockWeatherFragment) {

            ClockWeatherFragment clock = (ClockWeatherFragment) topFrag;


            if (clock.isAdded() && clock.hostActivity != null) {

                // The labels move by 3% of the clock's screen height: 60 px on a 2000 px screen
                // for the content, and 48 px for the day and date labels, which also tilt 25
                // degrees apart.
                float translationYValue = clock.screenHeight * 0.03f;

                if (showWeather) {
                    // Fade the footer and spread the date labels apart
                    if (clock.footerLayout != null)
                        clock.footerLayout.animate().alpha(0f).translationY(150f).setDuration(400).start();
                    if (clock.contentLayout != null)
                        clock.contentLayout.animate().translationY(translationYValue).setDuration(400).start();
                    if (ClockWeatherFragment.dayOfWeekText != null)
                        ClockWeatherFragment.dayOfWeekText.animate().translationY(translationYValue * 0.8f).translationX(-50f).rotation(-25f).setDuration(400).start();
                    if (ClockWeatherFragment.dateText != null)
                        ClockWeatherFragment.dateText.animate().translationY(translationYValue * 0.8f).translationX(50f).rotation(25f).setDuration(400).start();
                } else {
                    // Return to normal animation state
                    if (clock.footerLayout != null)
                        clock.footerLayout.animate().alpha(1f).setDuration(400).translationY(0f).start();
                    if (clock.contentLayout != null)
                        clock.contentLayout.animate().translationY(0f).setDuration(400).start();
                    if (ClockWeatherFragment.dayOfWeekText != null)
                        ClockWeatherFragment.dayOfWeekText.animate().translationY(0f).translationX(0f).rotation(0f).setDuration(400).start();
                    if (ClockWeatherFragment.dateText != null)
                        ClockWeatherFragment.dateText.animate().translationY(0f).translationX(0f).rotation(0f).setDuration(400).start();
                }
            }
        }


        if (showWeather) {
            if (glowIcon != null) {
                glowIcon.animate()
                        .scaleX(1.1f)
                        .scaleY(1.1f)
                        .alpha(0.5f)
                        .setDuration(200)
                        .start();
            }


            // Showing weather shrinks the icon container to 0.8 while fading it out; hiding
            // weather grows it to 1.2 instead. Either way HomeAnimator runs when the 200 ms fade
            // ends, with mode 0 for weather and mode 1 for home.
            iconContainer.animate().alpha(0f).scaleX(0.8f).scaleY(0.8f).setDuration(200).withEndAction(new HomeAnimator(this, 0)).start();


        } else {


            if (glowIcon != null) {
                glowIcon.animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .alpha(0.8f)
                        .setDuration(200)
                        .start();
            }


            iconContainer.animate().alpha(0f).scaleX(1.2f).scaleY(1.2f).setDuration(200).withEndAction(new HomeAnimator(this, 1)).start();


        }


    }


    /**
     * The three receivers are created with modes 0, 1 and 2 during construction; onCreate and
     * onDestroy use these same instances, so unregistering matches registering.
     */
    public final HomeBroadcastReceiver toggleWeatherReceiver = new HomeBroadcastReceiver(this, 0);


    public final HomeBroadcastReceiver loadIconsReceiver = new HomeBroadcastReceiver(this, 1);


    public final HomeBroadcastReceiver loadTopBottomReceiver = new HomeBroadcastReceiver(this, 2);

    public boolean animating = false;

    public long ShortcutLatestLaunchTime = 0;

    /**
     * Enabling marks the preview active and shows settingsFrame in place of iconContainer;
     * disabling reverses both and turns weatherBackground back to 0 degrees. Both views are used
     * without null checks, so this must run after onCreateView.
     */
    public static void setClockMode(boolean enable) {

        if (enable) {

            UiHelpers.isPreviewActive = true;
            iconContainer.setVisibility(View.GONE);
            settingsFrame.setVisibility(View.VISIBLE);


        } else {

            UiHelpers.isPreviewActive = false;
            settingsFrame.setVisibility(View.GONE);
            iconContainer.setVisibility(View.VISIBLE);
            weatherBackground.animate()
                    .rotation(0f);


        }
    }


    /**
     * Does nothing before backgroundImage is bound or without a context; the other views are
     * assumed bound with it. MULTIPLY scales each drawable pixel by the color, so white areas take
     * the theme color and dark areas stay dark.
     */
    public static void applyTint(Context context) {


        if (backgroundImage != null && context != null) {

            backgroundImage.getDrawable().setColorFilter(UiHelpers.getPrimaryColor(context), PorterDuff.Mode.MULTIPLY);

            centerIcon.getDrawable().setColorFilter(UiHelpers.getPrimaryColor(context), PorterDuff.Mode.MULTIPLY);

            glowIcon.getDrawable().setColorFilter(Color.parseColor("#50efefef"), PorterDuff.Mode.MULTIPLY);

            badgeIcon.getDrawable().setColorFilter(UiHelpers.getAccentColor(context), PorterDuff.Mode.MULTIPLY);

            weatherBackground.getBackground()
                    .setColorFilter(UiHelpers.getCircleContainerColor(context), PorterDuff.Mode.MULTIPLY);

        }

    }

    /**
     * Does nothing before topContainer is bound. true dims the page and lifts the top container,
     * then runs a MultiActionRunnable 400 ms later, 50 ms after the 350 ms animations end; false
     * brings everything back over 500 ms. shortcutIcon3 is left as it is in both branches.
     */
    public static void setWeatherMode(androidx.fragment.app.FragmentActivity context, boolean disable) {

        if (topContainer == null) {
            return;
        }

        if (disable) {

            UiHelpers.isLoading = true;
            // Integer math gives a lift of 9% of the height, for example -180 px on a 2000 px
            // screen; both calls go to one view animator, so translation and fade run together.
            topContainer.animate().translationY(-(screenHeight * 9) / 100).setDuration(350);

            topContainer.animate().alpha(0.2f).setDuration(350);


            bottomContainer.animate().alpha(0.2f).setDuration(350);

            iconContainer.animate().alpha(0f).setDuration(350).

                    setDuration(350);

            ViewFade.to(cameraIcon, 0.1f, 350);


            ViewFade.to(shortcutIcon2, 0.1f, 350);


            ViewFade.to(shortcutIcon4, 0.1f, 350);

            ViewFade.to(shortcutIcon5, 0.1f, 350);

            ViewFade.to(shortcutIcon6, 0.1f, 350);


            ViewFade.to(badgeIcon, 0f, 350);

            glowIcon.animate().alpha(0.05f).setDuration(350);

            // A Handler built with no arguments uses the calling thread's Looper, so this method
            // must be called from a thread that has one, such as the main thread.
            new Handler().postDelayed(new MultiActionRunnable(context, 1), 400);

        } else {

            UiHelpers.isLoading = false;


            // Resets the ring turned by UiHelpers.rotateViews before the page fades back in.
            UiHelpers.rotateViews(0f);
            topContainer.animate().translationY(0).setDuration(500);

            topContainer.animate().alpha(1f).setDuration(500);

            bottomContainer.animate().alpha(1f).setDuration(500);

            iconContainer.animate().alpha(1f).setDuration(500);

            ViewFade.to(cameraIcon, 1f, 500);


            ViewFade.to(shortcutIcon2, 1f, 500);


            ViewFade.to(shortcutIcon4, 1f, 500);

            ViewFade.to(shortcutIcon5, 1f, 500);

            ViewFade.to(shortcutIcon6, 1f, 500);

            ViewFade.to(badgeIcon, 1f, 500);

            ViewFade.to(glowIcon, 0.8f, 500);


        }
    }


    /**
     * Rebuilds the pulse from scratch when the "pulse_on_off" preference is true or unset: the old
     * effect is stopped and removed, and a new PulsatorLayout as wide and tall as the screen width
     * is centered in pulseContainer. When the preference is false it stops the effect and empties
     * the container.
     */
    public static void setupPulse(final Context context) {
        if (pulseContainer != null) {
            final boolean seek = UiHelpers.isIconSyncEnabled;
            if (MainActivity.getSharedPreferences(context).getBoolean("pulse_on_off", true)) {
                pulseContainer.removeAllViews();
                if (pulsator != null) {
                    pulsator.stop();
                    pulsator = null;
                }
                pulsator = new PulsatorLayout(context);
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                layoutParams.addRule(13);
                pulsator.setLayoutParams(layoutParams);
                // Scale and color come from UiHelpers; duration and ring count come from
                // preferences, defaulting to 5000 ms and 3 rings, while ring width and start
                // offset are fixed at 40 dp and 100 dp.
                pulsator.setScaleX(UiHelpers.getPulseSize(context));
                pulsator.setScaleY(UiHelpers.getPulseSize(context));
                pulsator.setColor(UiHelpers.getPulseColor(context));
                pulsator.setDuration(MainActivity.getSharedPreferences(context).getInt("pulse_duration", 5000));
                pulsator.setCount(MainActivity.getSharedPreferences(context).getInt("pulse_count", 3));
                pulsator.setRingWidthDp(40.0f);
                pulsator.setStartOffsetDp(100.0f);
                pulsator.start();
                // A second square view of the same size gets a plain GradientDrawable background,
                // and since it is added after the pulsator it is drawn on top of the rings.
                final ImageView imageView = new ImageView(context);
                final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
                layoutParams2.addRule(13);
                imageView.setLayoutParams(layoutParams2);
                final GradientDrawable background = new GradientDrawable();
                background.setShape(1);
                background.setColor(Color.parseColor("#00000000"));
                imageView.setBackground(background);
                pulseContainer.addView(pulsator);
                pulseContainer.addView(imageView);
            } else {
                if (pulsator != null) {
                    pulsator.stop();
                }
                pulseContainer.removeAllViews();
            }
        }
    }

}
