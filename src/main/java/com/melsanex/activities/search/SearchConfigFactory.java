/*
 * Dagger factory that supplies the OpenAdStreamLauncher, read from the module's getDataStore(), to
 * the search component.
 */
package com.melsanex.activities.search;

import com.melsanex.core.adstream.OpenAdStreamLauncher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchConfigFactory implements Factory<OpenAdStreamLauncher> {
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

    public static OpenAdStreamLauncher provideConfig(SearchDependencies instance) {
        // A null from getDataStore() throws a NullPointerException with this message instead of
        // reaching the presenter. Nothing is cached here, so each get() calls the module again.
        return Preconditions.checkNotNull(instance.getDataStore(),"Cannot return null from a non-@Nullable @Provides method");
    }
}
