package com.melsanex.activities.upsell.di;

import android.app.Application;

import com.melsanex.activities.upsell.UpgradeReceiptErrorViewModelFactory;
import com.melsanex.activities.upsell.UpgradeReceiptRepository;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.auth.AppInfoRepo;
import com.melsanex.appconfig.AppConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpgradeReceiptErrorPresenterFactory implements Factory<UpgradeReceiptErrorViewModelFactory> {
    public static UpgradeReceiptErrorViewModelFactory providePresenter(UpgradeReceiptErrorViewModelModule module, TrackerRegistry trackerRegistry, UpgradeReceiptRepository repository, AppInfoRepo appInfoRepo, AppConfigManager appConfigManager, Application application) {
        return Preconditions.<UpgradeReceiptErrorViewModelFactory>checkNotNull(module.createUpgradeReceiptErrorViewModelFactory(trackerRegistry, repository, appInfoRepo, appConfigManager, application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
