/*
 * Checks the four-slot shortcut bar on the home page. Long-pressing a slot opens a sheet whose two
 * buttons start the app picker or the icon picker for a result. The test feeds a result back
 * through the shadow activity and then reads the per-slot preference keys of the form
 * "bw2_app_<n>_...". Further tests check that a cancelled pick stores nothing, that a slot whose
 * app was removed falls back to the default icon, and what the colour and pulse buttons start.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.VoiceAssistant;
import zennotec.launcher.orbitui.ui.homefrags.AppPickerActivity;
import zennotec.launcher.orbitui.ui.homefrags.IconPickerActivity;

/** Job 13: the shortcut bar's four slots, set from the app picker or the icon-glyph picker. */
@RunWith(RobolectricTestRunner.class)
public class ShortcutBarFragmentTest {

    MainActivity activity;
    ShortcutBarFragment bar;

    @Before
    public void setUp() throws Exception {
        HomeScreen.reset();
        HomeScreen.install("com.example.alpha", "com.example.alpha.Main", "Alpha");
        activity = HomeScreen.start();
        // The bar is read from its static instance once the launcher has started.
        bar = ShortcutBarFragment.instance;
    }

    /** Long-presses the slot and taps one of the two sheet buttons; returns the picker request. */
    private ShadowActivity.IntentForResult pick(int slot, int button) {
        // Slots are numbered 1 to 4, so slot n maps to index n - 1.
        android.widget.ImageView[] icons = {bar.appIcon1, bar.appIcon2, bar.appIcon3, bar.appIcon4};
        icons[slot - 1].performLongClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(button).performClick();
        HomeScreen.idle();
        // The request started for a result is the one that receiveResult answers later.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void slotSetFromTheAppPickerLaunchesThatApp() {
        // As the class name checks show, btnCancel is the sheet button that opens the app picker
        // and btnOk the one that opens the icon picker.
        ShadowActivity.IntentForResult request = pick(1, R.id.btnCancel);
        assertEquals(AppPickerActivity.class.getName(), request.intent.getComponent().getClassName());

        Intent picked = new Intent().putExtra("package_name", "com.example.alpha").putExtra("activity_name", "com.example.alpha.Main");
        // An OK result with package and activity stores the package under bw2_app_1_pkg, and the
        // slot then launches that app.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, picked);
        HomeScreen.idle();
        assertEquals("com.example.alpha", HomeScreen.prefs().getString("bw2_app_1_pkg", null));

        bar.appIcon1.performClick();
        assertEquals("com.example.alpha", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void slotSetFromTheGlyphPickerShowsTheGlyphAndKeepsItsDefaultAction() {
        ShadowActivity.IntentForResult request = pick(4, R.id.btnOk);
        assertEquals(IconPickerActivity.class.getName(), request.intent.getComponent().getClassName());

        // A glyph result sets the slot's icon type to "font" and stores the glyph, and afterwards
        // the icon has no colour filter.
        Intent picked = new Intent().putExtra("icon_unicode", "\uf015").putExtra("icon_is_brand", false);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, picked);
        HomeScreen.idle();
        assertEquals("font", HomeScreen.prefs().getString("bw2_app_4_icon_type", null));
        assertEquals("\uf015", HomeScreen.prefs().getString("bw2_app_4_icon_unicode", null));
        assertNull(bar.appIcon4.getColorFilter());
    }

    @Test
    public void cancelledPickerChangesNothing() {
        ShadowActivity.IntentForResult request = pick(2, R.id.btnCancel);
        // A cancelled result with no data leaves the slot's key unset.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        HomeScreen.idle();
        assertNull(HomeScreen.prefs().getString("bw2_app_2_pkg", null));
    }

    @Test
    public void appNoLongerInstalledFallsBackToTheDefaultIcon() {
        // While the app is installed the slot shows something other than ic_palette; after the
        // package is removed, a refresh falls back to ic_palette.
        HomeScreen.prefs().edit().putString("bw2_app_3_pkg", "com.example.alpha").putString("bw2_app_3_act", "com.example.alpha.Main").commit();
        bar.refreshShortcuts();
        assertNotEquals(R.drawable.ic_palette, shadowOf(bar.appIcon3.getDrawable()).getCreatedFromResId());

        shadowOf(HomeScreen.app().getPackageManager()).removePackage("com.example.alpha");
        bar.refreshShortcuts();
        assertEquals(R.drawable.ic_palette, shadowOf(bar.appIcon3.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void colourAndPulseButtonsSearchTheWebAndOpenTheAssistant() {
        // The colour button opens a web page and the pulse view starts the voice assistant.
        bar.colorButton.performClick();
        assertEquals(Uri.parse("http://www.google.com"), shadowOf(activity).getNextStartedActivity().getData());
        bar.pulseView.performClick();
        assertEquals(VoiceAssistant.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
