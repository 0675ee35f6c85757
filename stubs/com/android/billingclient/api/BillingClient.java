// Stands in for Google Play Billing's BillingClient (com.android.billingclient:billing, not on Maven Central).
// A plain billing stand-in that always answers unpaid: the connection opens, but no purchase is held, no product
// is offered and a billing flow cannot be paid (BILLING_UNAVAILABLE, told to the caller and to the purchases listener,
// as the library tells a flow that fails to start). Only a test's own call to
// addTestPurchase/addTestSkuDetails puts a purchase or a product here; a billing flow for a product the test holds a
// purchase of then hands that purchase to the listener, as the store does once its purchase screen closes.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;
    static final int DEVELOPER_ERROR = 5;
    private static final long STORE_SCREEN_MILLIS = 250;

    private static final List<Purchase> testPurchases = new ArrayList<>();
    private static final List<SkuDetails> testSkuDetails = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: a purchase this device then holds. */
    public static synchronized void addTestPurchase(Purchase purchase) {
        testPurchases.add(purchase);
    }

    /** For tests only: a product then offered. */
    public static synchronized void addTestSkuDetails(SkuDetails details) {
        testSkuDetails.add(details);
    }

    /** For tests only: no purchase held and no product offered, as on a new device. */
    public static synchronized void clearTestData() {
        testPurchases.clear();
        testSkuDetails.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(OK, ""));
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(new BillingResult(-1, "not connected"), null);
        }
        List<Purchase> held = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : testPurchases) {
                if (skuType.equals(purchase.getType())) {
                    held.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(OK, ""), held);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (SkuDetails details : testSkuDetails) {
                if (params.skus.contains(details.getSku()) && params.type.equals(details.getType())) {
                    found.add(details);
                }
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(OK, ""), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (params.skuDetails == null) {
            return new BillingResult(DEVELOPER_ERROR, "no product given");
        }
        List<Purchase> bought = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : testPurchases) {
                if (purchase.getSku().equals(params.skuDetails.getSku())) {
                    bought.add(purchase);
                }
            }
        }
        BillingResult result = bought.isEmpty()
                ? new BillingResult(BILLING_UNAVAILABLE, "no store to pay on this device") : new BillingResult(OK, "");
        // as the library does, the listener hears how the flow ended, a flow that could not start too (with no purchases),
        // on the main thread once the store's screen has closed (a while after the flow returned to its caller)
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> listener.onPurchasesUpdated(result, bought.isEmpty() ? null : bought), STORE_SCREEN_MILLIS);
        return result;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
