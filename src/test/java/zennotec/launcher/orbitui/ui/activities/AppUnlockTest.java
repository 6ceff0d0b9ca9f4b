/*
 * Tests app locking in the drawer. Setup installs a fake app "com.b.maps", saves it in the
 * "APP_LOCKER" list and makes the keyguard shadow secure, all before the launcher starts. Each
 * test taps or long-presses that app's first drawer row, which makes the launcher start
 * AppLockerPass or UnLockAppActivity. answerCredential builds that screen, checks that it asked
 * for the device credential and feeds a result back. The outcome is read from the screen's next
 * started activity, its finishing state, a toast and the stored lock list.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.launcher.home.AllAppsFragment;
import zennotec.launcher.orbitui.DrawerScreen;
import zennotec.launcher.orbitui.FakeApps;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.AppPopups;
import zennotec.launcher.orbitui.ui.customs.HomeAppsStore;

/** Job 21: a locked app opens only after the device credential; "unlock" removes the lock after it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FakeApps.Labels.class, FakeApps.Launches.class})
public class AppUnlockTest {

    // The launcher under test; the intents it starts are read from its shadow.
    private MainActivity main;
    // First child of the drawer list, which here shows the only installed app.
    private View row;

    @Before
    public void lockedAppInTheDrawer() throws Exception {
        FakeApps.install("com.b.maps", "com.b.maps.Main", "Maps");
        // Saving the package in "APP_LOCKER" before start is what marks it locked; the last test
        // expects this list to be empty after an unlock.
        new HomeAppsStore(DrawerScreen.app()).saveList("APP_LOCKER", new ArrayList<>(Arrays.asList("com.b.maps")));
        KeyguardManager keyguard = (KeyguardManager) DrawerScreen.app().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        // Both flags are set true before the launcher starts, so the credential screens see a
        // secure device.
        shadowOf(keyguard).setIsDeviceSecure(true);
        main = DrawerScreen.start();
        // Moves the pager to position 2 without animation, then idles so that AllAppsFragment's
        // list has a laid-out child at index 0.
        MainActivity.viewPager.setCurrentItem(2, false);
        DrawerScreen.idle();
        row = AllAppsFragment.appRecyclerView.getChildAt(0);
    }

    /** Starts the screen the launcher asked for and answers its credential prompt. */
    private Activity answerCredential(Intent started, int result) {
        // Chooses the class to build from the started intent's component, so one helper serves
        // both the open-after-credential path and the unlock path.
        Class<? extends Activity> type = started.getComponent().getClassName().equals(AppLockerPass.class.getName())
                ? AppLockerPass.class : UnLockAppActivity.class;
        Activity screen = Robolectric.buildActivity(type, started).setup().get();
        // The screen must already have asked for a result with ACTION_CONFIRM_DEVICE_CREDENTIAL
        // during setup; receiveResult then delivers RESULT_OK or RESULT_CANCELED as if the user
        // had answered.
        ShadowActivity.IntentForResult prompt = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, prompt.intent.getAction());
        shadowOf(screen).receiveResult(prompt.intent, result, null);
        return screen;
    }

    @Test
    public void tapOpensTheAppOnlyAfterTheCredential() {
        DrawerScreen.tap(row);
        Intent pass = shadowOf(main).getNextStartedActivity();
        assertEquals(AppLockerPass.class.getName(), pass.getComponent().getClassName());

        Activity screen = answerCredential(pass, Activity.RESULT_OK);
        // On RESULT_OK the pass screen starts the locked app's package and finishes itself.
        assertEquals("com.b.maps", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wrongCredentialOpensNothing() {
        DrawerScreen.tap(row);
        Activity screen = answerCredential(shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED);
        // The last screen started is still the prompt: the app was not opened.
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
        assertTrue(ShadowToast.showedToast(screen.getString(2131821468)));
    }

    @Test
    public void unlockRowOfTheOptionsRemovesTheLockAfterTheCredential() {
        // The long press opens the app popup, and the cancel touch ends the gesture so the popup
        // stays open; its last item opens the options dialog.
        DrawerScreen.longPress(row);
        DrawerScreen.touch(row, MotionEvent.ACTION_CANCEL);
        ViewGroup menu = (ViewGroup) AppPopups.popupWindow.getContentView();
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.options_list);
        // Item 2 of options_list starts UnLockAppActivity with the package in "package_name".
        options.getChildAt(2).performClick();
        Intent unlock = shadowOf(main).getNextStartedActivity();
        assertEquals(UnLockAppActivity.class.getName(), unlock.getComponent().getClassName());
        assertEquals("com.b.maps", unlock.getStringExtra("package_name"));

        answerCredential(unlock, Activity.RESULT_OK);
        // Once the credential is confirmed, the package is removed and loadList returns an empty
        // list.
        assertEquals(new ArrayList<>(), new HomeAppsStore(main).loadList("APP_LOCKER"));
    }
}
