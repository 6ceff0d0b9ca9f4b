/*
 * Builds the dialer keypad. It inflates the layout, styles the keys as dark ovals with an accent
 * stroke, and attaches a DialKeyClickListener carrying an action code to each key. The listeners
 * read and write numberDisplay and simLabel directly, with digits going through appendDigit and
 * its length cap. The chosen SIM slot lives in the SELECTED_SIM shared preference, which this
 * fragment reads for the label and the listener toggles. A granted result for request code 125
 * decides whether the SIM switcher is shown, based on the number of active subscriptions.
 */
package app.dialer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

import text.PhoneNumberBuilder;

import java.util.ArrayList;
import java.util.List;

public class DialerFragment extends Fragment {

    /**
     * Host activity, set in onAttach and used as the context for styling, preferences and system
     * services.
     */
    public FragmentActivity activity;

    /**
     * Public so the key listeners can read and change the typed number.
     */
    public TextView numberDisplay;
    public TextView digit0Button;
    public TextView digit1Button;
    public TextView digit2Button;
    public TextView digit3Button;
    public TextView digit4Button;
    public TextView digit5Button;
    public TextView digit6Button;
    public TextView digit7Button;
    public TextView digit8Button;
    public TextView digit9Button;
    public TextView starButton;
    public TextView hashButton;

    public ImageView callButton;
    public ImageView backspaceButton;
    public LinearLayout simSwitcher;

    /**
     * Shows 1 or 2 for the selected SIM slot; the SIM switch listener also writes it.
     */
    public TextView simLabel;
    public Typeface keypadTypeface;
    public int screenWidth;
    public ConstraintLayout keypadLayout;

    /**
     * Holds the twelve key labels in keypad order, top row first.
     */
    public ArrayList keyLabels = new ArrayList();

    public DialerFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (FragmentActivity) context;
        // screenWidth is read here and used for stroke widths and radii in onCreateView, so this
        // must run before onCreateView.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = this.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_dialer, container, false);
        keypadTypeface = UiHelpers.getAppTypeface(activity);
        keypadLayout = rootView.findViewById(R.id.keypad_layout);

        numberDisplay = rootView.findViewById(R.id.number_display);

        digit0Button = rootView.findViewById(R.id.digit_0);
        digit1Button = rootView.findViewById(R.id.digit_1);
        digit2Button = rootView.findViewById(R.id.digit_2);
        digit3Button = rootView.findViewById(R.id.digit_3);
        digit4Button = rootView.findViewById(R.id.digit_4);
        digit5Button = rootView.findViewById(R.id.digit_5);
        digit6Button = rootView.findViewById(R.id.digit_6);
        digit7Button = rootView.findViewById(R.id.digit_7);
        digit8Button = rootView.findViewById(R.id.digit_8);
        digit9Button = rootView.findViewById(R.id.digit_9);
        starButton = rootView.findViewById(R.id.star_button);
        hashButton = rootView.findViewById(R.id.hash_button);
        backspaceButton = rootView.findViewById(R.id.backspace);
        simSwitcher = rootView.findViewById(R.id.sim_switcher);
        simLabel = rootView.findViewById(R.id.sim_label);
        ImageView simToggleIcon = rootView.findViewById(R.id.sim_toggle_icon);
        callButton = rootView.findViewById(R.id.call_button);

        // Only direct TextView children of keypadLayout are styled. Each gets the typeface and
        // white text, and each except the number display also gets its own new oval drawable, so
        // the keys share no drawable state. The stroke is screenWidth / 200, which is 5 px at 1080
        // px wide.
        for (int i = 0; i < keypadLayout.getChildCount(); i++) {
            View childView = keypadLayout.getChildAt(i);
            if (childView instanceof TextView) {
                TextView childText = (TextView) childView;
                childText.setTypeface(keypadTypeface);
                childText.setTextColor(-1);

                if (childView.getId() != R.id.number_display) {
                    GradientDrawable buttonBackground = new GradientDrawable();
                    buttonBackground.setStroke(screenWidth / 200, UiHelpers.getColor3(activity));
                    buttonBackground.setColor(Color.parseColor("#111111"));
                    buttonBackground.setShape(GradientDrawable.OVAL);
                    childView.setBackground(buttonBackground);
                }
            }
        }

        // Shrinks the whole keypad to 88% around its pivot, which defaults to its center, without
        // changing its layout size.
        keypadLayout.setScaleX(0.88f);
        keypadLayout.setScaleY(0.88f);

        // The call button is an ImageView, so the loop above skips it and it is styled the same
        // way here.
        GradientDrawable callButtonBackground = new GradientDrawable();
        callButtonBackground.setStroke(screenWidth / 200, UiHelpers.getColor3(activity));
        callButtonBackground.setColor(Color.parseColor("#111111"));
        callButtonBackground.setShape(GradientDrawable.OVAL);
        callButton.setBackground(callButtonBackground);

        simLabel.setTypeface(keypadTypeface);
        simLabel.setTextColor(-1);

