/*
 * Tests NewBillingPage without a working store connection. Reached through the settings hub, it
 * stays loading with its purchase button disabled and no products. A purchase that can't be
 * consumed leaves the app unpaid, the button usable and the token unrecorded. A user already
 * marked paid is sent away in onCreate with a toast. Purchases are fed straight into
 * BillingPageHolder.onPurchasesUpdated, and paid status is read back through
 * UiHelpers.isFeatureEnabled.
 */
package zennotec.launcher.orbitui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import zennotec.launcher.orbitui.ExtrasTests;
import zennotec.launcher.orbitui.R;

/** Job 38: the upgrade page from the settings hub; the billing stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class NewBillingPageTest {

    @Test
    public void goPremiumRowOpensUpgradePageThatStaysLockedWithoutTheStore() throws Exception {
        MainActivity main = ExtrasTests.startLauncher();
        SettingsPage settings = ExtrasTests.tapSettingsRow(main, R.string.settings_premium);
        NewBillingPage page = ExtrasTests.openStarted(settings, NewBillingPage.class);
        // Two seconds of looper time pass with no store answer, so the page should still be in its
        // loading state.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        assertEquals(View.INVISIBLE, page.contentLayout.getVisibility());
        assertFalse(page.purchaseButton.isEnabled());
        assertTrue(page.purchaseList.isEmpty());

        // A tap on the purchase button must neither unlock the feature nor close the page.
        page.purchaseButton.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(UiHelpers.isFeatureEnabled(page));
        assertFalse(page.isFinishing());

        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void purchaseTheStoreCannotConsumeLeavesTheAppUnpaid() throws Exception {
        ExtrasTests.freshPrefs();
        NewBillingPage page = Robolectric.buildActivity(NewBillingPage.class).setup().get();
        // Response code 0 is the billing library's OK. The purchase JSON has purchaseState 0 and
        // is not acknowledged, so the page tries to consume it, and the store connection cannot.
        new BillingPageHolder(page).onPurchasesUpdated(
                com.android.billingclient.api.BillingResult.newBuilder().setResponseCode(0).build(),
                Collections.singletonList(new Purchase("{\"productId\": \"orbit.prime.upgrade\", \"purchaseToken\": \"t1\", "
                        + "\"purchaseState\": 0, \"acknowledged\": false}", "sig")));
        ExtrasTests.idle();

        assertFalse(UiHelpers.isFeatureEnabled(page));
        assertFalse(page.isFinishing());
        assertTrue(page.purchaseButton.isEnabled());
        // The toast begins with the billing error text; more detail can follow it.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(page.getString(R.string.billing_error)));
        assertFalse("token may be sent again", page.processedTokens.contains("t1"));
    }

    @Test
    public void alreadyPaidPageClosesAtOnce() throws Exception {
        ExtrasTests.freshPrefs();
        UiHelpers.setOrbitPrime(org.robolectric.RuntimeEnvironment.getApplication(), true);
        // create() is enough, because the paid check finishes the page in onCreate.
        NewBillingPage page = Robolectric.buildActivity(NewBillingPage.class).create().get();
        assertTrue(page.isFinishing());
        assertEquals(page.getString(R.string.already_purchased_toast), ShadowToast.getTextOfLatestToast());
    }
}
