/*
 * Settings screen for the home page. It loads the layout choice, the arc reactor flag and two
 * scale steps from MainActivity's shared preferences into its controls, then attaches listeners
 * that write changes back. The host activity taken in onAttach is used by onCreateView and read by
 * those listeners through the public host field.
 */
package app.launcher.home;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

import toggles.SwitchChangeListener;

public class HomeSettingsFragment extends androidx.fragment.app.Fragment {
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView; the listeners use it
     * to reach shared preferences.
     */
    public androidx.fragment.app.FragmentActivity host;
    public Typeface typeface;
    public TextView titleText, labelText, subtitleText;
    public SeekBar iconScaleBar, homeScaleBar;
    public RadioGroup layoutRadioGroup;
    public RadioButton honeyCombButton, circleButton;
    public LinearLayout circleOptionsLayout;
    public Switch arcReactorSwitch;
    public TextView arcReactorLabel;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the context is not a FragmentActivity.
        this.host = (androidx.fragment.app.FragmentActivity) context;
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, android.os.Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_home_settings, viewGroup, false);

        typeface = UiHelpers.getAppTypeface(host);
        titleText = inflate.findViewById(R.id.title_text);
        layoutRadioGroup = inflate.findViewById(R.id.layout_radio_group);
        honeyCombButton = inflate.findViewById(R.id.honeycomb_radio);
        circleButton = inflate.findViewById(R.id.circle_radio);
        labelText = inflate.findViewById(R.id.label_text);
        subtitleText = inflate.findViewById(R.id.subtitle_text);
        iconScaleBar = inflate.findViewById(R.id.icon_scale_bar);
        homeScaleBar = inflate.findViewById(R.id.home_scale_bar);
        circleOptionsLayout = inflate.findViewById(R.id.circle_options_layout);
        arcReactorLabel = inflate.findViewById(R.id.arc_reactor_label);
        arcReactorSwitch = inflate.findViewById(R.id.arc_reactor_switch);

        arcReactorLabel.setTypeface(typeface);
        titleText.setTypeface(typeface);
        labelText.setTypeface(typeface);
        honeyCombButton.setTypeface(typeface);
        circleButton.setTypeface(typeface);
        subtitleText.setTypeface(typeface);

        String currentLayout = MainActivity.getSharedPreferences(host)
                .getString("home_apps_layout", "circle");
        // Only the stored strings "honey comb" and "circle", in any letter case, check a button.
        // Any other value leaves both buttons unchecked and the circle options at their inflated
        // visibility.
        if (currentLayout.equalsIgnoreCase("honey comb")) {
            honeyCombButton.setChecked(true);
            // The circle-only options are hidden for honeycomb and shown for circle.
            circleOptionsLayout.setVisibility(View.GONE);
        } else if (currentLayout.equalsIgnoreCase("circle")) {
            circleButton.setChecked(true);
            circleOptionsLayout.setVisibility(View.VISIBLE);
        }

        // The switch is checked before its listener is attached, so loading the saved state does
        // not trigger SwitchChangeListener.
        arcReactorSwitch.setChecked(
                MainActivity.getSharedPreferences(host).getBoolean("arc_reactor_enabled", true));
        arcReactorSwitch.setOnCheckedChangeListener(new SwitchChangeListener(this, 3));
        layoutRadioGroup.setOnCheckedChangeListener(new SettingsRadioListener(0, this));

        // Icon scale runs from step 0 to 4 with 2 as the default; home scale runs from 0 to 6 with
        // 4 as the default.
        iconScaleBar.setMax(4);
        int iconScale = MainActivity.getSharedPreferences(host).getInt("icon_scale_size", 2);
        // Progress is set before the listener is attached, so the initial value is not written
        // back and does not cause an icon reload.
        iconScaleBar.setProgress(iconScale);
        iconScaleBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(0, this));

        homeScaleBar.setMax(6);
        int homeScale = MainActivity.getSharedPreferences(host).getInt("home_scale_size", 4);
        homeScaleBar.setProgress(homeScale);
        homeScaleBar.setOnSeekBarChangeListener(new ScaleSeekBarListener(1, this));

        return inflate;
    }
}
