/*
 * Checks the Play Core in-app update and review paths, and the share-setup row of SettingsPage.
 * The update and review tests launch MainActivity and then swap its update manager or review
 * manager for Play's fakes, so prompts, launches and installs can be observed. The update helper
 * is read by reflection from the "inAppUpdateHelper" field and fed update info through
 * UpdateInfoListener directly. The share test opens SettingsPage over a started launcher and reads
 * the chooser intent from the launcher's shadow.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import update.InAppUpdateHelper;
import update.UpdateInfoListener;
import zennotec.launcher.orbitui.R;

/** Job 7: in-app update and review on Play Core, and "share setup" from settings. */
@RunWith(RobolectricTestRunner.class)
public class UpdateReviewShareTest {

    /** Play's review manager, recording the flows it is asked to show. */
    static final class RecordingReviewManager extends FakeReviewManager {
        /**
         * Number of launchReviewFlow calls, so a test can tell that tapping rate starts the flow
         * exactly once.
         */
        int launched;

        RecordingReviewManager(Activity activity) {
            super(activity);
        }

        @Override
        public Task<Void> launchReviewFlow(Activity activity, ReviewInfo info) {
            // Counted before delegating, so the call is recorded even if the fake's own call
            // throws.
            launched++;
            return super.launchReviewFlow(activity, info);
        }
    }

    @Test
    public void flexibleUpdateIsOfferedAndInstalledOnReturnHome() {
        CoreHarness.fresh(false);
        ActivityController<MainActivity> home = CoreHarness.launch(null);
        MainActivity activity = home.get();
        // ReflectionHelpers reads the private field; the assertSame below checks that the helper
        // is bound to this activity before its manager is swapped.
        InAppUpdateHelper helper = ReflectionHelpers.getField(activity, "inAppUpdateHelper");
        assertSame(activity, helper.activity);
        FakeAppUpdateManager play = new FakeAppUpdateManager(activity);
        // Swapping in FakeAppUpdateManager lets the test script availability, acceptance and
        // download; it has to happen before the listener calls below.
        helper.updateManager = play;

        // The fake reports no update by default, so passing its info to the listener leaves the
        // confirmation dialog hidden.
        new UpdateInfoListener(helper, 1).onSuccess(play.getAppUpdateInfo().getResult());
        assertFalse(play.isConfirmationDialogVisible());            // nothing to update

        // Makes the fake report version code 2 as available; the same listener call now shows the
        // confirmation dialog.
        play.setUpdateAvailable(2);
        new UpdateInfoListener(helper, 1).onSuccess(play.getAppUpdateInfo().getResult());
        assertTrue(play.isConfirmationDialogVisible());
        play.userAcceptsUpdate();
        play.downloadStarts();
        play.downloadCompletes();

        // The downloaded update is only installed when home comes back, so the test pauses,
        // resumes and runs pending work before checking for the install splash.
        home.pause().resume();
        CoreHarness.idle(0);
        assertTrue(play.isInstallSplashScreenVisible());
    }

    @Test
    public void rateNowLaunchesTheReviewFlowOnceAndOpensTheStore() {
        CoreHarness.fresh(false);
        MainActivity activity = CoreHarness.launch(null).get();
        // The review manager already exists after start; the test swaps in the recording fake and
        // takes a ReviewInfo from that fake, so the rate path has one to launch with.
        assertNotNull(activity.reviewManager);                      // requested at start
        RecordingReviewManager play = new RecordingReviewManager(activity);
        activity.reviewManager = play;
        activity.reviewInfo = play.requestReviewFlow().getResult();

        UiHelpers.showRateMeDialog(activity, true);
        Dialog ask = ShadowDialog.getLatestDialog();
        // findText finds the dialog's rate button by its text; one click should both launch the
        // review flow and open a store page with ACTION_VIEW.
        CoreHarness.findText(ask.getWindow().getDecorView(), activity.getString(R.string.rate_prompt_rate)).performClick();
        CoreHarness.idle(0);

        assertEquals(1, play.launched);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // A second call with the same arguments shows no new dialog: getLatestDialog still returns
        // the first one.
        UiHelpers.showRateMeDialog(activity, true);                  // asked once only
        assertSame(ask, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareSetupRowSharesTheStoreLink() {
        MainActivity activity = CoreHarness.start();
        // The launcher is started first and the chooser is later read from its shadow; the 1 s
        // idle gives the settings page time to finish.
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class).setup().get();

        CoreHarness.findText(page.getWindow().getDecorView(), page.getString(R.string.settings_share_setup)).performClick();
        CoreHarness.idle(1000);

        assertTrue(page.isFinishing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text ends in a store details link for this package, "details?id=" followed by
        // the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));
    }
}
