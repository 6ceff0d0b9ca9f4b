/*
 * Opens each DIY menu page from the launcher's settings page and checks that its controls write
 * the expected preference keys and change the home screen. Each test resets state with the shared
 * settings test's clean step. openPage then taps a settings row, expects settings to finish,
 * pauses and resumes the launcher, and waits for the menu fragment and the requested page to
 * attach. The launcher, its controller and the fragment lookups are static members of
 * SettingsPageTest, so openFromLauncher must run before any of them is read.
 */
package app.launcher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.SettingsPageTest;
import zennotec.launcher.orbitui.ui.UiHelpers;
import zennotec.launcher.orbitui.ui.activities.FakeActivity;

/** Job 23: the DIY menu pages, opened from a settings row on the way back home. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    /**
     * Handle on the "Mypref" preferences file, which the assertions read to confirm what each page
     * stored.
     */
    private SharedPreferences prefs;

    @Before
    public void clean() {
        // Reuses the settings test's reset so every test here starts from the same launcher and
        // preference state.
        new SettingsPageTest().clean();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Mypref", Context.MODE_PRIVATE);
    }

    /** Taps the settings row, goes back home (resume) and returns the DIY page that opened. */
    private static <T extends Fragment> T openPage(int row, Class<T> page) {
        // Opening settings sets the static launcher and controller that the later steps read, so
        // this call has to come first.
        SettingsPage settings = SettingsPageTest.openFromLauncher();
        SettingsPageTest.tap(settings, row);
        // The row is expected to close settings, because the page only appears once the launcher
        // is back in front.
        assertTrue(settings.isFinishing());
        // The pause and resume is what brings the requested page up; the 1500 ms idle lets its
        // transitions finish before the lookups.
        SettingsPageTest.launcherController.pause().resume();
        SettingsPageTest.idle(1500);
        MainActivity main = SettingsPageTest.launcher;
        // Both the menu host and the specific page must be attached; a missing page fails with its
        // class name in the message.
        assertNotNull("DIY menu", SettingsPageTest.fragment(main.getSupportFragmentManager(), MenuFragment.class));
        T shown = SettingsPageTest.fragment(main.getSupportFragmentManager(), page);
        assertNotNull(page.getSimpleName() + " shown", shown);
        return shown;
    }

    /**
     * Finds a menu tile by its visible label text and returns the label's parent, which is the
     * view the tests click.
     */
    private static View tile(int label) {
        MainActivity main = SettingsPageTest.launcher;
        View tile = SettingsPageTest.find(MenuFragment.tileContainer, main.getString(label));
        return (View) tile.getParent();
    }

    @Test
    public void returnAnimationRowOpensItsPageAndTheMenuLeadsToPulse() {
        ReturnAnimFragment anim = openPage(R.string.settings_diy_return_anim, ReturnAnimFragment.class);
        // With nothing stored, option 1 is checked; picking option 4 stores 4 under
        // which_return_anim and starts FakeActivity.
        assertTrue("option 1 unless chosen", anim.option1Button.isChecked());
        anim.option4Button.performClick();
        assertEquals(4, prefs.getInt("which_return_anim", 1));
        SettingsPageTest.assertOpened(SettingsPageTest.launcher, FakeActivity.class);

        // The data tile leads to the pulse page; pulse starts on, and one tap stores false and
        // hides the pulse settings layout.
        tile(R.string.data).performClick();
        SettingsPageTest.idle(600);
        PulseSettingsFragment pulse = SettingsPageTest.fragment(SettingsPageTest.launcher.getSupportFragmentManager(), PulseSettingsFragment.class);
        assertNotNull("pulse page", pulse);
        assertTrue(pulse.pulseToggle.isChecked());
        pulse.pulseToggle.performClick();
        assertFalse(prefs.getBoolean("pulse_on_off", true));
        assertEquals(View.GONE, pulse.pulseLayout.getVisibility());
    }

    @Test
    public void colourPresetsApplySaveAndDelete() {
        ColorSettingsFragment colours = openPage(R.string.settings_diy_colors, ColorSettingsFragment.class);
        ViewGroup cards = colours.appListContainer;
        // Count of built-in preset cards, so the later counts can check that one card is added and
        // then removed.
        int builtIn = cards.getChildCount();
        cards.getChildAt(0).performClick();
        // Tapping the first built-in card sets colour 1 to this value.
        assertEquals(0xFF4BA1D0, UiHelpers.getColor1(colours.activity));

        // No user presets exist yet; the last child of the header is the button that saves the
        // current colours.
        assertEquals("", prefs.getString("user_color_presets", ""));
        ViewGroup header = (ViewGroup) colours.toolbarContainer.getChildAt(0);
        header.getChildAt(header.getChildCount() - 1).performClick();
        String saved = prefs.getString("user_color_presets", "");
        // A saved preset is three uppercase hex colours joined by "//", starting with the colour
        // just applied, and its card is added to the list.
        assertTrue(saved, saved.matches("#4BA1D0//#[0-9A-F]{6}//#[0-9A-F]{6}"));
        assertEquals(builtIn + 1, cards.getChildCount());

        // The saved card comes first; its corner button asks before deleting.
        ((ViewGroup) cards.getChildAt(0)).getChildAt(1).performClick();
        // Confirming the dialog removes the preset from preferences and its card from the list;
        // idle(0) runs the queued work first.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsPageTest.idle(0);
        // The default "x" makes this check fail if the key were removed, so it proves the key is
        // written back as an empty string.
        assertEquals("", prefs.getString("user_color_presets", "x"));
        assertEquals(builtIn, cards.getChildCount());
    }

    @Test
    public void fontsPageListsSixteenSamples() {
        FontSamplesFragment fonts = openPage(R.string.settings_diy_fonts, FontSamplesFragment.class);
        // The adapter holds 16 samples, and at least one row must be laid out.
        assertEquals(16, fonts.recyclerView.getAdapter().getItemCount());
        assertTrue(fonts.recyclerView.getChildCount() > 0);
    }

    @Test
    public void slidingEffectIsStoredAndSetOnTheHomePager() {
        HomeSlidingFragment sliding = openPage(R.string.settings_diy_sliding, HomeSlidingFragment.class);
        // The effect container's second child is the radio group, and the button with id 3 in it
        // is the cube effect.
        RadioGroup group = (RadioGroup) sliding.effectContainer.getChildAt(1);
        RadioButton cube = group.findViewById(3);
        assertEquals("CubeInTransformer", cube.getText().toString());
        cube.performClick();
        assertEquals("CubeInTransformer", prefs.getString("homesliding", ""));
        // The choice is stored under homesliding as the transformer's class name and applied to
        // the home pager at once, read here from the pager's private mPageTransformer field.
        Object transformer = ReflectionHelpers.getField(MainActivity.viewPager, "mPageTransformer");
        assertEquals("CubeInTransformer", transformer.getClass().getSimpleName());
    }

    @Test
    public void homeAppsPageSwitchesToHoneycombAndHidesTheCircleOptions() {
        HomeSettingsFragment home = openPage(R.string.settings_diy_home_apps, HomeSettingsFragment.class);
        // Circle is the default layout; choosing honeycomb stores "honey comb" and hides the
        // circle-only options.
        assertTrue("circle unless chosen", home.circleButton.isChecked());
        assertEquals(View.VISIBLE, home.circleOptionsLayout.getVisibility());
        home.honeyCombButton.performClick();
        assertEquals("honey comb", prefs.getString("home_apps_layout", ""));
        assertEquals(View.GONE, home.circleOptionsLayout.getVisibility());
    }
}
