package com.melsanex.activities.upsell.di;

import com.melsanex.Epoc;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.activities.upsell.UpgradeReceiptViewModelFactory2;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.billing.BillingApi;
import com.melsanex.appconfig.AppConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpgradeReceiptPresenterFactory implements Factory<UpgradeReceiptViewModelFactory2> {
    public static UpgradeReceiptViewModelFactory2 providePresenter(UpgradeReceiptViewModelModule module, TrackerRegistry trackerRegistry, UpgradeReceiptRepository repository, BillingApi billingApi, AppInfoRepo appInfoRepo, AppConfigManager appConfigManager, Epoc epoc) {
        return Preconditions.<UpgradeReceiptViewModelFactory2>checkNotNull(module.createUpgradeReceiptViewModelFactory(trackerRegistry, repository, billingApi, appInfoRepo, appConfigManager, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
