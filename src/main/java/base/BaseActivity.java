/*
 * Common base of the launcher's own activities. Everything callers use (app bar, fragment
 * manager, the Activity API) comes from AppCompatActivity; it is also the parameter type of the
 * listeners that serve any of these activities. It also keeps them in the app language chosen in
 * settings (compat.LocaleOverlayHelper, compat.LocaleDelegates).
 */
package base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import compat.LocaleDelegates;
import compat.LocaleOverlayHelper;

public class BaseActivity extends AppCompatActivity {

    /** Shows the activity in the app language chosen in settings (Android 12 and older). */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleOverlayHelper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleDelegates.addActive(this);
    }

    @Override
    protected void onDestroy() {
        LocaleDelegates.removeActive(this);
        super.onDestroy();
    }
}
