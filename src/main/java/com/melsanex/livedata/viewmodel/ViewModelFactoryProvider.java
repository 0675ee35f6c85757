/*
 * Dagger factory that supplies a ViewModelFactory built from the injected map of ViewModel classes
 * to their providers. Each get() call fetches the map from its provider and wraps it in a new
 * ViewModelFactory, so nothing is cached here. create is a static shorthand for the constructor.
 */
package com.melsanex.livedata.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
    private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMap;

    public ViewModelFactoryProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
        this.providerMap = mapProvider;
    }

    public static ViewModelFactoryProvider create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
        return new ViewModelFactoryProvider(mapProvider);
    }

    @Override
    public ViewModelFactory get() {
        return new ViewModelFactory(this.providerMap.get());
    }
}
