/*
 * Common base of the launcher's own activities. Everything callers use (app bar, fragment
 * manager, the Activity API) comes from AppCompatActivity; it is also the parameter type of the
 * listeners that serve any of these activities.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
