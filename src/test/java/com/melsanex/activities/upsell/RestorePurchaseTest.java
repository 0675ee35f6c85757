/*
 * Takes a free user from the first start through the settings tile to the restore row and taps it
 * twice. The first tap meets an empty test billing store; before the second, one purchase is put
 * into the store. Each tap must end on its own not-restored dialog, found by polling, and the user
 * must stay on the free tier. Because billing test data lives in BillingClient itself, it is
 * cleared after each test.
 */
package com.melsanex.activities.upsell;

import static com.melsanex.directory.DirectoryTestUser.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.melsanex.Epoc;
import com.melsanex.PreferencesActivity;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.preferences.RestorePurchasePreference;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Restore purchases, from the settings the home's settings tile opens after a new user's first start: with no
 * subscription held by the store, and with one that the makers' server cannot verify here, the user stays on the
 * free tier and is told that nothing was restored.
 */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchaseTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @After
    public void clearStore() {
        // Without this, test purchases and product details would carry into the next test.
        BillingClient.clearTestData();
    }

    @Test
    public void nothingHeldAndAPurchaseTheServerCannotVerifyAreNotRestored() throws Exception {
        SyncTestContent.writeRx(services, "3", 12, "Amoxicillin");
        HomeTileViewActivity home = (HomeTileViewActivity) SyncTestContent.firstStartHome(services).setup().get();

        Intent opened = HomeTestUser.tapTile(home, "epoc://screen/settings");
        // The tile only records the started intent here, so the settings screen is built from that
        // intent by hand.
        assertEquals(PreferencesActivity.class.getName(), opened.getComponent().getClassName());
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, opened).setup().get();
        ListView rows = settings.findViewById(android.R.id.list);
        ListAdapter adapter = rows.getAdapter();
        int restore = -1;
        // Every item is scanned with no break, so the last restore preference wins; restore stays
        // -1 when none is listed.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof RestorePurchasePreference) restore = i;
        }
        assertTrue(restore >= 0);   // offered to a free user
        assertEquals("Restore purchases\n", AppStart.texts(adapter.getView(restore, null, rows)));

        // The list itself is passed as the clicked view, together with the row's own id from the
        // adapter.
        rows.performItemClick(rows, restore, adapter.getItemId(restore));   // the store holds nothing
        AlertDialog nothingHeld = notRestored();
        // Dismissed, so that the next wait can tell a new dialog from this one by identity.
        nothingHeld.dismiss();

        BillingClient.addTestPurchase(new Purchase("{\"productId\":\"plus_yearly\",\"purchaseToken\":\"t1\","
                + "\"orderId\":\"o1\",\"packageName\":\"com.melsanex\"}", "sig"));
        rows.performItemClick(rows, restore, adapter.getItemId(restore));
        // Waits for any other dialog to become the latest; notRestored then requires that it be
        // another not-restored one.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != nothingHeld);
        assertNotSame(nothingHeld, notRestored());
        assertTrue(Epoc.getAuthCredentials().isFreeUser());
    }

    /** The dialog the restore ends on, which tells that nothing was restored. */
    private static AlertDialog notRestored() throws InterruptedException {
        // Both a dialog and its title are required, so a dialog of another kind shown first does
        // not end the wait.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Purchases not restored".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Only the opening of the message is compared, so the text that follows it can differ.
        assertTrue(String.valueOf(shadowOf(dialog).getMessage()).startsWith("No subscription could be restored"));
        return dialog;
    }
}
