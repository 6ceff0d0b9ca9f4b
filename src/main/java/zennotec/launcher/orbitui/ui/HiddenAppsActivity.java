/*
 * Shows the list of hidden apps, but only after the device credential is confirmed when the
 * keyguard is secure. onCreate sets up the black-bar window, the card background, fonts and the
 * back button, then either launches the credential screen or builds the list straight away. The
 * result handler rebuilds the list on success and finishes the activity otherwise.
 * refreshHiddenApps turns each package name from UiHelpers.getHiddenApps into a row with an icon,
 * a label and an unhide button, all sized as fractions of the screen width. When hasHiddenChanges
 * is set, pressing back refreshes the launcher's app list, icon cache and home screen.
 */
package zennotec.launcher.orbitui.ui;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import app.ops.InsetsListener;

import zennotec.launcher.orbitui.R;

import base.BaseActivity;

import cache.LauncherCacheManager;

import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;

public class HiddenAppsActivity extends BaseActivity {


    /**
     * Request code for the credential confirmation; onActivityResult has a parameter of the same
     * name that shadows this field, so it compares against this.requestCode.
     */
    public final int requestCode = 122;

    public Typeface typeface;


    public TextView emptyView, headerView;
    public FlowLayout flowLayout;
    /**
     * Read on back press to decide whether the launcher caches get refreshed; it starts false.
     */
    public boolean hasHiddenChanges = false;

    /**
     * Set once in onCreate; every row dimension in refreshHiddenApps is a percentage of it.
     */
    public int screenWidth;
    /**
     * Self reference passed to helpers and listeners as the Context.
     */
    public HiddenAppsActivity activity;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes pass through untouched; for this one, a cancelled or failed
        // confirmation closes the screen without listing anything.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                refreshHiddenApps();
            } else {
                finish();
            }
        }
    }


    @Override
    public final void onBackPressed() {
        // super.onBackPressed runs first, so the refresh calls happen while the activity is
        // finishing, with activity as their context.
        super.onBackPressed();
        if (hasHiddenChanges) {
            LauncherCacheManager.refreshAppList(activity);
            LauncherCacheManager.refreshIconCache(activity);
            LauncherCacheManager.refreshHomeScreen(activity);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().setNavigationBarColor(Color.BLACK);
        activity = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;


        setContentView(R.layout.activity_hidden_apps);

        ConstraintLayout mainl = findViewById(R.id.hidden_main_layout);
        Drawable background = UiHelpers.createCardBackground(activity,
                0, false);
        mainl.setBackground(background);
        ViewCompat.setOnApplyWindowInsetsListener(mainl, new InsetsListener(15));

        typeface = UiHelpers.getAppTypeface(activity);
        flowLayout = findViewById(R.id.hidden_parent);
        emptyView = findViewById(R.id.hidden_empty);
        headerView = findViewById(R.id.hidden_header);

        // Stays hidden until refreshHiddenApps decides whether the list is empty, so nothing shows
        // during the credential check.
        emptyView.setVisibility(View.GONE);

        headerView.setTypeface(typeface);
        emptyView.setTypeface(typeface);

        ImageView backIv = findViewById(R.id.hidden_back);
        backIv.setOnClickListener(new FinishOrFadeClickListener(activity, 0));

        // The hidden apps are listed only after the device credential is confirmed, when one is set
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // The result for code 122 comes back to onActivityResult, which builds the list only on
        // RESULT_OK.
        if (keyguardManager.isKeyguardSecure()) {
            Intent i = keyguardManager.createConfirmDeviceCredentialIntent("", "");
            startActivityForResult(i, requestCode);
        } else {
            refreshHiddenApps();
        }
    }


    /**
     * Rebuilds every row from scratch on each call: the empty message is reset, all old views are
     * removed, and the message shows again only when the hidden list is empty, in which case the
     * loop adds nothing.
     */
    public final void refreshHiddenApps() {

        emptyView.setVisibility(View.GONE);

        ArrayList<String> packageNames = UiHelpers.getHiddenApps(activity);

        flowLayout.removeAllViews();

        if (packageNames.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < packageNames.size(); i++) {

            String packageN = packageNames.get(i);

            RelativeLayout l = new RelativeLayout(activity);
            // Sizes use integer math with the multiplication first; on a 1080 px wide screen the
            // row is 1080*99/100 = 1069 px wide and the icon 162 px square.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth * 99 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            l.setLayoutParams(layoutParams);

            l.setGravity(Gravity.CENTER_VERTICAL);

            ImageView iconIv = new ImageView(activity);
            RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(screenWidth * 15 / 100, screenWidth * 15 / 100);
            iconIv.setLayoutParams(iconLp);

            // If the package is gone, the icon stays empty and the stack trace is logged; the row
            // is still added.
            try {
                iconIv.setImageDrawable(activity.getPackageManager().getApplicationIcon(packageN));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            TextView nameView = new TextView(activity);
            nameView.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            nameLp.addRule(RelativeLayout.CENTER_VERTICAL);
            // A left margin of 20% (216 px at 1080) places the label past the 15% icon.
            nameLp.setMargins(screenWidth * 20 / 100, 0, 0, 0);
            nameView.setTypeface(typeface);
            nameView.setLayoutParams(nameLp);

            final PackageManager packageManager = getApplicationContext().getPackageManager();
            ApplicationInfo applicationInfo2 = null;

            try {
                applicationInfo2 = packageManager.getApplicationInfo(packageN, 0);
            } catch (final PackageManager.NameNotFoundException ignored) {
            }

            // The label falls back to "(unknown)" when getApplicationInfo threw and left
            // applicationInfo2 null.
            final String appLabel = (String) (applicationInfo2 != null ? packageManager.getApplicationLabel(applicationInfo2) : "(unknown)");
            nameView.setText(appLabel);

            ImageView unhideIv = new ImageView(activity);
            RelativeLayout.LayoutParams unhideLp = new RelativeLayout.LayoutParams(
                    screenWidth * 10 / 100,
                    screenWidth * 10 / 100);
            unhideLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            unhideLp.addRule(RelativeLayout.CENTER_VERTICAL);
            // At 1080 px the unhide button is 108 px square, with a 32 px end margin and 21 px
            // padding on each side.
            unhideLp.setMargins(0, 0, screenWidth * 3 / 100, 0
            );
            unhideIv.setLayoutParams(unhideLp);
            int iconPadding = screenWidth * 2 / 100;
            unhideIv.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);

            unhideIv.setImageResource(R.drawable.ic_close);
            // The unhide button's listener gets the whole list, this row's index and its row view,
            // while a tap elsewhere on the row gets only the package name.
            unhideIv.setOnClickListener(new MultiActionClickListener(activity, packageNames, i, l, 0));

            l.setOnClickListener(new ActionClickListener(activity, packageN));

            l.addView(iconIv);
            l.addView(nameView);
            l.addView(unhideIv);

            int layoutPadding = screenWidth * 2 / 100;

            l.setPadding(layoutPadding, layoutPadding, layoutPadding, layoutPadding);
            // Rows are added in the order getHiddenApps returned them.
            flowLayout.addView(l);

        }

    }

}
