/*
 * Exercises IconPackActivity2 in two ways. open() reaches it as a user would: a fake pack
 * answering the org.adw.launcher.THEMES action is installed, the launcher is started, its search
 * button opens the settings page, and the icon shape row starts the screen. The later tests
 * instead seed saved state and build the screen directly, to check which mode it opens in. Results
 * are read back from the preferences returned by MainActivity.getSharedPreferences and from
 * UiHelpers' icon pack name, so the saved keys, not the views, decide each check.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.launcher.home.AllAppsFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.LooksTests;

/** Job 31: the icon style screen, opened from the settings row "Icon shape". */
@RunWith(RobolectricTestRunner.class)
public class IconPackActivity2Test {

    private static IconPackActivity2 open() throws Exception {
        // The pack is installed before the launcher starts, which makes it the single entry the
        // pack picker lists later.
        LooksTests.installApp("org.example.iconpack", "Neon Icons", "org.example.iconpack.Main", "org.adw.launcher.THEMES", null);
        MainActivity main = LooksTests.startLauncher();
        AllAppsFragment.searchButton.performClick();
        SettingsPage settings = LooksTests.openStarted(main, SettingsPage.class);
        LooksTests.clickText(settings.getWindow().getDecorView(), settings.getString(R.string.settings_icon_shape));
        // Lets work posted by the row's click run before openStarted looks for the started screen.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return LooksTests.openStarted(settings, IconPackActivity2.class);
    }

    @Test
    public void chooseShapeThenThirdPartyPackAndApply() throws Exception {
        IconPackActivity2 screen = open();
        SharedPreferences prefs = MainActivity.getSharedPreferences(screen);
        // Apply stays hidden until something changes; toggling the adaptive switch is enough to
        // show it.
        assertEquals(View.GONE, screen.applyButton.getVisibility());
        screen.adaptiveSwitch.performClick();
        assertEquals(View.VISIBLE, screen.applyButton.getVisibility());
        // Seven shape tiles. The saved value is split by //: on the other icon screen, square with
        // corner bars at 20, 30, 40 and 50 saved 1//20//30//40//50, so Circle here is 0 followed
        // by four values of 90.
        assertEquals(7, screen.shapeContainer.getChildCount());
        screen.shapeContainer.getChildAt(0).performClick(); // Circle
        assertEquals("0//90//90//90//90", prefs.getString("adaptive_shape_string", ""));

        // No pack chosen yet: the third-party button opens the pack picker at once.
        screen.thirdPartyOption.performClick();
        // With no pack saved, one click both shows the third-party options and opens the picker,
        // which lists only the installed pack.
        assertEquals(View.VISIBLE, screen.thirdPartyOptions.getVisibility());
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView packs = picker.findViewById(R.id.recyclerView);
        assertEquals(1, packs.getAdapter().getItemCount());
        LooksTests.row(packs, 0).performClick();
        // Picking the row closes the picker and puts the pack's label on the screen.
        assertFalse(picker.isShowing());
        assertEquals("Neon Icons", screen.thirdPartyName.getText().toString());

        // Apply stores the pack as the icon pack, sets user_icon_override, leaves is_adaptive_icon
        // false and finishes the screen.
        screen.applyButton.performClick();
        assertEquals("org.example.iconpack", UiHelpers.getIconPackName(screen));
        assertTrue(prefs.getBoolean("user_icon_override", false));
        assertFalse(prefs.getBoolean("is_adaptive_icon", true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void orbitIconsSendUnpaidUserToUpgradeWithoutSaving() throws Exception {
        IconPackActivity2 screen = open();
        // Without the paid flag, choosing Orbit turns Apply into the unlock button.
        screen.orbitOption.performClick();
        assertEquals(screen.getString(R.string.unlock_features), screen.applyButton.getText().toString());
        // Apply then starts NewBillingPage instead of saving, so line_icons_mode is not written
        // and the screen stays open.
        screen.applyButton.performClick();
        Intent upgrade = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(NewBillingPage.class.getName(), upgrade.getComponent().getClassName());
        assertFalse(MainActivity.getSharedPreferences(screen).contains("line_icons_mode"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void savedChoiceDecidesTheOpeningModeAndPaidOrbitApplies() throws Exception {
        // Built straight from saved state, with only a pack saved, the screen opens in THIRD_PARTY
        // mode and shows the pack label.
        LooksTests.freshProcess();
        LooksTests.installApp("org.example.iconpack", "Neon Icons", "org.example.iconpack.Main", "org.adw.launcher.THEMES", null);
        UiHelpers.setIconPackName(RuntimeEnvironment.getApplication(), "org.example.iconpack");
        IconPackActivity2 saved = Robolectric.buildActivity(IconPackActivity2.class).setup().get();
        assertEquals("THIRD_PARTY", saved.iconMode);
        assertEquals("Neon Icons", saved.thirdPartyName.getText().toString());

        // Line icons win over a saved pack; a paid user can apply them, which drops the pack.
        SharedPreferences prefs = MainActivity.getSharedPreferences(saved);
        // With both a pack and line_icons_mode saved, the screen opens in ORBIT mode; for a paid
        // user its button reads Apply.
        prefs.edit().putBoolean("line_icons_mode", true).commit();
        UiHelpers.setOrbitPrime(saved, true);
        IconPackActivity2 orbit = Robolectric.buildActivity(IconPackActivity2.class).setup().get();
        assertEquals("ORBIT", orbit.iconMode);
        assertEquals(orbit.getString(R.string.apply), orbit.applyButton.getText().toString());
        orbit.adaptiveSwitch.performClick();
        // Applying Orbit keeps line icons on, saves the switched adaptive state as true and resets
        // the pack name to default_app.
        orbit.applyButton.performClick();
        assertTrue(prefs.getBoolean("line_icons_mode", false));
        assertTrue(prefs.getBoolean("is_adaptive_icon", false));
        assertEquals("default_app", UiHelpers.getIconPackName(orbit));
        assertTrue(orbit.isFinishing());
    }

    @Test
    public void theChosenModeIsWhatApplySaves() throws Exception {
        LooksTests.freshProcess();
        LooksTests.installApp("org.example.iconpack", "Neon Icons", "org.example.iconpack.Main", "org.adw.launcher.THEMES", null);
        UiHelpers.setIconPackName(RuntimeEnvironment.getApplication(), "org.example.iconpack");
        IconPackActivity2 screen = Robolectric.buildActivity(IconPackActivity2.class).setup().get();
        // The mode picked on screen wins over the saved one: Default, clicked after opening on a
        // pack, sets the name back to default_app.
        screen.defaultOption.performClick();
        screen.applyButton.performClick();
        assertEquals("Default after a pack: the pack is dropped", "default_app", UiHelpers.getIconPackName(screen));

        // The paid flag is set before the second screen is built, so its Orbit option applies
        // instead of offering the upgrade.
        UiHelpers.setOrbitPrime(screen, true);
        IconPackActivity2 again = Robolectric.buildActivity(IconPackActivity2.class).setup().get();
        again.orbitOption.performClick();
        again.applyButton.performClick();
        assertTrue("Orbit turns line icons on", MainActivity.getSharedPreferences(again).getBoolean("line_icons_mode", false));
    }
}
