/*
 * Folder popup item on the home screen (kind 1): asks for a new folder name in a small dialog
 * prefilled with the current one; OK renames the folder through WallpaperOptionClickListener's
 * rename mode, Cancel closes the dialog.
 */
package actions;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.home.HomeFragment;
import callbacks.Action;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.activities.WallpaperOptionClickListener;

/**
 * The kind field is stored but never read here; position and label come from the folder popup and
 * are only passed on to the dialog and its OK listener.
 */
public final class HomeAppTask implements Action {
    public final HomeFragment fragment;
    public final int position;
    public final String label;
    public final int kind;

    public HomeAppTask(HomeFragment fragment, int position, String label, int kind) {
        this.fragment = fragment;
        this.position = position;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Returns without showing anything when the fragment has no activity context or is
        // detached, since the dialog and its views are built on that context.
        if (fragment.activityContext == null || !fragment.isAdded()) return;
        int width = fragment.activityContext.getResources().getDisplayMetrics().widthPixels;
        // Sizes follow the screen width: on a 1080 px wide screen the padding is 54 px and the
        // card's corner radius is 1080 * 3 / 100 = 32 px, after integer division.
        int padding = width / 20;
        Dialog dialog = new Dialog(fragment.activityContext);
        LinearLayout layout = new LinearLayout(fragment.activityContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackground(UiHelpers.createCardBackground(fragment.activityContext, (width * 3) / 100, true));

        EditText nameField = new EditText(fragment.activityContext);
        nameField.setText(label);
        // Selecting the whole prefilled name on focus lets typing replace it at once.
        nameField.setSelectAllOnFocus(true);
        nameField.setSingleLine(true);
        nameField.setTextColor(Color.WHITE);
        nameField.setTypeface(UiHelpers.getAppTypeface(fragment.activityContext));
        layout.addView(nameField);

        LinearLayout buttons = new LinearLayout(fragment.activityContext);
        buttons.setGravity(Gravity.END);
        TextView cancel = new TextView(fragment.activityContext);
        cancel.setText(android.R.string.cancel);
        TextView ok = new TextView(fragment.activityContext);
        ok.setText(android.R.string.ok);
        // Cancel is added before OK, so with END gravity the pair sits at the right edge with OK
        // last.
        for (TextView button : new TextView[]{cancel, ok}) {
            button.setTextColor(Color.WHITE);
            button.setTypeface(UiHelpers.getAppTypeface(fragment.activityContext));
            // The buttons get half the padding vertically, 27 px in the 1080 px example.
            button.setPadding(padding, padding / 2, padding, padding / 2);
            buttons.addView(button);
        }
        layout.addView(buttons);
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(new WallpaperOptionClickListener(fragment, nameField, position, dialog, 2));

        dialog.setContentView(layout);
        // The window is checked because the dialog may not have one; the transparent background
        // lets the rounded card corners show, and the dialog is 85% of the width, 918 px in the
        // example.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
