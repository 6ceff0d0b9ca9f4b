/*
 * Turns taps, long presses and flings into launcher actions for several screens, with one class
 * serving all of them. The int kind picks the branch and fixes what the Object target is cast to:
 * MainActivity for kind 0, QuickSettingsActivity for 1, CategoryFragment for 2,
 * GestureTouchListener for 3, WeatherFragment for 4 and SwipeTouchListener for 5. Any callback or
 * kind without a branch falls back to SimpleOnGestureListener, which does nothing and returns
 * false.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.QuickSettingsActivity;
import zennotec.launcher.orbitui.ui.customs.AppPopups;

import app.categories.CategoryFragment;
import dialogs.ThemedDialog;
import app.launcher.home.CheckedChangeListener;
import app.launcher.home.GestureTouchListener;
import app.launcher.home.HomeFragment;
import app.launcher.home.SwipeTouchListener;
import app.launcher.home.WeatherFragment;

public final class LauncherGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * The object the branches act on. If the target does not match the kind, a ClassCastException
     * is thrown when the gesture fires, not at construction.
     */
    public final Object target;
    public final int kind;

    public LauncherGestureListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {

        // Kind 0 locks the screen on a double tap and consumes the event.
        switch (kind) {
            case 0 -> {
                ((MainActivity) target).lockScreen();
                return true;
            }

            // Kind 2 leaves the double tap unconsumed. Kind 3 swallows it, so the tap has no
            // effect there.
            case 2 -> {
                return false;
            }
            case 3 -> {
                return true;
            }

        }

        return super.onDoubleTap(e);

    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (kind) {
            case 2 -> {
                CategoryFragment athis = ((CategoryFragment) target);

                // A null result from findChildViewUnder at the touch point is handled as a press on empty space.
                View child = athis.appList.findChildViewUnder(e.getX(), e.getY());

                if (child == null) {
                    // Empty space long press
                    Vibrator vibrator = (Vibrator) athis.activity.getSystemService(Service.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        // A 50 ms one-shot at the default amplitude (-1) confirms the press. A
                        // null vibrator service only skips the vibration.
                        vibrator.vibrate(VibrationEffect.createOneShot(50, -1));
                    }
                    // A long press on a row does nothing here. The method returns without calling
                    // super.
                    athis.startActivity(new Intent(athis.activity, SettingsPage.class));
                }
                return;
            }
            case 3 -> {
                final GestureTouchListener athis = ((GestureTouchListener) target);
                try {
                    // homeContainer is a static field of HomeFragment. If it is not set yet, the
                    // exception is caught below and nothing opens.
                    HomeFragment.homeContainer.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    athis.owner.startActivity(new Intent(athis.owner.activityContext, QuickSettingsActivity.class));
                    if (athis.owner.getActivity() != null) {
                        // The transition is applied only when getActivity() is non-null. It slides
                        // the new screen up, and 0 means no exit animation.
                        athis.owner.getActivity().overridePendingTransition(R.anim.slide_up_open, 0);

                    }
                } catch (Exception exception) {
                    // Any failure in the haptic, start or transition steps is printed and
                    // swallowed, so the long press never throws out of the detector.
                    exception.printStackTrace();
                }
                return;
            }
            case 5 -> {
                final SwipeTouchListener athis = ((SwipeTouchListener) target);
                try {

                    // Kind 5 follows the same pattern: haptic feedback on the owner's widget list,
                    // then the settings page. Failures are only printed.
                    athis.owner.widgetList.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    athis.owner.startActivity(new Intent(athis.owner.activity, SettingsPage.class));

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;

            }
        }

        // All other kinds keep the default long-press behavior.
        super.onLongPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (kind) {
            case 2 -> {
                CategoryFragment athis = ((CategoryFragment) target);

                // Taps are intercepted only while sorting. A tap on a row, or any tap outside sort
                // mode, goes to super, which returns false.
                if (athis.isSorting()) {
                    View child = athis.appList.findChildViewUnder(e.getX(), e.getY());
                    if (child == null) {
                        // Empty space tap while sorting exits sort mode
                        athis.setSorting(false);
                        return true;
                    }
                }
                return super.onSingleTapUp(e);
            }
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        switch (kind) {
            // This runs only after the double-tap timeout has passed. It returns true even when
            // getContext() is null, so the tap is consumed without a dialog.
            case 4 -> {
                WeatherFragment athis = ((WeatherFragment) target);
                final Context mContext = athis.getContext();
                if (mContext != null) {
                    // This app typeface is applied to every text view of the dialog below.
                    Typeface geezFont = UiHelpers.getAppTypeface(athis.getContext());

                    ThemedDialog dialog = new ThemedDialog(athis.getContext());
                    dialog.setContentView(R.layout.weather_location_input);

                    // The dialog is shown before its views are looked up. Each lookup is
                    // null-checked, so a layout without one of these ids only skips that step.
                    dialog.show();

                    ConstraintLayout container = dialog.findViewById(R.id.create_folder_container);
                    if (container != null) {
                        container.setBackground(UiHelpers.createCardBackground(athis.getContext(),10, false));
                    }

                    TextView title = dialog.findViewById(R.id.weather_location_title);
                    EditText locInput = dialog.findViewById(R.id.location_input);
                    ImageView infoIcon = dialog.findViewById(R.id.info);
                    TextView info = dialog.findViewById(R.id.location_detail);
                    RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);
                    RadioButton rb1Icon = dialog.findViewById(R.id.imperial);
                    RadioButton rb2Icon = dialog.findViewById(R.id.metric);
                    TextView action_button = dialog.findViewById(R.id.save_weather_loc);
                    TextView last_update = dialog.findViewById(R.id.last_update_weather);
                    ImageView reload = dialog.findViewById(R.id.reload);
                    RelativeLayout weatherReason = dialog.findViewById(R.id.weather_reason_layout);
                    TextView weatherText = dialog.findViewById(R.id.weather_reason_text);


                   if (last_update != null) {
                        // Shows the localized label followed by the stored time, or "--" when none
                        // has been saved.
                        last_update.setText(athis.getString(R.string.last_update_weather)+ MainActivity.getSharedPreferences(athis.getContext()).getString("last_update_weather_time", "--"));
                    }
                    if (weatherReason != null) weatherReason.setVisibility(View.GONE);

                    if (locInput != null) locInput.setBackground(UiHelpers.createPanelBackground(athis.getContext()));
                    if (title != null) title.setTypeface(geezFont);
                    if (locInput != null) locInput.setTypeface(geezFont);
                    if (info != null) info.setTypeface(geezFont);
                    if (rb1Icon != null) rb1Icon.setTypeface(geezFont);
                    if (rb2Icon != null) rb2Icon.setTypeface(geezFont);
                    if (weatherText != null) weatherText.setTypeface(geezFont);
                    if (last_update != null) last_update.setTypeface(geezFont);
                    if (action_button != null) { action_button.setTypeface(geezFont); action_button.setBackground(UiHelpers.createPanelBackground(athis.getContext())); }


                    // Metric is pre-checked when the stored unit is Celsius, imperial otherwise.
                    // This runs before the group's change listener is attached, so the initial
                    // check does not trigger it.
                    if (UiHelpers.isCelsius(athis.getContext())) {
                        if (rb2Icon != null) rb2Icon.setChecked(true);
                    } else {
                        if (rb1Icon != null) rb1Icon.setChecked(true);
                    }

                    if (radioGroup != null) radioGroup.setOnCheckedChangeListener(new CheckedChangeListener(athis));

                    if (infoIcon != null) {
                        // Click handler kind 14 receives the location input. Kind 15 receives the
                        // reload view itself.
                        infoIcon.setOnClickListener(new DispatchClickListener(athis, 14, locInput));
                    }

                    if (reload != null) {
                        View v = reload;
                        v.setOnClickListener(new DispatchClickListener(athis, 15, v));
                    }

                    if (action_button != null) {
                        // The save button handler, kind 11, gets the fragment, the input field and
                        // the dialog.
                        action_button.setOnClickListener(new DialogClickListener((Object) athis, (Object) locInput, (Object) dialog, 11));
                    }

                }
                return true;
            }
            case 3 -> {
                // Kind 3 closes any open app popup and consumes the tap.
                AppPopups.dismissPopup();
                return true;
            }
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (kind) {
            case 1 -> {
                // A null start or end event means an incomplete stream, so the fling is ignored.
                if (e1 == null || e2 == null) return false;
                float dY = e2.getY() - e1.getY();

                // Upward swipe opens the settings page
                if (Math.abs(dY) > 100 && Math.abs(velocityY) > 100) {
                    // Both the vertical distance and the speed must exceed 100 (pixels, pixels per
                    // second). Y grows downward, so dY < 0 means upward. Example: down at y=900
                    // and up at y=650 with velocityY -1200 gives dY=-250 and opens settings. A
                    // downward fling, or one of 80 px, returns false.
                    if (dY < 0) {
                        QuickSettingsActivity mActivity = (QuickSettingsActivity) target;
                        mActivity.startActivity(new Intent(mActivity.activity, SettingsPage.class));
                        // The settings page is started first, then this screen closes with its own
                        // animation.
                        mActivity.closeWithAnimation();
                        return true;
                    }
                }
                return false;
            }
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

}
