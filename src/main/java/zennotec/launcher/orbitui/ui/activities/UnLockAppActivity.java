/*
 * Asks for the device credential and, when it is confirmed, removes a package from the stored
 * locked-app list. onCreate reads the package name from the intent extras and starts the system
 * confirm-credential screen with request code 111. onActivityResult then either removes the
 * package from APP_LOCKER and closes, or closes with a denial message.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;

import base.BaseActivity;

import java.util.ArrayList;

public class UnLockAppActivity extends BaseActivity {

    public String lockedPackage = "";
    public final int requestCode = 111;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode) {
            // -1 is Activity.RESULT_OK. Any other result, including a cancelled prompt, counts as
            // denied and leaves the list unchanged.
            if (resultCode == -1) {
                Toast.makeText(this, R.string.passwordSuccess, Toast.LENGTH_SHORT).show();
                HomeAppsStore storeDB = new HomeAppsStore(this);
                ArrayList list = storeDB.getList("APP_LOCKER");
                list.remove(this.lockedPackage);
                storeDB.putList("APP_LOCKER", list);
                finish();
                return;
            }
            finish();
            Toast.makeText(this, R.string.akses_denied, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Bundle extras = getIntent().getExtras();
        // With no extras, or no secure lock screen to confirm against, the activity finishes at
        // once without changing anything.
        if (extras != null) {
            this.lockedPackage = extras.getString("package_name");
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            if (km.isKeyguardSecure()) {
                Intent authIntent = km.createConfirmDeviceCredentialIntent("", "");
                startActivityForResult(authIntent, this.requestCode);
                return;
            }
        }
        finish();
    }

}
