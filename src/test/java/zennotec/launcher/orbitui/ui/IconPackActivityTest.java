/*
 * Tests IconPackActivity as reached from the DIY menu: the launcher is started, customise mode is
 * turned on and the menu's second tile starts the screen. The tests work its shape tiles, adaptive
 * switch, size bar, pack picker and corner dialog, and read results from the preferences,
 * UiHelpers and the shadows of dialogs, toasts and started activities. Free and paid users take
 * different paths: an unpaid user gets an upgrade dialog for premium shapes, third-party packs and
 * custom corners. A paid user in the text-only theme is first shown a warning.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.launcher.home.MenuFragment;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.LooksTests;

/** Job 31: icon pack, size and shape screen, opened from the DIY menu's "colour scheme" tile. */
@RunWith(RobolectricTestRunner.class)
public class IconPackActivityTest {

    private static IconPackActivity open() throws Exception {
        return open(false);
    }

    /** paidTextOnly: a paid user whose launcher is in the text-only theme. */
    private static IconPackActivity open(boolean paidTextOnly) throws Exception {
        MainActivity main = LooksTests.startLauncher();
        // The paid flag and text-only theme are set after the launcher starts but before customise
        // mode opens the screen, so the screen sees both when it is created.
        if (paidTextOnly) {
            UiHelpers.setOrbitPrime(main, true);
            MainActivity.getSharedPreferences(main).edit().putBoolean("text_only_mode", true).commit();
        }
        // Lets the menu's posted work run for 600 ms before its static tile container is used.
        main.diyModeOnOff(main, true);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Tile 1 of the static MenuFragment.tileContainer starts the icon screen.
        MenuFragment.tileContainer.getChildAt(1).performClick();
        return LooksTests.openStarted(main, IconPackActivity.class);
    }

    @Test
    public void shapeSizeAndPackChoicesAreSavedAndAppliedOnLeaving() throws Exception {
        LooksTests.installApp("org.example.iconpack", "Neon Icons", "org.example.iconpack.Main", "org.adw.launcher.THEMES", null);
        IconPackActivity screen = open();
        // On open the screen builds thirteen shape tiles and four preview icons.
        assertEquals(13, screen.iconsContainer.getChildCount());
        assertEquals(4, screen.previewContainer.getChildCount());

        // The first shape is free, so one click saves 0//80//80//80//80 at once.
        screen.iconsContainer.getChildAt(0).performClick(); // first shape, free
        assertEquals("0//80//80//80//80", MainActivity.getSharedPreferences(screen).getString("adaptive_shape_string", ""));
        screen.adaptiveSwitch.performClick();
        assertTrue(MainActivity.getSharedPreferences(screen).getBoolean("is_adaptive_icon", false));
        // Moving the size bar to 17 saves the progress as the text 17 under HOME_APPS_SIZE right
        // away.
        screen.sizeSeekBar.setProgress(17);
        assertEquals("17", MainActivity.getSharedPreferences(screen).getString("HOME_APPS_SIZE", ""));

        // Pack picker: "Default - reset", the installed pack, "get more".
        screen.selectorButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup rows = picker.findViewById(R.id.shortcut_list_container);
        // Three rows: Default - reset at 0, the installed pack at 1, and get more at 2.
        assertEquals(3, rows.getChildCount());
        // For an unpaid user, picking the pack opens a new dialog, the upgrade offer, and the pack
        // name stays default_app.
        rows.getChildAt(1).performClick(); // "Neon Icons"
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNotSame("an unpaid user is offered the upgrade", picker, ShadowDialog.getLatestDialog());
        assertEquals("default_app", UiHelpers.getIconPackName(screen));
        // The get-more row starts a store search for free icon packs through a market URI.
        rows.getChildAt(2).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent store = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("market://search?q=icon pack free"), store.getData());

