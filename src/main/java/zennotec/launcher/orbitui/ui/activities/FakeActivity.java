/*
 * Finishes as soon as it is created, after making both system bars transparent and raising the
 * static HomeFragment2.returnAnimPending flag for the home screen to read.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.graphics.Color;
import android.os.Bundle;

import base.BaseActivity;
import app.launcher.home.HomeFragment2;

public class FakeActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        HomeFragment2.returnAnimPending = true;
        finish();
    }
}
