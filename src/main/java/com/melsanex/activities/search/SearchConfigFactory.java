package com.melsanex.activities.search;

import com.melsanex.core.adstream.OpenAdStreamLauncher;

import f.a.d_2;
import f.a.h_2;

/**
 * Dagger-style factory that supplies the OpenAdStreamLauncher taken from getDataStore() of the
 * given SearchDependencies.
 */
public final class SearchConfigFactory implements d_2<OpenAdStreamLauncher> {
    private final SearchDependencies module;

    public SearchConfigFactory(SearchDependencies search) {
        this.module = search;
    }

    @Override
    public OpenAdStreamLauncher get() {
        return provideConfig(module);
    }

    public static SearchConfigFactory create(SearchDependencies search) {
        return new SearchConfigFactory(search);
    }

    /**
     * Static so generated code can call it without a factory instance; each call asks the module
     * again.
     */
    public static OpenAdStreamLauncher provideConfig(SearchDependencies instance) {
        return h_2.c(instance.getDataStore(),"Cannot return null from a non-@Nullable @Provides method");
    }
}
