/*
 * Dagger factory for NotificationUrlViewModel: each get() asks the injected Provider for an Epoc
 * and wraps it in a new view model, so no instance is cached here.
 */
package com.melsanex.activities.notification;

import com.melsanex.Epoc;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EpocProviderFactory implements Factory<NotificationUrlViewModel> {
    private final Provider<Epoc> provider;

    public EpocProviderFactory(Provider<Epoc> provider) {
        this.provider = provider;
    }

    public static EpocProviderFactory create(Provider<Epoc> provider) {
        return new EpocProviderFactory(provider);
    }

    @Override
    public NotificationUrlViewModel get() {
        return new NotificationUrlViewModel(this.provider.get());
    }
}
