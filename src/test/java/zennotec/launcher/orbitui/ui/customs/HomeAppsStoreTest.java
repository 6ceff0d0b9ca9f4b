/*
 * Checks that HomeAppsStore gives back a saved list under the same key and in the same order, even
 * to a new instance, and that a missing key or unparsable stored text loads as an empty list
 * instead of throwing.
 */
package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home slots' app lists survive a save and load through the default preferences; bad text loads empty. */
@RunWith(RobolectricTestRunner.class)
public class HomeAppsStoreTest {

    @Test
    public void savedListLoadsBackInOrderAndUnknownKeyIsEmpty() {
        HomeAppsStore store = new HomeAppsStore(RuntimeEnvironment.getApplication());
        // A key that was never written loads as an empty list, not null.
        assertTrue(store.loadList("home_apps").isEmpty());

        store.saveList("home_apps", new ArrayList<>(Arrays.asList("com.a/.Main", "folder:Games", "com.b/.B")));
        // A second instance reads the list back, which shows the data lives in preferences and not
        // in a field of the first store.
        ArrayList loaded = new HomeAppsStore(RuntimeEnvironment.getApplication()).loadList("home_apps");
        assertEquals(Arrays.asList("com.a/.Main", "folder:Games", "com.b/.B"), loaded);
    }

    @Test
    public void unreadableStoredTextLoadsAsEmpty() {
        HomeAppsStore store = new HomeAppsStore(RuntimeEnvironment.getApplication());
        // Writes a truncated array text straight into the store's prefs so that parsing fails on
        // load.
        store.prefs.edit().putString("home_apps_list", "[\"cut off").commit();
        assertTrue(store.loadList("home_apps_list").isEmpty());
    }
}
