/*
 * Asks the system to uninstall the app named by the "package_name" extra (the uninstall option of
 * the home edit menu), then closes. Without a package, or when no uninstaller answers, it only
 * closes.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import base.BaseActivity;

public class UninstallOtherAppsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        String packageName = getIntent().getStringExtra("package_name");
        if (packageName != null && !packageName.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.w("UninstallOtherApps", "No uninstaller for " + packageName, e);
            }
        }
        finish();
    }
}
