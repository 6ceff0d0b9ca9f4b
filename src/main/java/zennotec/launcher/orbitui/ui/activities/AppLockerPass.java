/*
 * Puts the device screen lock in front of opening another app. onCreate takes the package name
 * from the launch extras and, on a secured device, starts the system credential screen for a
 * result. onActivityResult then opens that package's launch activity on success, or shows a toast
 * on failure, and closes this screen in both cases. Without a secure lock the screen closes at
 * once with a prompt to set one up.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import base.BaseActivity;

public class AppLockerPass extends BaseActivity {

    /**
     * Fixed at 122. Results with any other request code go only to super and are otherwise
     * ignored.
     */
    public final int requestCode;
    public String packageName;

    public AppLockerPass() {
        this.requestCode = 122;
        this.packageName = "";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode) {
            // -1 is RESULT_OK. Any failure to launch the app shows a toast, and this screen closes
            // either way.
            if (resultCode == -1) {
                try {
                    startActivity(getPackageManager().getLaunchIntentForPackage(this.packageName));
                } catch (Exception e) {
                    Toast.makeText(this, "Unable to open this app", Toast.LENGTH_SHORT).show();
                }
                finish();
                return;
            }
            finish();
            Toast.makeText(this, 2131821468, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Bundle extras = getIntent().getExtras();

        // Without extras nothing is started and the screen stays open.
        if (extras != null) {
            this.packageName = extras.getString("package_name");
            // "keyguard" is the value of Context.KEYGUARD_SERVICE.
            KeyguardManager systemService = (KeyguardManager) getSystemService("keyguard");
            boolean isKeyguardSecure = systemService.isKeyguardSecure();
            if (isKeyguardSecure) {
                Intent createConfirmDeviceCredentialIntent = systemService.createConfirmDeviceCredentialIntent("", "");
                startActivityForResult(createConfirmDeviceCredentialIntent, this.requestCode);
            } else {
                Toast.makeText(this, "Set up a screen lock to open this app", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
