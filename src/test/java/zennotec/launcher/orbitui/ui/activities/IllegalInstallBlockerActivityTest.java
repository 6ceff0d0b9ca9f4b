package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zennotec.launcher.orbitui.ExtrasTests;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Job 38: the illegal-install blocker. MainActivity starts it only for a ".prime" package name that
 * no trusted store installed; this build's name has no ".prime", so the launcher starts normally and
 * the blocker is checked the way MainActivity starts it (new, cleared task). Never destroyed here:
 * its onDestroy ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class IllegalInstallBlockerActivityTest {

    @Test
    public void launcherOfThisPackageIsNotBlocked() throws Exception {
        MainActivity main = ExtrasTests.startLauncher();
        assertNull(ExtrasTests.started(main, IllegalInstallBlockerActivity.class.getName()));
        assertFalse(main.isFinishing());
    }

    @Test
    public void blockerSendsToTheStoreIgnoresBackAndCannotBeLeft() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IllegalInstallBlockerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertNotNull("manifest entry", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        ActivityController<IllegalInstallBlockerActivity> controller = Robolectric.buildActivity(IllegalInstallBlockerActivity.class, intent).setup();
        IllegalInstallBlockerActivity blocker = controller.get();
        for (int id : new int[]{2131297458, 2131297457, 2131296477})
            assertFalse(((android.widget.TextView) blocker.findViewById(id)).getText().toString().isEmpty());

        blocker.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(blocker.isFinishing());

        controller.pause();
        assertTrue("leaving closes the task", blocker.isFinishing());

        blocker.findViewById(2131296477).performClick();
        Intent store = ExtrasTests.started(blocker, Intent.ACTION_VIEW);
        assertEquals("market://details?id=zennotec.launcher.orbitui", store.getDataString());
    }
}
