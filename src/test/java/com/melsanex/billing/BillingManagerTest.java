/*
 * Takes one BillingManager through connecting, querying subscriptions and two purchase launches
 * under Robolectric, blocking on the first value each returned stream emits. The calls run in
 * order on the same manager, so the later ones follow a successful connection.
 */
package com.melsanex.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.melsanex.billing.result.BillingFlowResult;
import com.melsanex.billing.result.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

  @Test
  public void connectsAndFindsNoSubscriptionThenAPurchaseCannotBePaid() throws Exception {
    BillingManager manager = new BillingManager(RuntimeEnvironment.getApplication());

    assertTrue(manager.startConnection().blockingFirst() instanceof ConnectionResult.Success);
    assertTrue(manager.isReady());
    Purchase.PurchasesResult held = manager.querySubscriptions().blockingFirst();
    // Response code 0 is the billing library's OK code; the held purchase list is then expected to
    // be empty.
    assertEquals(0, held.getResponseCode());
    assertTrue(held.getPurchasesList().isEmpty());

    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // A SkuDetails built straight from JSON holding only a product id and the subs type; launching
    // its flow is expected to fail.
    SkuDetails monthly = new SkuDetails("{\"productId\":\"monthly\",\"type\":\"subs\"}");
    BillingFlowResult flow = manager.launchBillingFlow(activity, monthly).blockingFirst();
    assertTrue(flow instanceof BillingFlowResult.Failure);
    // A null product comes back as a Failure with a readable message instead of an exception.
    BillingFlowResult none = manager.launchBillingFlow(activity, null).blockingFirst();
    assertEquals("Requested product is not available for purchase",
        ((BillingFlowResult.Failure) none).getBillingResponse());
  }
}
