/*
 * Shows the apps on the launcher's lock list once the user has passed the device credential check,
 * each as a row with its icon, its label and a lock button. onCreate sets up the window, reads the
 * screen width and finds the views. If the keyguard is secure, it then launches the system
 * credential screen under lockRequestCode, else it fills the list at once. onActivityResult fills the list through
 * refreshLockedApps on success and closes the activity on any other result. refreshLockedApps
 * rebuilds the whole FlowLayout from UiHelpers.getAppLockerList each time it runs, sizing every
 * view as a share of screenWidth.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

import actions.ClickAction;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MultiActionClickListener;
import zennotec.launcher.orbitui.ui.UiHelpers;
import base.BaseActivity;
import app.ops.InsetsListener;

public class LockedAppsActivity extends BaseActivity {
    /**
     * Tag for the credential request; onActivityResult ignores results that carry any other code.
     */
    public final int lockRequestCode = 122;
    public Typeface Tf;
    public ImageView lockButton;
    /**
     * Self reference used as the Context for every view built in refreshLockedApps; onCreate sets
     * it, and it must be set before any refresh.
     */
    public LockedAppsActivity activity;
    public FlowLayout appsContainer;
    public TextView titleView,emptyView;
    /**
     * Display width in pixels, read once in onCreate; every row, icon, margin and padding size
     * below is an integer percentage of it.
     */
    public int screenWidth;

    /**
     * Rebuilds the list from scratch: it hides the empty text, reads the package names, clears the
     * container, and shows the empty text again only when there are no names. Each name then gets
     * one row appended in list order, so the rows follow the stored order.
     */
    public final void refreshLockedApps() {
        emptyView.setVisibility(View.GONE);
        ArrayList<String> applist = UiHelpers.getAppLockerList(activity);

        // Without this clear, each refresh would append a second copy of every row.
        appsContainer.removeAllViews();

        if (applist.size() == 0)
            emptyView.setVisibility(View.VISIBLE);

        for (int i = 0; i < applist.size(); i++) {
            String app = applist.get(i);

            RelativeLayout appRow = new RelativeLayout(activity);
            // With a 1080 px screen, integer math gives a 1069 px row, a 162 px icon, a 216 px
            // label margin, a 108 px lock button, a 32 px end margin and 21 px paddings.
            appRow.setLayoutParams(
                    new ViewGroup.LayoutParams(screenWidth * 99 / 100, ViewGroup.LayoutParams.WRAP_CONTENT));
            appRow.setGravity(Gravity.CENTER_VERTICAL);

            ImageView appIconView = new ImageView(activity);
            appIconView.setLayoutParams(
                    new RelativeLayout.LayoutParams(
                            screenWidth * 15 / 100,
                            screenWidth * 15 / 100));
            // A package that is no longer installed only logs the error; the row is still built,
            // with an empty icon.
            try {
                appIconView.setImageDrawable(activity.getPackageManager().getApplicationIcon(app));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            TextView appNameView = new TextView(activity);
            appNameView.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams appNameViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            appNameViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The 20% start margin keeps the label clear of the 15% icon, since both sit inside
            // the same row padding.
            appNameViewParams.setMargins(screenWidth * 20 / 100, 0, 0, 0);
            appNameView.setLayoutParams(appNameViewParams);

            PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(app, 0);
            } catch (final PackageManager.NameNotFoundException e) {
            }


            // When the lookup fails, applicationInfo stays null and the label falls back to
            // (unknown) instead of throwing.
            final String title = (String) ((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
            appNameView.setText(title);


            ImageView lockImageView = new ImageView(activity);
            RelativeLayout.LayoutParams lockImageViewParams = new RelativeLayout.LayoutParams(screenWidth * 10 / 100, screenWidth * 10 / 100);
            lockImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            lockImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            lockImageViewParams.setMargins(0, 0, screenWidth * 3 / 100, 0);
            lockImageView.setLayoutParams(lockImageViewParams);
            lockImageView.setPadding(screenWidth * 2 / 100,
                    screenWidth * 2 / 100,
                    screenWidth * 2 / 100,
                    screenWidth * 2 / 100);
            lockImageView.setImageResource(R.drawable.ic_lock);

            // The listener gets the whole list, this row's index and the row view, so each row's
            // lock button is tied to its own entry.
            lockImageView.setOnClickListener(new MultiActionClickListener(this, applist, i, appRow, 1));
            appRow.addView(appIconView);
            appRow.addView(appNameView);
            appRow.addView(lockImageView);
            appRow.setPadding(
                    screenWidth * 2 / 100,
                    screenWidth * 2 / 100,
                    screenWidth * 2 / 100,
                    screenWidth * 2 / 100);
            appsContainer.addView(appRow);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the credential screen's result is handled: success fills the list, while a cancel
        // or failure closes the activity so the list stays hidden.
        if (requestCode == lockRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                refreshLockedApps();
            } else {
                this.finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);
        this.activity = this;
        Tf = UiHelpers.getAppTypeface(this);
        // Read here because refreshLockedApps sizes everything from it; the refresh itself runs
        // after the credential check (onActivityResult), or at once without a secure lock.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        setContentView(R.layout.activity_lock);

        ConstraintLayout root = findViewById(R.id.parentPanel);
        root.setBackground(UiHelpers.createCardBackground(this, Color.TRANSPARENT, false));

        InsetsListener insetsListener = new InsetsListener(27);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
        appsContainer = findViewById(R.id.appscontainer);
        titleView = findViewById(R.id.tvTitle);
        emptyView = findViewById(R.id.nolocked);
        lockButton = findViewById(R.id.doneButton);
        // Kept hidden until refreshLockedApps decides whether the list is empty, so the empty text
        // does not show while the credential screen is up.
        emptyView.setVisibility(View.GONE);
        titleView.setTypeface(Tf);
        emptyView.setTypeface(Tf);
        // With a secure lock, the list is only filled after the user confirms the credentials
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardManager.isKeyguardSecure()) {
            Intent authIntent = keyguardManager.createConfirmDeviceCredentialIntent("", "");
            startActivityForResult(authIntent, lockRequestCode);
        } else {
            refreshLockedApps();
        }

        lockButton.setOnClickListener(new ClickAction(this, 2));
    }

}
