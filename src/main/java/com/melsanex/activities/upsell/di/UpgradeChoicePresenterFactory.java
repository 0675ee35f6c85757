package com.melsanex.activities.upsell.di;

import com.melsanex.Epoc;
import com.melsanex.activities.upsell.UpgradeChoiceViewModelProviderFactory;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.appconfig.AppConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpgradeChoicePresenterFactory implements Factory<UpgradeChoiceViewModelProviderFactory> {
    public static UpgradeChoiceViewModelProviderFactory providePresenter(UpgradeChoiceViewModelModule module, TrackerRegistry trackerRegistry, UpgradeReceiptRepository repository, AppConfigManager appConfigManager, Epoc epoc) {
        return Preconditions.<UpgradeChoiceViewModelProviderFactory>checkNotNull(module.createUpgradeChoiceViewModelFactory(trackerRegistry, repository, appConfigManager, epoc), "Cannot return null from a non-@Nullable @Provides method");
    }
}
