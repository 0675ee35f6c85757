package com.melsanex.activities.upsell;

import static com.melsanex.directory.DirectoryTestUser.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Restore purchases, from the settings the home's settings tile opens: the subscription the store holds for the user
 * is sent to the makers' server to be verified, which cannot verify it here; the user stays on the free tier and is
 * told that nothing was restored.
 */
@RunWith(RobolectricTestRunner.class)
public class RestorePurchaseTest {

    @After
    public void stop() {
        BillingClient.clearTestData();
        HomeTestUser.stub.stop();
    }

    @Test
    public void aHeldPurchaseTheServerCannotVerifyIsNotRestored() throws Exception {
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home().setup().get();
        BillingClient.addTestPurchase(new Purchase("{\"productId\":\"plus_yearly\",\"purchaseToken\":\"t1\","
                + "\"orderId\":\"o1\",\"packageName\":\"com.melsanex\"}", "sig"));

        Intent opened = HomeTestUser.tapTile(home, "epoc://screen/settings");
        assertEquals(PreferencesActivity.class.getName(), opened.getComponent().getClassName());
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, opened).setup().get();
        ListView rows = settings.findViewById(android.R.id.list);
        ListAdapter adapter = rows.getAdapter();
        int restore = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof RestorePurchasePreference) restore = i;
        }
        assertTrue(restore >= 0);   // offered to a free user
        rows.performItemClick(rows, restore, adapter.getItemId(restore));

        String nothingRestored = settings.getString(com.melsanex.R.string.restore_purchases_error_title);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && nothingRestored.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(Epoc.getAuthCredentials().isFreeUser());
    }
}
