package com.melsanex.activities.upsell.di;

import com.melsanex.Epoc;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.activities.upsell.UpsellViewModelFactory;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.billing.BillingApi;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.bff.AccessTokenService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpsellPresenterFactory implements Factory<UpsellViewModelFactory> {
    public static UpsellViewModelFactory providePresenter(UpsellViewModelModule module, TrackerRegistry trackerRegistry, AppConfigManager appConfigManager, UpgradeReceiptRepository repository, BillingApi billingApi, AccessTokenService accessTokenService, Epoc epoc) {
        return Preconditions.<UpsellViewModelFactory>checkNotNull(module.createUpsellViewModelFactory(trackerRegistry, appConfigManager, repository, billingApi, accessTokenService, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