        // Leaving the screen applies the changes.
        screen.onStop();
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.shorly_applying_icons)));
    }

    @Test
    public void premiumShapesAndCustomCornersNeedTheUpgrade() throws Exception {
        IconPackActivity screen = open();
        Dialog before = ShadowDialog.getLatestDialog();
        // For an unpaid user, a premium tile opens a new dialog, saves no shape and leaves
        // applyOnStop false.
        screen.iconsContainer.getChildAt(6).performClick(); // "0//60//60//60//0", premium
        assertNotSame(before, ShadowDialog.getLatestDialog());
        assertEquals("", MainActivity.getSharedPreferences(screen).getString("adaptive_shape_string", ""));
        assertFalse(screen.applyOnStop);

        // Apply opens the corner dialog; an unpaid close opens yet another dialog while the corner
        // dialog stays shown and no shape is saved.
        screen.applyButton.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog corners = ShadowDialog.getLatestDialog();
        assertTrue(corners.isShowing());
        corners.findViewById(R.id.closeSetting).performClick();
        assertNotSame(corners, ShadowDialog.getLatestDialog());
        assertTrue("nothing saved, corner dialog stays", corners.isShowing());
        assertEquals("", MainActivity.getSharedPreferences(screen).getString("adaptive_shape_string", ""));
    }

    @Test
    public void paidUserPicksPackResetsItAndSavesCustomCorners() throws Exception {
        LooksTests.installApp("org.example.iconpack", "Neon Icons", "org.example.iconpack.Main", "org.adw.launcher.THEMES", null);
        IconPackActivity screen = open(true);
        // Text-only theme: a warning that icons break that layout, offering the theme picker.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        screen.selectorButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ViewGroup) picker.findViewById(R.id.shortcut_list_container)).getChildAt(1).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(picker.isShowing());
        assertEquals("org.example.iconpack", UiHelpers.getIconPackName(screen));
        assertEquals("Neon Icons", screen.appLabel.getText().toString());

        // "Default - reset" goes back to the system icons and drops per-app custom icons.
        new zennotec.launcher.orbitui.ui.customs.HomeAppsStore(screen).putList(UiHelpers.customIconsKey,
                new java.util.ArrayList<>(java.util.Collections.singletonList("Camera//org.example.iconpack//5")));
        // A custom icon entry is stored first so the reset can be seen to clear it; row 0, Default
        // - reset, then sets default_app and empties the custom icons list.
        screen.selectorButton.performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.shortcut_list_container)).getChildAt(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("default_app", UiHelpers.getIconPackName(screen));
        assertEquals(0, UiHelpers.getCustomIconsList(screen).size());

        screen.applyButton.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog corners = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) corners.findViewById(R.id.square)).setChecked(true);
        ((android.widget.SeekBar) corners.findViewById(R.id.drawerTileInnerPaddingLeft)).setProgress(20);
        ((android.widget.SeekBar) corners.findViewById(R.id.topRight)).setProgress(30);
        ((android.widget.SeekBar) corners.findViewById(R.id.bottomRight)).setProgress(40);
        ((android.widget.SeekBar) corners.findViewById(R.id.bottomLeft)).setProgress(50);
        corners.findViewById(R.id.closeSetting).performClick();
        // Closing saves 1//20//30//40//50: 1 with square checked, then the four bars in the order
        // drawerTileInnerPaddingLeft, topRight, bottomRight, bottomLeft.
        assertEquals("1//20//30//40//50", MainActivity.getSharedPreferences(screen).getString("adaptive_shape_string", ""));
        assertFalse(corners.isShowing());
        // A paid close also starts MainActivity again, recorded as the next started activity.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The warning, still open since the start, is answered with its No button, which closes it
        // and starts ThemeActivity.
        LooksTests.clickText(warning.getWindow().getDecorView(), screen.getString(R.string.new_icons_break_layout_no));
        assertFalse(warning.isShowing());
        assertEquals(zennotec.launcher.orbitui.ui.activities.ThemeActivity.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
