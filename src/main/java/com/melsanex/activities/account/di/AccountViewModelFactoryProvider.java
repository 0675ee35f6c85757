/*
 * Creates the AccountViewModelFactory from TrackerRegistry, AppInfoRepo, AppConfigManager,
 * BillingApi, PurchaseHelper and Epoc. AccountViewModelFactoryProvider's result is what
 * AccountActivityViewModelProvider combines with the AccountActivity.
 */
package com.melsanex.activities.account.di;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.billing.BillingApi;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.util.PurchaseHelper;

import dagger.internal.Preconditions;

public final class AccountViewModelFactoryProvider {
    /**
     * Each of the six services is forwarded by position to AccountModule. A null result throws
     * NullPointerException with the given message.
     */
    public static AccountViewModelFactory provideAccountViewModelFactory(AccountModule module, TrackerRegistry trackerRegistry, AppInfoRepo appInfoRepo, AppConfigManager appConfigManager, BillingApi billingApi, PurchaseHelper purchaseHelper, Epoc epoc) {
        return Preconditions.<AccountViewModelFactory>checkNotNull(module.provideAccountViewModelFactory(trackerRegistry, appInfoRepo, appConfigManager, billingApi, purchaseHelper, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
