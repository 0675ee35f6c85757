package com.melsanex.activities.notification;

import com.melsanex.Epoc;

import f.a.d_2;

public final class EpocProviderFactory implements d_2<NotificationUrlViewModel> {
    private final i.a.a_2<Epoc> provider;

    public EpocProviderFactory(i.a.a_2<Epoc> provider) {
        this.provider = provider;
    }

    public static EpocProviderFactory create(i.a.a_2<Epoc> provider) {
        return new EpocProviderFactory(provider);
    }

    @Override
    public NotificationUrlViewModel get() {
        return new NotificationUrlViewModel(this.provider.get());
    }
}
