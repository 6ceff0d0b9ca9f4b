/*
 * Tests that LockedAppsActivity asks for the device credential when it opens and fills
 * appsContainer only after a RESULT_OK answer. The @Before step installs one app, saves its
 * package under APP_LOCKER, marks the keyguard secure and opens the screen. Every test therefore
 * starts with the credential request pending and nothing listed, then delivers an OK or cancelled
 * result.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import zennotec.launcher.orbitui.DrawerScreen;
import zennotec.launcher.orbitui.FakeApps;

/** Job 21: the locked apps screen lists the locked apps only after the device credential. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FakeApps.Labels.class})
public class LockedAppsActivityTest {

    private LockedAppsActivity screen;
    private ShadowActivity.IntentForResult credential;

    @Before
    public void openWithASecureLock() throws Exception {
        FakeApps.install("com.b.maps", "com.b.maps.Main", "Maps");
        // APP_LOCKER holds package names only; the screen turns them into rows with the installed
        // app's label.
        new HomeAppsStore(DrawerScreen.app()).saveList("APP_LOCKER", new ArrayList<>(Arrays.asList("com.b.maps")));
        KeyguardManager keyguard = (KeyguardManager) DrawerScreen.app().getSystemService(Context.KEYGUARD_SERVICE);
        // With the keyguard reported as secure, the screen asks for confirmation before listing
        // anything, as the following assertions check.
        shadowOf(keyguard).setIsKeyguardSecure(true);
        shadowOf(keyguard).setIsDeviceSecure(true);
        screen = Robolectric.buildActivity(LockedAppsActivity.class).setup().get();
        credential = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, credential.intent.getAction());
        // Nothing is listed while the credential answer is pending.
        assertEquals(0, screen.appsContainer.getChildCount());
    }

    @Test
    public void confirmedCredentialListsLockedAppsAndTheLockButtonUnlocks() {
        // Delivers the credential result the way the system would, through the activity's result
        // callback.
        shadowOf(screen).receiveResult(credential.intent, Activity.RESULT_OK, null);
        assertEquals(1, screen.appsContainer.getChildCount());
        ViewGroup row = (ViewGroup) screen.appsContainer.getChildAt(0);
        // Each row is a ViewGroup with the label at child 1 and the lock button at child 2.
        assertEquals("Maps", ((TextView) row.getChildAt(1)).getText().toString());
        row.getChildAt(2).performClick();
        // Tapping the lock button removes the package from APP_LOCKER, which leaves an empty saved
        // list.
        assertEquals(new ArrayList<>(), new HomeAppsStore(screen).loadList("APP_LOCKER"));
    }

    @Test
    public void cancelledCredentialClosesTheScreenWithoutTheList() {
        shadowOf(screen).receiveResult(credential.intent, Activity.RESULT_CANCELED, null);
        // A cancelled confirmation finishes the screen and never fills the list.
        assertTrue(screen.isFinishing());
        assertEquals(0, screen.appsContainer.getChildCount());
    }
}
