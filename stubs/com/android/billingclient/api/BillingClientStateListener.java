// Stands in for Google Play Billing (com.android.billingclient:billing, not on Maven Central); see BillingClient.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
