/*
 * Checks the theme picker opened by the all-apps sort button. Theme cards sit in flowLayout, and
 * clicking one shows a preview dialog whose select button applies the theme. An unpaid user
 * picking text-only gets a premium dialog and keeps the default. Picking the default resets colour
 * 1, saves the choice and restarts MainActivity after a delay. A user set to premium can switch to
 * text-only and its two colours.
 */
package zennotec.launcher.orbitui.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.launcher.home.AllAppsFragment;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.UiHelpers;

/** Job 30: the theme picker, opened from the all-apps header. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {

    private static ThemeActivity open() throws Exception {
        MainActivity main = LooksTests.startLauncher();
        AllAppsFragment.sortButton.performClick();
        return LooksTests.openStarted(main, ThemeActivity.class);
    }

    private static Button selectButton(Dialog dialog) {
        // Relies on the dialog layout: the first child of android.R.id.content is the root view,
        // and its second child is the select button. A layout change would break this cast.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return (Button) content.getChildAt(1);
    }

    @Test
    public void selectTextOnlyNeedsPremiumThenDefaultThemeAppliesAndRestarts() throws Exception {
        ThemeActivity screen = open();
        // Default card, text-only card, then the native-ad slot (app unpaid).
        assertEquals(3, screen.flowLayout.getChildCount());
        View defaultCard = screen.flowLayout.getChildAt(0);
        View textOnlyCard = screen.flowLayout.getChildAt(1);
        assertEquals(defaultCard, screen.selectedItem);
        // The text-only card has one more child, the premium star, so child counts of 2 and 1 tell
        // the two cards apart.
        assertEquals("premium star on text-only only", 2, ((ViewGroup) textOnlyCard).getChildCount());
        assertEquals(1, ((ViewGroup) defaultCard).getChildCount());

        textOnlyCard.performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        selectButton(preview).performClick();
        // A different latest dialog means the premium offer replaced the preview, so neither
        // selectedItem nor text_only_mode may change.
        assertNotSame("prime dialog", preview, ShadowDialog.getLatestDialog());
        assertEquals(defaultCard, screen.selectedItem);
        assertFalse(MainActivity.getSharedPreferences(screen).getBoolean("text_only_mode", false));

        // Colour 1 is set to red first, so the later check proves that selecting the default theme
        // resets it.
        UiHelpers.setColor1(screen, Color.RED);
        defaultCard.performClick();
        Dialog defaultPreview = ShadowDialog.getLatestDialog();
        selectButton(defaultPreview).performClick();
        assertFalse(defaultPreview.isShowing());
        assertEquals("default_theme", MainActivity.getSharedPreferences(screen).getString("selected_theme_string", ""));
        assertEquals(Color.parseColor("#86B7FE"), UiHelpers.getColor1(screen));

        // The looper is idled in two steps to see each stage: after 600 ms the progress bar shows,
        // and after two more seconds the screen finishes and starts MainActivity.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, screen.progressBar.getVisibility());
        ShadowLooper.idleMainLooper(Duration.ofSeconds(2).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
        Intent restart = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void paidUserSwitchesToTextOnlyTheme() throws Exception {
        ThemeActivity screen = open();
        // Premium is switched on after the screen is built, so the gate must be checked at click
        // time, not at creation.
        UiHelpers.setOrbitPrime(screen, true);
        View textOnlyCard = screen.flowLayout.getChildAt(1);
        textOnlyCard.performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        selectButton(preview).performClick();
        assertFalse(preview.isShowing());
        SharedPreferences prefs = MainActivity.getSharedPreferences(screen);
        assertEquals("text_only_theme", prefs.getString("selected_theme_string", ""));
        assertTrue(prefs.getBoolean("text_only_mode", false));
        assertEquals(Color.parseColor("#514A4E"), UiHelpers.getColor1(screen));
        assertEquals(Color.parseColor("#55EA7A"), UiHelpers.getColor2(screen));
        assertEquals(textOnlyCard, screen.selectedItem);
    }
}
