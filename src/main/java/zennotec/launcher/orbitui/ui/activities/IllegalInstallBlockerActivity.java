/*
 * Shows a full-screen page that hides the system bars and replaces Back handling with
 * DisabledBackCallback, then ends the whole process once it goes away. onCreate styles the three
 * text views with the app typeface. It also gives the root view a two-colour top-to-bottom
 * gradient and the action button a rounded fill. onPause calls finishAffinity, which finishes this
 * activity along with the others in its affinity, and the resulting onDestroy calls
 * System.exit(0).
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.UiHelpers;

import base.BaseActivity;

public class IllegalInstallBlockerActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        // On SDK 30 and above the controller wraps the window. Below that, it also uses the decor
        // view. Both then receive the same two calls.
        WindowInsetsControllerCompat controller;
        super.onCreate(bundle);
        setContentView(2131492895);
        getWindow().setFlags(512, 512);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        controller = new WindowInsetsControllerCompat(window, decorView);
        controller.hide(WindowInsetsCompat.Type.systemBars());
        // With this behaviour a swipe shows the hidden bars only temporarily over the content, and
        // they hide again on their own.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // The callback is tied to this activity as LifecycleOwner, so the dispatcher drops it when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new DisabledBackCallback(true));
        View rootView = findViewById(2131297194);
        TextView headerText = (TextView) findViewById(2131297458);
        TextView bodyText = (TextView) findViewById(2131297457);
        TextView actionButton = (TextView) findViewById(2131296477);
        headerText.setTypeface(UiHelpers.getAppTypeface(this));
        bodyText.setTypeface(UiHelpers.getAppTypeface(this));
        actionButton.setTypeface(UiHelpers.getAppTypeface(this));
        rootView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.parseColor("#0D0D0D"), Color.parseColor("#1A1A2E")}));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(50.0f);
        gradientDrawable.setColor(Color.parseColor("#00C9FF"));
        actionButton.setBackground(gradientDrawable);
        actionButton.setTextColor(-16777216);
        // The button's click is routed through ClickDispatcher with action number 2.
        actionButton.setOnClickListener(new ClickDispatcher(this, 2));
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        // Exit ends the entire process, not just this activity, so every other component running
        // in the process stops with it.
        System.exit(0);
    }

    @Override // android.app.Activity
    public final void onPause() {
        super.onPause();
        // Any pause, such as another app coming to the front or the screen turning off, finishes
        // this activity and those below it in the same affinity.
        finishAffinity();
    }
}
