/*
 * Checks the quick settings panel that can be chosen as the widget below the home page. Setup
 * resets state, sets the media stream to 12 out of 15, opens settings, confirms that no panel is
 * attached yet, then picks the quick settings option in the bottom widget dialog and waits for the
 * panel. The tests then use the panel's static views and its audio manager to check the volume
 * arc, the ringer long presses, and the voice and lock buttons.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.SettingsPageTest;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;

/** Job 24: the quick settings widget below home, chosen in settings: ringer, lock, voice buttons. */
@RunWith(RobolectricTestRunner.class)
public class QuickSettingsFragmentTest {

    /**
     * Settings page opened in setup; panel is the quick settings fragment found after the choice
     * is made.
     */
    private SettingsPage page;
    private QuickSettingsFragment panel;

    @Before
    public void chooseQuickSettings() {
        new SettingsPageTest().clean();
        AudioManager audio = (AudioManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // A maximum of 15 and a volume of 12 give the arc 12 / 15 = 80 percent, which the first
        // test expects.
        shadowOf(audio).setStreamMaxVolume(15);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
        page = SettingsPageTest.openFromLauncher();
        // Confirms the panel only appears as a result of the choice made below.
        assertTrue(SettingsPageTest.fragment(SettingsPageTest.launcher.getSupportFragmentManager(), QuickSettingsFragment.class) == null);
        SettingsPageTest.tap(page, R.string.settings_bottom_widget);
        // type_one is the quick settings choice in the dialog; its label is checked before it is
        // clicked.
        RadioButton quick = ShadowDialog.getLatestDialog().findViewById(R.id.type_one);
        assertEquals(page.getString(R.string.bottom_widget_quick_settings), quick.getText().toString());
        quick.performClick();
        SettingsPageTest.idle(400);
        panel = SettingsPageTest.fragment(SettingsPageTest.launcher.getSupportFragmentManager(), QuickSettingsFragment.class);
        assertNotNull("quick settings shown below home", panel);
    }

    @Test
    public void volumeArcShowsTheMediaVolumeAndADragSetsIt() {
        // Progress and label are both percentages of the stream maximum: 12 of 15 is 80.
        assertEquals(80, QuickSettingsFragment.arcSeekBar.getProgress());
        assertEquals("80%", QuickSettingsFragment.volumeText.getText().toString());
        // A touch at the top of the arc is its middle: half of 15, rounded.
        long now = android.os.SystemClock.uptimeMillis();
        int width = QuickSettingsFragment.arcSeekBar.getWidth();
        QuickSettingsFragment.arcSeekBar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, width / 2f, 0, 0));
        // After the touch the stream is at 8 of 15, which is 53.3 percent and shows as "53%".
        assertEquals(8, panel.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("53%", QuickSettingsFragment.volumeText.getText().toString());
    }

    @Test
    public void ringerLongPressNeedsDndAccessThenSetsTheMode() {
        // Without notification policy access, the long press shows a dialog instead of changing
        // the mode.
        QuickSettingsFragment.silentImage.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.dialogTitleText));
        assertTrue(dialog.isShowing());

        NotificationManager nm = (NotificationManager) panel.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Once access is granted, each long press sets its ringer mode directly.
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        QuickSettingsFragment.vibrateImage.performLongClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, panel.audioManager.getRingerMode());
        QuickSettingsFragment.silentImage.performLongClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, panel.audioManager.getRingerMode());
    }

    @Test
    public void voiceButtonOpensTheAssistantAndLockAsksForTheService() {
        // modeImage7 starts the voice assistant; for modeImage6 a new dialog must show, and
        // comparing against the latest dialog before the tap stops an older one from passing.
        panel.modeImage7.performClick();
        SettingsPageTest.assertOpened(SettingsPageTest.launcher, VoiceAssistant.class);
        Dialog before = ShadowDialog.getLatestDialog();
        panel.modeImage6.performClick();
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
    }
}
