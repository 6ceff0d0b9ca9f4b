/*
 * Shows radio buttons for the return animation and checks the one that matches the saved
 * preference. onAttach stores the activity. onCreateView inflates the layout, applies the app
 * typeface to every option, reads "which_return_anim" and hands later changes to
 * SettingsRadioListener with code 2.
 */
package app.launcher.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

public class ReturnAnimFragment extends androidx.fragment.app.Fragment {
    public androidx.fragment.app.FragmentActivity activity;
    public RadioButton defaultAnimButton, option1Button, option2Button, option3Button, option4Button, option5Button;
    public RadioGroup animGroup;
    public Typeface typeface;
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Stored for onCreateView, which needs it for the typeface and the shared preferences.
        activity = (androidx.fragment.app.FragmentActivity) context;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        View settingsView = inflater.inflate(R.layout.return_anim_fragment, container, false);
        typeface = UiHelpers.getAppTypeface(activity);
        animGroup = settingsView.findViewById(R.id.animGroup);
        option1Button = settingsView.findViewById(R.id.option1Button);
        option2Button = settingsView.findViewById(R.id.option2Button);
        option3Button = settingsView.findViewById(R.id.option3Button);
        option4Button = settingsView.findViewById(R.id.option4Button);
        option5Button = settingsView.findViewById(R.id.option5Button);
        defaultAnimButton = settingsView.findViewById(R.id.defaultAnimButton);
        TextView optionsPanel = settingsView.findViewById(R.id.optionsPanel);
        optionsPanel.setTypeface(typeface);
        option1Button.setTypeface(typeface);
        option2Button.setTypeface(typeface);
        option3Button.setTypeface(typeface);
        option4Button.setTypeface(typeface);
        option5Button.setTypeface(typeface);
        defaultAnimButton.setTypeface(typeface);


        SharedPreferences savedPrefs = MainActivity.getSharedPreferences(activity);
        // With the default of 1, a missing preference checks option1Button. Saved values 0 to 5
        // map to the default button and options 1 to 5, and any other value leaves no button
        // checked.
        int whichAnim = savedPrefs.getInt("which_return_anim", 1);

        if (whichAnim == 0)
            defaultAnimButton.setChecked(true);
        else if (whichAnim == 1)
            option1Button.setChecked(true);
        else if (whichAnim == 2)
            option2Button.setChecked(true);
        else if (whichAnim == 3)
            option3Button.setChecked(true);
        else if (whichAnim == 4)
            option4Button.setChecked(true);
        else if (whichAnim == 5)
            option5Button.setChecked(true);

        // The listener is attached only after the saved choice is checked, so restoring that
        // choice does not fire it.
        animGroup.setOnCheckedChangeListener(new SettingsRadioListener(2, ReturnAnimFragment.this));

        return settingsView;
    }
}
