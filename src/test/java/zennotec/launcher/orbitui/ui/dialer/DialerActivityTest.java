/*
 * Tests DialerActivity as the launcher opens it: openDialer starts MainActivity, taps
 * HomeFragment2.shortcutIcon3 and picks up the started activity. DialerFragment's keys write into
 * numberDisplay, and the call button sends that text in an ACTION_DIAL intent. With two active
 * subscriptions, the SIM switcher appears once READ_PHONE_STATE is granted and stores the choice
 * under SELECTED_SIM. The contacts page, pager item 1, reads a provider registered under the
 * com.android.contacts authority, or shows a permission prompt when READ_CONTACTS is missing.
 */
package zennotec.launcher.orbitui.ui.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import app.dialer.ContactsFragment;
import app.dialer.DialerFragment;
import app.launcher.home.HomeFragment2;
import zennotec.launcher.orbitui.ExtrasTests;
import zennotec.launcher.orbitui.ui.MainActivity;

/** Job 34: the dial pad, the SIM switcher and the speed-dial contacts, opened from the home tile. */
@RunWith(RobolectricTestRunner.class)
public class DialerActivityTest {

    /** Contacts provider stand-in: one starred contact. */
    public static final class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns the same single row for every query, whatever the uri, selection or order.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor uses the caller's projection, and addRow throws unless that projection
            // has exactly three columns, so the id 42, the name and null line up with the columns
            // the fragment asks for.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{42L, "Ada Lovelace", null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static DialerActivity openDialer() throws Exception {
        MainActivity main = ExtrasTests.startLauncher();
        HomeFragment2.shortcutIcon3.performClick();
        // The 500 ms of looper time lets the tap's work finish before the started DialerActivity
        // is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return ExtrasTests.openStarted(main, DialerActivity.class);
    }

    /**
     * Clicks key the given number of times in a row.
     */
    private static void press(View key, int times) {
        for (int i = 0; i < times; i++) {
            key.performClick();
        }
    }

    @Test
    public void keysBuildTheNumberAndCallOpensTheDialer() throws Exception {
        DialerActivity dialer = openDialer();
        DialerFragment pad = dialer.dialerFragment;
        pad.digit1Button.performClick();
        pad.digit0Button.performClick();
        pad.hashButton.performClick();
        pad.digit9Button.performClick();
        pad.backspaceButton.performClick();
        // Pressing 1, 0, #, 9 and then backspace leaves 10#, so backspace removes only the last
        // character.
        assertEquals("10#", pad.numberDisplay.getText().toString());

        pad.callButton.performClick();
        // The dialled text comes back as the data URI's scheme-specific part.
        assertEquals("10#", ExtrasTests.started(dialer, Intent.ACTION_DIAL).getData().getSchemeSpecificPart());
    }

    @Test
    public void numberStopsAtSeventeenAndLongPressClearsIt() throws Exception {
        DialerFragment pad = openDialer().dialerFragment;
        // Twenty presses of star stop at 17 characters, so presses past the limit are ignored.
        press(pad.starButton, 20);
        assertEquals(17, pad.numberDisplay.length());
        // A long press on backspace clears the whole number at once.
        pad.backspaceButton.performLongClick();
        assertEquals("", pad.numberDisplay.getText().toString());
        pad.callButton.performClick();
        // With an empty number, the call button starts no dial intent.
        assertNull(ExtrasTests.started(pad.getActivity(), Intent.ACTION_DIAL));
    }

    @Test
    public void twoSimsShowTheSwitcherOnceThePhoneStateIsGrantedAndItTogglesTheSlot() throws Exception {
        // Two active subscriptions in slots 0 and 1 make the device dual-SIM for the dialer.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setSimSlotIndex(1).buildSubscriptionInfo());
        DialerActivity dialer = openDialer();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(dialer).getLastRequestedPermission();
        // The dialer requests READ_PHONE_STATE with code 125; Robolectric does not answer
        // permission requests itself, so the test grants the permission and replays the result by
        // hand.
        assertEquals(125, asked.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        dialer.onRequestPermissionsResult(125, asked.requestedPermissions, new int[]{0});

        DialerFragment pad = dialer.dialerFragment;
        assertEquals(View.VISIBLE, pad.simSwitcher.getVisibility());
        // Labels and the saved SELECTED_SIM value are 1 and 2, not slot indices, and each tap
        // toggles between them.
        assertEquals("1", pad.simLabel.getText().toString());
        pad.simSwitcher.performClick();
        assertEquals("2", pad.simLabel.getText().toString());
        assertEquals(2, MainActivity.getSharedPreferences(pad.activity).getInt("SELECTED_SIM", 0));
        pad.simSwitcher.performClick();
        assertEquals(1, MainActivity.getSharedPreferences(pad.activity).getInt("SELECTED_SIM", 0));
    }

    @Test
    public void starredContactIsATileThatOpensTheContact() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers Contacts under com.android.contacts so the fragment's contact queries reach
        // it.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        DialerActivity dialer = openDialer();
        // Switches to the contacts page without animation and idles so the page can query the
        // provider and build its tiles.
        dialer.pager.setCurrentItem(1, false);
        ExtrasTests.idle();

        // permissionPrompt and contactsList are static fields of ContactsFragment, read here
        // without a fragment instance.
        assertEquals(View.GONE, ContactsFragment.permissionPrompt.getVisibility());
        ViewGroup tile = (ViewGroup) ContactsFragment.contactsList.getChildAt(0);
        // Each tile is a ViewGroup with the name as its second child.
        assertEquals("Ada Lovelace", ((android.widget.TextView) tile.getChildAt(1)).getText().toString());
        tile.performClick();
        // After 200 ms of looper time the tap has started a view intent whose URI ends with the
        // provider row's id, 42.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent open = Shadows.shadowOf(dialer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content://com.android.contacts/contacts/42", open.getDataString());
    }

    @Test
    public void withoutContactsPermissionThePromptAsksForIt() throws Exception {
        DialerActivity dialer = openDialer();
        dialer.pager.setCurrentItem(1, false);
        ExtrasTests.idle();
        assertEquals(View.VISIBLE, ContactsFragment.permissionPrompt.getVisibility());
        ContactsFragment.permissionPrompt.performClick();
        // Tapping the prompt requests READ_CONTACTS.
        assertEquals(Manifest.permission.READ_CONTACTS, Shadows.shadowOf(dialer).getLastRequestedPermission().requestedPermissions[0]);
    }
}
