/*
 * Handles clicks on popup menu entries, with the action code choosing what happens. Action 0
 * builds and shows a dialog that lists sixteen app categories under a leading button row, and
 * gives each row its own click listener that also receives the dialog. Action 1 opens
 * HiddenAppsActivity, and actions 2 and above post a TaskRunner after a short delay. Actions 0 and
 * 1 first dismiss the shared AppPopups.popupWindow, and action 0 replaces the shared
 * AppPopups.pendingList every time it runs.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.HiddenAppsActivity;
import zennotec.launcher.orbitui.ui.MultiActionClickListener;
import zennotec.launcher.orbitui.ui.UiHelpers;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

/**
 * Each instance is bound to one action code and one host activity, both fixed at construction, so
 * every menu entry needs its own listener.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final FragmentActivity fragment;

    public MenuClickListener(FragmentActivity fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Any action other than 0, 1 or 2 falls to the default branch, so a new code gets the
        // TaskRunner 7 behaviour unless it is given its own case.
        switch (action) {
            case 0:
                // The popup is dismissed before the dialog opens so the two are never on screen
                // together. The null check covers the case where no popup was ever shown.
                if (AppPopups.popupWindow != null) {
                    AppPopups.popupWindow.dismiss();
                }
                // Display labels come from sixteen string resources. Each row built below passes
                // its position in this list to DialogClickListener, so the order here fixes which
                // index a tap reports.
                ArrayList categoryNames = new ArrayList();
                categoryNames.add(fragment.getString(2131820715));
                categoryNames.add(fragment.getString(2131820709));
                categoryNames.add(fragment.getString(2131820698));
                categoryNames.add(fragment.getString(2131820719));
                categoryNames.add(fragment.getString(2131820705));
                categoryNames.add(fragment.getString(2131820714));
                categoryNames.add(fragment.getString(2131820708));
                categoryNames.add(fragment.getString(2131820710));
                categoryNames.add(fragment.getString(2131820712));
                categoryNames.add(fragment.getString(2131820713));
                categoryNames.add(fragment.getString(2131820717));
                categoryNames.add(fragment.getString(2131820701));
                categoryNames.add(fragment.getString(2131820702));
                categoryNames.add(fragment.getString(2131820704));
                categoryNames.add(fragment.getString(2131820718));
                categoryNames.add(fragment.getString(2131820711));
                // Rebuilt from scratch on every open and kept as shared static state on AppPopups.
                // It holds sixteen fixed keys, the same count and build order as categoryNames, so
                // changing one list without the other leaves them out of step by position.
                AppPopups.pendingList = new ArrayList();
                AppPopups.pendingList.add("Social");
                AppPopups.pendingList.add("Media");
                AppPopups.pendingList.add("Payment");
                AppPopups.pendingList.add("Video");
                AppPopups.pendingList.add("Games");
                AppPopups.pendingList.add("Shopping");
                AppPopups.pendingList.add("Lifestyle");
                AppPopups.pendingList.add("Music");
                AppPopups.pendingList.add("Photos");
                AppPopups.pendingList.add("Productivity");
                AppPopups.pendingList.add("Tools");
                AppPopups.pendingList.add("Business");
                AppPopups.pendingList.add("Communication");
                AppPopups.pendingList.add("Entertainment");
                AppPopups.pendingList.add("Transport");
                AppPopups.pendingList.add("Personalization");
                // Every size in the dialog is a fraction of the screen width in pixels, so the
                // layout scales with the device instead of using dp values.
                int screenWidth = fragment.getResources().getDisplayMetrics().widthPixels;
                Dialog dialog = new Dialog(fragment);
                LinearLayout rootLayout = new LinearLayout(fragment);
                rootLayout.setOrientation(LinearLayout.VERTICAL);
                dialog.setContentView(rootLayout);
                TextView titleView = new TextView(fragment);
                // Multiplying before dividing means the only truncation is the final integer
                // division. On a 1080 px wide screen this gives 3240 / 100 = 32 px of padding, and
                // the spacing below gives 21 px.
                int padding = (screenWidth * 3) / 100;
                titleView.setPadding(padding, padding, padding, padding);
                titleView.setText(fragment.getString(2131820594));
                titleView.setTextColor(Color.parseColor("#efefef"));
                titleView.setTypeface(UiHelpers.getAppTypeface(fragment));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                rootLayout.addView(titleView);
                int spacing = (screenWidth * 2) / 100;
                // The card background goes on the root, so the title, the scroll area and all the
                // rows sit on it.
                rootLayout.setBackground(UiHelpers.createCardBackground(fragment, spacing, true));
                ScrollView scrollView = new ScrollView(fragment);
                rootLayout.addView(scrollView);
                // The FlowLayout sits inside the ScrollView, so the seventeen rows wrap across the
                // width and scroll when they do not fit the screen height.
                FlowLayout flowLayout = new FlowLayout(fragment, null);
                flowLayout.setPadding(spacing, 0, spacing, spacing);
                scrollView.addView(flowLayout);
                String buttonLabel = fragment.getString(2131821164);
                // The first row is a button-style row with the same geometry as the category rows,
                // but it has dark text, its own icon and a drawable background. On a 1080 px
                // screen it is 702 by 162 px with 10 px margins.
                int widthPx = fragment.getResources().getDisplayMetrics().widthPixels;
                LinearLayout buttonLayout = new LinearLayout(fragment);
                buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
                buttonLayout.setGravity(16);
                int buttonWidth = (widthPx * 65) / 100;
                int buttonHeight = (widthPx * 15) / 100;
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
                int margin = widthPx / 100;
                buttonParams.setMargins(margin, margin, margin, margin);
                buttonLayout.setLayoutParams(buttonParams);
                TextView buttonText = new TextView(fragment);
                // The text is 10 percent of the width narrower than its row, which leaves room for
                // the 10 percent wide icon beside it. Long labels are cut to one line with an
                // ellipsis.
                int buttonTextWidth = (widthPx * 55) / 100;
                LinearLayout.LayoutParams buttonTextParams = new LinearLayout.LayoutParams(buttonTextWidth, -2);
                buttonTextParams.setMargins(0, margin, 0, margin);
                buttonText.setLayoutParams(buttonTextParams);
                buttonText.setTypeface(UiHelpers.getAppTypeface(fragment));
                buttonText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0f);
                buttonText.setMaxLines(1);
                buttonText.setEllipsize(TextUtils.TruncateAt.END);
                int buttonTextPadding = (widthPx * 3) / 100;
                buttonText.setPadding(buttonTextPadding, buttonTextPadding, buttonTextPadding, buttonTextPadding);
                buttonText.setText(buttonLabel);
                buttonText.setTextColor(Color.parseColor("#111111"));
                buttonLayout.addView(buttonText);
                ImageView buttonIcon = new ImageView(fragment);
                buttonIcon.setImageResource(2131165323);
                buttonLayout.setBackgroundResource(2131165453);
                buttonLayout.setElevation(1.0f);
                buttonIcon.setPadding(margin, margin, margin, margin);
                int buttonIconWidth = (widthPx * 10) / 100;
                int buttonIconHeight = (widthPx * 6) / 100;
                buttonIcon.setLayoutParams(new LinearLayout.LayoutParams(buttonIconWidth, buttonIconHeight));
                buttonLayout.addView(buttonIcon);
                // Added before the loop, so the button row is always the first child of the flow
                // layout.
                flowLayout.addView(buttonLayout);
                // Each category row copies the button row's geometry but uses the card background
                // and light text. Its listener gets the row index and the dialog, so the chosen
                // row can close the dialog.
                for (int index = 0; index < categoryNames.size(); index++) {
                    String name = (String) categoryNames.get(index);
                    LinearLayout itemLayout = new LinearLayout(fragment);
                    int itemWidth = (screenWidth * 65) / 100;
                    int itemHeight = (screenWidth * 15) / 100;
                    LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                    int itemMargin = screenWidth / 100;
                    itemParams.setMargins(itemMargin, itemMargin, itemMargin, itemMargin);
                    itemLayout.setLayoutParams(itemParams);
                    itemLayout.setOrientation(LinearLayout.HORIZONTAL);
                    itemLayout.setGravity(16);
                    TextView itemText = new TextView(fragment);
                    int itemTextWidth = (screenWidth * 55) / 100;
                    LinearLayout.LayoutParams itemTextParams = new LinearLayout.LayoutParams(itemTextWidth, -2);
                    itemTextParams.setMargins(0, itemMargin, 0, itemMargin);
                    itemText.setLayoutParams(itemTextParams);
                    itemText.setEllipsize(TextUtils.TruncateAt.END);
                    itemText.setMaxLines(1);
                    itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
                    itemText.setTypeface(UiHelpers.getAppTypeface(fragment));
                    itemText.setPadding(padding, padding, padding, padding);
                    itemText.setText(name);
                    itemText.setTextColor(Color.parseColor("#fbfbfb"));
                    ImageView itemIcon = new ImageView(fragment);
                    itemIcon.setImageResource(2131165322);
                    itemIcon.setPadding(itemMargin, itemMargin, itemMargin, itemMargin);
                    int itemIconWidth = (screenWidth * 10) / 100;
                    int itemIconHeight = (screenWidth * 6) / 100;
                    itemIcon.setLayoutParams(new LinearLayout.LayoutParams(itemIconWidth, itemIconHeight));
                    itemLayout.addView(itemText);
                    itemLayout.addView(itemIcon);
                    itemLayout.setBackground(UiHelpers.createCardBackground(fragment, spacing, true));
                    itemLayout.setElevation(1.0f);
                    itemLayout.setOnClickListener(new DialogClickListener(fragment, index, dialog));
                    flowLayout.addView(itemLayout);
                }
                // The listener is attached after the loop, but it needs only the dialog and the
                // categoryNames list object itself, so this ordering has no effect on what it
                // receives.
                buttonLayout.setOnClickListener(new MultiActionClickListener(dialog, fragment, screenWidth, categoryNames));
                // show() comes last, so the dialog appears with every row already in place.
                dialog.show();
                return;
            case 1:
                if (AppPopups.popupWindow != null) {
                    AppPopups.popupWindow.dismiss();
                }
                // The host activity serves both as the Intent's context and as the activity that
                // starts HiddenAppsActivity.
                Activity activity = fragment;
                activity.startActivity(new Intent(activity, HiddenAppsActivity.class));
                return;
            case 2:
                // A Handler made without a Looper binds to the calling thread's looper, which is
                // the main thread because onClick runs there. The TaskRunner with this listener
                // and code 6 runs after 100 ms.
                new android.os.Handler().postDelayed(new TaskRunner(this, 6), 100);
                return;
            default:
                // Takes the same delayed path as action 2, but with code 7.
                new android.os.Handler().postDelayed(new TaskRunner(this, 7), 100);
                return;
        }
    }
}