        GradientDrawable displayBackground = new GradientDrawable();
        // The corner radius is 2% of the screen width (21 px at 1080 px wide), and the stroke uses
        // the second accent color instead of the third.
        displayBackground.setCornerRadius(screenWidth * 2 / 100);
        displayBackground.setColor(Color.parseColor("#111111"));
        displayBackground.setStroke(screenWidth / 200, UiHelpers.getColor2(activity));
        numberDisplay.setBackground(displayBackground);

        // Recreated rather than appended to, so a second onCreateView does not double the entries.
        keyLabels = new ArrayList();
        keyLabels.add("1");
        keyLabels.add("2");
        keyLabels.add("3");
        keyLabels.add("4");
        keyLabels.add("5");
        keyLabels.add("6");
        keyLabels.add("7");
        keyLabels.add("8");
        keyLabels.add("9");
        keyLabels.add("*");
        keyLabels.add("0");
        keyLabels.add("#");

        // A missing preference counts as slot 1.
        boolean isSimSlot1Active = MainActivity.getSharedPreferences(activity).getInt("SELECTED_SIM",1) == 1;
        if (isSimSlot1Active)
        {
            simLabel.setText("1");
        }
        else
        {
            simLabel.setText("2");
        }

        // Key codes follow DialKeyClickListener: digits 1 to 9 are codes 6 to 14, while 0, star
        // and hash are codes 0, 1 and 2.
        digit1Button.setOnClickListener(new DialKeyClickListener(this,6));
        digit2Button.setOnClickListener(new DialKeyClickListener(this,7));
        digit3Button.setOnClickListener(new DialKeyClickListener(this,8));
        digit4Button.setOnClickListener(new DialKeyClickListener(this,9));
        digit5Button.setOnClickListener(new DialKeyClickListener(this,10));
        digit6Button.setOnClickListener(new DialKeyClickListener(this,11));
        digit7Button.setOnClickListener(new DialKeyClickListener(this,12));
        digit8Button.setOnClickListener(new DialKeyClickListener(this,13));
        digit9Button.setOnClickListener(new DialKeyClickListener(this,14));
        digit0Button.setOnClickListener(new DialKeyClickListener(this,0));
        starButton.setOnClickListener(new DialKeyClickListener(this,1));
        hashButton.setOnClickListener(new DialKeyClickListener(this,2));
        backspaceButton.setOnClickListener(new DialKeyClickListener(this,3));
        // A long press on backspace clears the whole number.
        backspaceButton.setOnLongClickListener(new ActionLongClickListener(0,this));
        callButton.setOnClickListener(new DialKeyClickListener(this,4));
        simSwitcher.setOnClickListener(new DialKeyClickListener(this,5));
        return rootView;
    }

    /**
     * PhoneNumberBuilder produces the new text, but it is shown only while the current text is
     * shorter than 17 characters, because the check runs before the digit is added. A display
     * holding 16 characters accepts one more tap; at 17, every further digit is dropped.
     */
    public final void appendDigit(String digit) {
        String newNumber = PhoneNumberBuilder.append(numberDisplay.getText().toString(), digit);
        if (numberDisplay.length() < 17) {
            numberDisplay.setText(newNumber);
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // Runs only for request code 125 when the first result is granted (0). READ_PHONE_STATE is
        // then checked again. If it is still missing, it is requested under the same code and the
        // switcher stays hidden until a later result.
        if (i == 125 && iArr.length > 0 && iArr[0] == 0) {
            // The string is the value of Context.TELEPHONY_SUBSCRIPTION_SERVICE.
            SubscriptionManager prefs = (SubscriptionManager) this.activity.getSystemService("telephony_subscription_service");

            if (ContextCompat.checkSelfPermission(this.activity, "android.permission.READ_PHONE_STATE") != 0) {
                requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 125);
                simSwitcher.setVisibility(View.GONE);
            } else {
                int activeSubscriptionInfoCount2 = -1;
                // The switcher is shown only when more than one subscription is active; a null
                // list or a single SIM hides it.
                List<SubscriptionInfo> subscriptionInfoList2 = prefs.getActiveSubscriptionInfoList();
                if (subscriptionInfoList2 != null)
                {
                    for (SubscriptionInfo subscriptionInfo : subscriptionInfoList2) {
                        activeSubscriptionInfoCount2++;
                        if(activeSubscriptionInfoCount2 == 0)
                        {
                            subscriptionInfo.getIccId();
                        }
                        else
                        {
                            subscriptionInfo.getIccId();
                        }
                    }
                    if (subscriptionInfoList2.size() > 1)
                    {
                        simSwitcher.setVisibility(View.VISIBLE);
                    }
                    else {
                        simSwitcher.setVisibility(View.GONE);
                    }
                }
                else {
                    simSwitcher.setVisibility(View.GONE);
                }
            }
            // The label is refreshed from the preference whenever request 125 is granted,
            // whichever branch ran above.
            boolean isSimSlot1Active = MainActivity.getSharedPreferences(activity).getInt("SELECTED_SIM",1) == 1;
            if (isSimSlot1Active) {
                simLabel.setText("1");
            } else {
                simLabel.setText("2");
            }
        }
        if (i == 124 && iArr.length > 0) {
            int i3 = iArr[0];
        }
    }
}
