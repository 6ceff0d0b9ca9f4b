/*
 * Lets the user pick a sliding effect from radio buttons built from
 * MainActivity.homeSlidingEffectsName, checking the one stored under homesliding. onAttach must
 * run first to set activity and screenWidth; onCreateView reads the preference, opens an editor
 * and hands selection changes to SettingsRadioListener.
 */
package app.launcher.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

public class HomeSlidingFragment extends androidx.fragment.app.Fragment {

    public String selectedEffect = "";

    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    public LinearLayout effectContainer;

    public Typeface typeface;

    public androidx.fragment.app.FragmentActivity activity;
    /**
     * Set in onAttach and used for radio padding of 3% of width, 32 px at 1080.
     */
    public int screenWidth;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (androidx.fragment.app.FragmentActivity) context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int i = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, android.os.Bundle savedInstanceState) {
        View inflate = layoutInflater.inflate(R.layout.fragment_homesliding_chooser, viewGroup, false);
        SharedPreferences sharedPreferences = this.activity.getSharedPreferences("Mypref", Context.MODE_PRIVATE);
        this.preferences = sharedPreferences;
        this.preferencesEditor = sharedPreferences.edit();
        // ZoomOutTransformer is used when nothing is stored.
        this.selectedEffect = this.preferences.getString("homesliding", "ZoomOutTransformer");
        this.typeface = UiHelpers.getAppTypeface(this.activity);
        this.effectContainer = (LinearLayout) inflate.findViewById(R.id.effectContainer);
        ((TextView) inflate.findViewById(R.id.titleText)).setTypeface(this.typeface);
        // The group is built in code so the loop below can add its buttons; a RadioGroup keeps at
        // most one button checked.
        RadioGroup radioGroup = new RadioGroup(this.activity);
        this.effectContainer.addView(radioGroup);
        String[] effectNames = MainActivity.homeSlidingEffectsName;
        // One radio button per effect; its id is the effect's index
        for (int i = 0; i < effectNames.length; i++) {
            RadioButton radioButton = new RadioButton(this.activity);
            radioButton.setText(effectNames[i]);
            radioGroup.addView(radioButton);
            radioButton.setId(i);
            int i2 = (this.screenWidth * 3) / 100;
            radioButton.setPadding(i2, i2, i2, i2);
            radioButton.setTypeface(this.typeface);
            // -1 is the color int for opaque white.
            radioButton.setTextColor(-1);
            radioButton.setTextSize(15.0f);
            radioButton.setTypeface(this.typeface);

            // Names are compared ignoring case, so a stored value that differs only in case still
            // selects its button.
            if (effectNames[i].equalsIgnoreCase(this.selectedEffect)) {
                radioButton.setChecked(true);
            }
            // An empty stored value selects DefaultTransformer instead.
            if (this.selectedEffect.equalsIgnoreCase("") && effectNames[i].equalsIgnoreCase("DefaultTransformer")) {
                radioButton.setChecked(true);
            }
        }
        // Attached after the loop so that the initial setChecked calls do not reach the listener.
        radioGroup.setOnCheckedChangeListener(new SettingsRadioListener(1, this));
        return inflate;
    }
}
