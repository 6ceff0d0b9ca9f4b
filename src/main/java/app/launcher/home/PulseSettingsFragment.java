/*
 * Settings screen for the home pulse effect: an on/off switch, three seek bars for size, duration
 * and count, and a coloured preview swatch. onAttach stores the activity and screen size, and
 * onCreateView uses them to load the saved values into the views. Each seek bar gets a
 * PulseSeekBarListener whose index (0, 1, 2) selects the preference it writes.
 * applyRoundedBackground can be called again later to recolour the preview.
 */
package app.launcher.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

import actions.ClickAction;

public class PulseSettingsFragment extends Fragment {

    public FragmentActivity activity;
    public TextView titleText, subtitleText, listView, countLabel;
    public Switch pulseToggle;
    public LinearLayout pulseLayout;
    public SeekBar sizeSeekBar, durationSeekBar, countSeekBar;
    public ImageView previewImage;
    public Typeface typeface;
    public int screenWidth;
    public int screenHeight;

    /**
     * Must run before onCreateView, because that method and applyRoundedBackground read activity,
     * screenWidth and screenHeight. The cast assumes the host context is a FragmentActivity.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pulse_settings, container, false);

        typeface = UiHelpers.getAppTypeface(activity);

        pulseToggle = rootView.findViewById(R.id.pulseToggle);
        pulseLayout = rootView.findViewById(R.id.pulseLayout);
        titleText = rootView.findViewById(R.id.titleText);
        subtitleText = rootView.findViewById(R.id.subtitleText);
        countLabel = rootView.findViewById(R.id.countLabel);
        listView = rootView.findViewById(R.id.listView);
        sizeSeekBar = rootView.findViewById(R.id.sizeSeekBar);
        durationSeekBar = rootView.findViewById(R.id.durationSeekBar);
        countSeekBar = rootView.findViewById(R.id.countSeekBar);
        previewImage = rootView.findViewById(R.id.previewImage);

        pulseToggle.setTypeface(typeface);
        titleText.setTypeface(typeface);
        subtitleText.setTypeface(typeface);
        countLabel.setTypeface(typeface);
        listView.setTypeface(typeface);

        // A missing pulse_on_off preference counts as on, so a fresh install shows the switch
        // checked and the sliders visible.
        if (MainActivity.getSharedPreferences(activity).getBoolean("pulse_on_off", true)) {
            pulseToggle.setChecked(true);
            pulseLayout.setVisibility(View.VISIBLE);
        } else {
            pulseLayout.setVisibility(View.GONE);
            pulseToggle.setChecked(false);

        }

        pulseToggle.setOnCheckedChangeListener(new CheckChangeListener(1, this));

        // Size has three steps (0 to 2), duration runs from 2000 to 10000, and count from 1 to 10.
        // Stored values outside a bar's range are clamped by the SeekBar when they are set.
        sizeSeekBar.setMax(2);
        durationSeekBar.setMax(10000);
        durationSeekBar.setMin(2000);
        countSeekBar.setMax(10);
        countSeekBar.setMin(1);

        int progress;
        float size = UiHelpers.getPulseSize(activity);

        // Maps the stored float size back to a step: 1.5 gives 0, 2 gives 1, 2.5 gives 2. Any
        // other value falls back to step 0.
        if (size == 1.5f) {
            progress = 0;
        } else if (size == 2f) {
            progress = 1;
        } else if (size == 2.5f) {
            progress = 2;
        } else {
            progress = 0;
        }

        sizeSeekBar.setProgress(progress);
        // Defaults are 5000 for duration and 3 for count when nothing has been saved.
        durationSeekBar.setProgress(MainActivity.getSharedPreferences(activity).getInt("pulse_duration", 5000));
        countSeekBar.setProgress(MainActivity.getSharedPreferences(activity).getInt("pulse_count", 3));

        // The listeners are attached only after the starting progress is set, so loading the
        // values does not trigger them.
        sizeSeekBar.setOnSeekBarChangeListener(new PulseSeekBarListener(this, 0));
        durationSeekBar.setOnSeekBarChangeListener(new PulseSeekBarListener(this, 1));
        countSeekBar.setOnSeekBarChangeListener(new PulseSeekBarListener(this, 2));

        applyRoundedBackground();

        // The preview is 25% of the screen width and 5% of the height. For example, a 1080x2400
        // screen gives 270x120 px, a left margin of 54 px, and 21 px on the other sides; every
        // margin is taken from the width.
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(screenWidth * 25 / 100, screenHeight * 5 / 100);
        previewParams.setMargins(screenWidth * 5 / 100, screenWidth * 2 / 100, screenWidth * 2 / 100
                , screenWidth * 2 / 100);
        previewImage.setLayoutParams(previewParams);

        previewImage.setOnClickListener(new ClickAction(this, 10));

        return rootView;
    }

    /**
     * Rebuilds the preview drawable from the current pulse colour; previewImage must already be
     * set by onCreateView.
     */
    public final void applyRoundedBackground() {
        // For example, a 1080 px wide screen gives a corner radius of 21 px and a 5 px translucent
        // light stroke around the pulse colour.
        int radius = screenWidth * 2 / 100;
        int pulseColor = UiHelpers.getPulseColor(activity);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radius);
        background.setColor(pulseColor);
        background.setStroke(screenWidth / 200, Color.parseColor("#90fbfbfb"));

        previewImage.setBackground(background);
    }

}
