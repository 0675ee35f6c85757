package com.melsanex.livedata.viewmodel;

import androidx.lifecycle.y;

import f.a.d_2;

import java.util.Map;

public final class ViewModelFactoryProvider implements d_2<ViewModelFactory> {
    private final i.a.a_2<Map<Class<? extends y>, i.a.a_2<y>>> providerMap;

    public ViewModelFactoryProvider(i.a.a_2<Map<Class<? extends y>, i.a.a_2<y>>> mapProvider) {
        this.providerMap = mapProvider;
    }

    /**
     * Static factory equivalent to the constructor.
     */
    public static ViewModelFactoryProvider create(i.a.a_2<Map<Class<? extends y>, i.a.a_2<y>>> mapProvider) {
        return new ViewModelFactoryProvider(mapProvider);
    }

    /**
     * Builds a new factory on every call and reads the map provider at that time, not at
     * construction.
     */
    @Override
    public ViewModelFactory get() {
        return new ViewModelFactory(this.providerMap.get());
    }
}
