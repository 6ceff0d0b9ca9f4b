package zennotec.launcher.orbitui.ui.customs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home slots' app lists survive a save and load through the default preferences. */
@RunWith(RobolectricTestRunner.class)
public class HomeAppsStoreTest {

    @Test
    public void savedListLoadsBackInOrderAndUnknownKeyIsEmpty() {
        HomeAppsStore store = new HomeAppsStore(RuntimeEnvironment.getApplication());
        assertTrue(store.loadList("home_apps").isEmpty());

        store.saveList("home_apps", new ArrayList<>(Arrays.asList("com.a/.Main", "folder:Games", "com.b/.B")));
        ArrayList loaded = new HomeAppsStore(RuntimeEnvironment.getApplication()).loadList("home_apps");
        assertEquals(Arrays.asList("com.a/.Main", "folder:Games", "com.b/.B"), loaded);
    }
}
