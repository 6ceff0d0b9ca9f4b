/*
 * Handles taps on the dialer keys, choosing the action from the key code stored at construction.
 * Digit, star and hash keys go through the fragment's appendDigit. Backspace, call and SIM switch
 * act directly on the fragment's public views and the shared preferences. The fragment's
 * onCreateView creates one instance per key.
 */
package app.dialer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;

public final class DialKeyClickListener implements View.OnClickListener {

    /*
     0 = zero (0)
     1 = star (*)
     2 = hash (#)
     3 = backspace
     4 = call
     5 = sim switch
     6 = digit 1
     7 = digit 2
     8 = digit 3
     9 = digit 4
     10 = digit 5
     11 = digit 6
     12 = digit 7
     13 = digit 8
     14 = digit 9
    */
    public final int key;
    public final DialerFragment fragment;

    public DialKeyClickListener(DialerFragment fragment,int key)
    {
        this.key = key;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(android.view.View view) {
        DialerFragment fragment = this.fragment;
        // Any code not matched by a case, including 14, falls to default and appends 9.
        switch (key) {
            case 0:
                fragment.appendDigit("0");
                break;
            case 1:
                fragment.appendDigit("*");
                break;
            case 2:
                fragment.appendDigit("#");
                break;
            case 3:

                String string = fragment.numberDisplay.getText().toString();
                // Removes the last character, so "12#" becomes "12". An empty display is left
                // alone, so extra taps change nothing.
                if (string.length() != 0) {
                    String newString = string.substring(0, string.length() - 1);
                    fragment.numberDisplay.setText(newString);
                    fragment.numberDisplay.length();
                }
                break;
            case 4:
                // An empty display sends no intent.
                String phoneNumber = fragment.numberDisplay.getText().toString();
                if (phoneNumber.length() > 0)
                {
                    try {
                        // ACTION_DIAL opens a dialer with the number filled in rather than placing
                        // the call. Any exception from starting it, such as no app handling the
                        // intent, is caught and printed.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // Uri.fromParts builds a tel: URI and encodes characters such as # that
                        // would otherwise break the URI.
                        intent.setData(Uri.fromParts("tel", phoneNumber, null));
                        fragment.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5:
                // Toggles the stored SELECTED_SIM between 1 and 2. A missing value counts as 1,
                // and any stored value other than 1 switches to 1. The label changes immediately,
                // while apply writes the preference in the background.
                boolean isSimSlot1 = MainActivity.getSharedPreferences(fragment.activity).getInt("SELECTED_SIM",1) == 1;
                if (isSimSlot1)
                {
                    fragment.simLabel.setText("2");
                    SharedPreferences.Editor editor = MainActivity.getSharedPreferences(fragment.activity).edit();
                    editor.putInt("SELECTED_SIM", 2);
                    editor.apply();
                    Toast.makeText(fragment.activity,fragment.getString(R.string.sim_slot_2_selected) , Toast.LENGTH_SHORT).show();
                }
                else
                {
                    fragment.simLabel.setText("1");
                    SharedPreferences.Editor editor = MainActivity.getSharedPreferences(fragment.activity).edit();
                    editor.putInt("SELECTED_SIM", 1);
                    editor.apply();
                    Toast.makeText(fragment.activity,fragment.getString(R.string.sim_slot_1_selected) , Toast.LENGTH_SHORT).show();
                }
                break;
            case 6:
                fragment.appendDigit("1");
                break;
            case 7:
                fragment.appendDigit("2");
                break;
            case 8:
                fragment.appendDigit("3");
                break;
            case 9:
                fragment.appendDigit("4");
                break;
            case 10:
                fragment.appendDigit("5");
                break;
            case 11:
                fragment.appendDigit("6");
                break;
            case 12:
                fragment.appendDigit("7");
                break;
            case 13:
                fragment.appendDigit("8");
                break;
            default:
                fragment.appendDigit("9");
                break;
        }
    }
}
