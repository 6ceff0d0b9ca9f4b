/*
 * Tests the language row of the settings page, reached from the launcher after SettingsPageTest's
 * cleanup. openPicker taps the row, takes the latest dialog and measures and lays out its recycler
 * by hand at 1080 wide, because a RecyclerView has no child rows until it is laid out. row() then
 * finds a language by its text and checked() reads its check mark. Choices are read back from the
 * platform LocaleManager's application locales.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.LocaleManager;
import android.os.LocaleList;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zennotec.launcher.orbitui.R;

/** Job 26: the app language picker of the settings hub (language row, list dialog, chosen row). */
@RunWith(RobolectricTestRunner.class)
public class LanguagePickerTest {

    private SettingsPage page;

    @Before
    public void open() {
        // Runs SettingsPageTest's cleanup on a new instance, so each test here starts from the
        // same cleared state.
        new SettingsPageTest().clean();
        page = SettingsPageTest.openFromLauncher();
    }

    private RecyclerView openPicker() {
        SettingsPageTest.tap(page, R.string.settings_language);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.theme_recycler);
        // A large AT_MOST height lets the list lay out many rows at once, so row() can find
        // languages among its children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The row showing the language name, and whether its check mark is shown. */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (SettingsPageTest.find(row, name) != null) return row;
        }
        // Throws instead of returning null, so a missing language fails with its name.
        throw new AssertionError(name + " not listed");
    }

    private static boolean checked(View row) {
        // The check mark is the row's second child; visible means it is the chosen one.
        return ((android.view.ViewGroup) row).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void choosingALanguageSetsTheAppLocaleAndMarksItNextTime() {
        RecyclerView list = openPicker();
        // 25 entries, System Default among them.
        assertEquals(25, list.getAdapter().getItemCount());
        assertTrue(checked(row(list, "System Default")));
        assertFalse(checked(row(list, "Deutsch")));

        row(list, "Deutsch").performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Choosing Deutsch closes the dialog and sets the application locales to the single tag
        // de.
        assertEquals("de", page.getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags());

        // Opening the picker again rebuilds the list, so the mark now follows the locale just
        // saved.
        list = openPicker();
        assertTrue(checked(row(list, "Deutsch")));
        assertFalse(checked(row(list, "System Default")));
    }

    @Test
    public void regionalLocaleMarksItsLanguageAndSystemDefaultClearsIt() {
        // A regional pt-BR locale, set straight through LocaleManager, still marks the Português
        // row.
        page.getSystemService(LocaleManager.class).setApplicationLocales(LocaleList.forLanguageTags("pt-BR"));
        RecyclerView list = openPicker();
        assertTrue(checked(row(list, "Portugu\u00eas")));

        // System Default clears the application locales, leaving the list empty.
        row(list, "System Default").performClick();
        assertTrue(page.getSystemService(LocaleManager.class).getApplicationLocales().isEmpty());
    }
}
