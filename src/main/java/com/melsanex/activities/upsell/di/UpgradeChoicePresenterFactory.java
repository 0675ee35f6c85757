package com.melsanex.activities.upsell.di;

import com.melsanex.Epoc;
import com.melsanex.activities.upsell.UpgradeReceiptViewModelFactory;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.appconfig.AppConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpgradeChoicePresenterFactory implements Factory<UpgradeReceiptViewModelFactory> {
    public static UpgradeReceiptViewModelFactory providePresenter(UpgradeChoiceViewModelModule module, TrackerRegistry trackerRegistry, UpgradeReceiptRepository repository, AppConfigManager appConfigManager, Epoc epoc) {
        return Preconditions.<UpgradeReceiptViewModelFactory>checkNotNull(module.createUpgradeChoiceViewModelFactory(trackerRegistry, repository, appConfigManager, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
