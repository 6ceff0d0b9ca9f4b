/*
 * Quick settings screen that leaves through the slide_down_out exit animation, both on back press
 * and through closeWithAnimation. onCreate sets up a top button in one of three states: not
 * activated shows "activate", activated without isFeatureEnabled shows a gold-tinted "buy pro"
 * button, and otherwise the button is hidden. Each tile gets a QuickSettingsClickListener told
 * apart by an integer code, and two views get QuickSettingsTouchListener instances. The public
 * gestureDetector is built with LauncherGestureListener before those touch listeners are attached.
 * Finally, the app typeface is applied to every text view in the settings container.
 */
package zennotec.launcher.orbitui.ui.activities;

import activation.ActivationStatus;

import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.LauncherGestureListener;
import zennotec.launcher.orbitui.ui.UiHelpers;

import base.BaseActivity;

public class QuickSettingsActivity extends BaseActivity {

    public static final int ZERO_VALUE = 0;
    /**
     * Set to this in onCreate; applyTypefaceRecursively reads it, so it must not run before
     * onCreate.
     */
    public QuickSettingsActivity activity;

    public GestureDetector gestureDetector;

    /**
     * Walks the tree depth-first. ViewGroups are only descended into and never styled, and every
     * TextView, including buttons and checkboxes, gets the app typeface.
     */
    public final void applyTypefaceRecursively(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                applyTypefaceRecursively((ViewGroup) childAt);
            } else if (childAt instanceof TextView) {
                ((TextView) childAt).setTypeface(UiHelpers.getAppTypeface(this.activity));
            }
        }
    }

    public final void closeWithAnimation() {
        finish();
        // 0 means no enter animation for the screen underneath; only this screen animates out.
        overridePendingTransition(ZERO_VALUE, R.anim.slide_down_out);
    }

    @Override
    // android.app.Activity
    public final void onBackPressed() {
        closeWithAnimation();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131492901);
        this.activity = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        UiHelpers.applyEdgeToEdge(getWindow());
        LinearLayout linearLayout = (LinearLayout) findViewById(2131296858);
        TextView textView = (TextView) findViewById(2131297410);
        // Activation is checked first, so an unactivated install always shows "activate", whatever
        // isFeatureEnabled returns.
        if (!ActivationStatus.isActivated(this.activity)) {
            linearLayout.setVisibility(View.VISIBLE);
            textView.setText(getString(R.string.activate));
            linearLayout.setOnClickListener(new QuickSettingsClickListener(this, 2));
        } else if (!UiHelpers.isFeatureEnabled(this.activity)) {
            linearLayout.setVisibility(View.VISIBLE);
            textView.setText(getString(R.string.buy_pro));
            linearLayout.setBackgroundResource(R.drawable.premium_roof_button_bg);
            ImageView imageView = (ImageView) linearLayout.findViewById(2131296824);
            // The icon is optional in the layout; when present it is tinted gold to mark the pro
            // offer.
            if (imageView != null) {
                imageView.setColorFilter(Color.parseColor("#FFD700"));
            }
            linearLayout.setOnClickListener(new QuickSettingsClickListener(this, 3));
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        findViewById(2131297041).setOnClickListener(new QuickSettingsClickListener(this, 4));
        findViewById(2131296474).setOnClickListener(new QuickSettingsClickListener(this, 5));
        findViewById(2131296457).setOnClickListener(new QuickSettingsClickListener(this, 6));
        findViewById(2131296482).setOnClickListener(new QuickSettingsClickListener(this, 7));
        findViewById(2131296465).setOnClickListener(new QuickSettingsClickListener(this, 8));
        findViewById(2131296476).setOnClickListener(new QuickSettingsClickListener(this, 9));
        findViewById(2131296468).setOnClickListener(new QuickSettingsClickListener(this, 0));
        findViewById(2131296462).setOnClickListener(new QuickSettingsClickListener(this, 1));
        // Created before the touch listeners are attached below, so the field is already set when
        // they are registered.
        this.gestureDetector = new GestureDetector(this, new LauncherGestureListener(this, 1));
        findViewById(2131297041).setOnTouchListener(new QuickSettingsTouchListener(this, 0));
        findViewById(2131297111).setOnTouchListener(new QuickSettingsTouchListener(this, 1));
        applyTypefaceRecursively((ViewGroup) findViewById(2131297111));
    }
}
