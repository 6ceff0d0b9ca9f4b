package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import zennotec.launcher.orbitui.ui.ClickDispatcher;
import zennotec.launcher.orbitui.ui.UiHelpers;

import c0.t0_2;
import c0.u0_2;

import g6.b_2;

public class IllegalInstallBlockerActivity extends f.i_2 {
    public static final int DEFAULT_VALUE = 0;

    @Override // android.app.Activity
    public final void onCreate(Bundle bundle) {
        // On SDK 30 and above u0_2 wraps the window. Below that, t0_2 also needs the decor view.
        // Both then receive the same two calls.
        b_2 controller;
        super.onCreate(bundle);
        setContentView(2131492895);
        getWindow().setFlags(512, 512);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 30) {
            controller = new u0_2(window);
        } else {
            controller = new t0_2(window, decorView);
        }
        controller.i();
        controller.y();
        // Back presses go to DisabledBackCallback, tied to this activity's lifecycle.
        getOnBackPressedDispatcher().a(this, new DisabledBackCallback(true));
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
        actionButton.setOnClickListener(new ClickDispatcher(this, 2));
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        super.onDestroy();
        // Destroying this screen ends the whole process, not just the activity.
        System.exit(0);
    }

    @Override // android.app.Activity
    public final void onPause() {
        super.onPause();
        // Leaving the screen finishes every activity in the task, so it cannot be kept in the
        // background.
        finishAffinity();
    }
}
