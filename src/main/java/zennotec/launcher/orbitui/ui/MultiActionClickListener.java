/*
 * Runs three click actions chosen by mode. Modes 0 and 1 remove the item at position from the
 * shared list and save the rest as a JSON array string in default shared preferences. They then
 * slide the row off-screen and run a runnable when the slide ends; mode 0 serves the hidden-apps
 * list, mode 1 the locked-apps list. Mode 2, set by the Dialog constructor, closes that dialog and
 * builds a second one in code: a text field plus a button wired to ShortcutLaunchListener. Each
 * branch casts context and view to the type its mode needs.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;
import zennotec.launcher.orbitui.ui.customs.ShortcutLaunchListener;
import zennotec.launcher.orbitui.ui.customs.TaskRunner;

import base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public final class MultiActionClickListener implements View.OnClickListener {
    public final int mode;
    public final FragmentActivity context;
    public final ArrayList items;
    public final int position;
    public final KeyEvent.Callback view;

    /**
     * For modes 0 and 1: position is an index into the list, and the RelativeLayout is the row
     * that slides away.
     */
    public MultiActionClickListener(BaseActivity baseActivity, ArrayList arrayList, int i, RelativeLayout relativeLayout, int i2) {
        this.mode = i2;

        this.context = baseActivity;
        this.items = arrayList;
        this.position = i;
        this.view = relativeLayout;
    }

    /**
     * Here position is not a list index: mode 2 uses it as the base length for every size in the
     * second dialog.
     */
    public MultiActionClickListener(Dialog dialog, FragmentActivity fragment, int i, ArrayList arrayList) {
        this.mode = 2;

        this.view = dialog;
        this.context = fragment;
        this.position = i;
        this.items = arrayList;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ArrayList arrayList = this.items;
                // The in-memory list is changed before any saving, so it stays changed even when
                // no preferences are available.
                arrayList.remove(this.position);
                HiddenAppsActivity hiddenAppsActivity = (HiddenAppsActivity) this.context;
                HiddenAppsActivity hiddenAppsActivity2 = hiddenAppsActivity.activity;
                SharedPreferences.Editor edit = null;
                // With no activity reference there are no preferences, so nothing is saved; only
                // the list and the animation change.
                SharedPreferences defaultSharedPreferences = hiddenAppsActivity2 != null ? PreferenceManager.getDefaultSharedPreferences(hiddenAppsActivity2) : null;
                if (defaultSharedPreferences != null) {
                    edit = defaultSharedPreferences.edit();
                }
                // If the items are strings a, x, b and position is 1, the saved value is
                // ["a","b"]; the old key is removed and rewritten in one apply.
                JSONArray jSONArray = new JSONArray(arrayList);
                if (defaultSharedPreferences != null) {
                    edit.remove("hidden_apps_list");
                    edit.putString("hidden_apps_list", jSONArray.toString());
                    edit.apply();
                }
                ((RelativeLayout) this.view).animate().withEndAction(new DispatchRunnable(this, 1)).translationX(-hiddenAppsActivity.screenWidth).setDuration(500L);
                // Only the hidden-apps branch sets a change flag on its activity; the locked-apps
                // branch sets none.
                hiddenAppsActivity.hasHiddenChanges = true;
                return;
            }
            case 1: {
                ArrayList arrayList = this.items;
                arrayList.remove(this.position);
                LockedAppsActivity lockedAppsActivity = (LockedAppsActivity) this.context;
                LockedAppsActivity lockedAppsActivity2 = lockedAppsActivity.activity;
                SharedPreferences.Editor edit = null;
                SharedPreferences defaultSharedPreferences = lockedAppsActivity2 != null ? PreferenceManager.getDefaultSharedPreferences(lockedAppsActivity2) : null;
                if (defaultSharedPreferences != null) {
                    edit = defaultSharedPreferences.edit();
                }
                JSONArray jSONArray = new JSONArray(arrayList);
                if (defaultSharedPreferences != null) {
                    // Same save pattern under the APP_LOCKER key; the end action here is
                    // TaskRunner mode 1.
                    edit.remove("APP_LOCKER");
                    edit.putString("APP_LOCKER", jSONArray.toString());
                    edit.apply();
                }
                ((RelativeLayout) this.view).animate().withEndAction(new TaskRunner(this, 1)).translationX(-lockedAppsActivity.screenWidth).setDuration(500L);
                return;
            }
            default: {
                ((Dialog) this.view).dismiss();
                FragmentActivity fragmentActivity = this.context;
                Dialog secondDialog = new Dialog(fragmentActivity);
                LinearLayout layout = new LinearLayout(fragmentActivity);
                layout.setOrientation(LinearLayout.VERTICAL);
                secondDialog.setContentView(layout);
                // Every size is a percentage of position: with position 1000, padding is 50, field
                // and button are 600 wide, corner radius is 40 and inner padding is 30.
                int padding = (this.position * 5) / 100;
                layout.setPadding(padding, padding, padding, padding);
                EditText editText = new EditText(fragmentActivity);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((this.position * 60) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
                editText.setLayoutParams(lp);
                GradientDrawable background = new GradientDrawable();
                background.setColor(UiHelpers.getDimmedColor1(fragmentActivity));
                // The radius is computed in integer arithmetic, so any fraction is dropped before
                // it becomes a float.
                background.setCornerRadius((this.position * 4) / 100);
                editText.setBackground(background);
                int p = (this.position * 3) / 100;
                editText.setPadding(p, p, p, p);
                editText.setHint(fragmentActivity.getString(2131820763));
                TextView textView = new TextView(fragmentActivity);
                LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams((this.position * 60) / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Adds a top margin equal to the dialog padding between the field and the button.
                tlp.setMargins(0, padding, p, p);
                textView.setLayoutParams(tlp);
                textView.setText(fragmentActivity.getString(2131820594));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(p, p, p, p);
                textView.setBackgroundColor(UiHelpers.getDimmedColor1(fragmentActivity));
                // The listener receives the field and the second dialog, so both the typed text
                // and that dialog are in reach when the button is tapped.
                textView.setOnClickListener(new ShortcutLaunchListener(this, editText, secondDialog));
                // The order of these adds puts the field above the button in the vertical layout.
                layout.addView(editText);
                layout.addView(textView);
                secondDialog.show();
            }
        }
    }
}
