/*
 * Dagger factory that supplies the SearchBannerView, read from the module's getView(), to the
 * search component.
 */
package com.melsanex.activities.search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchSettingsFactory implements Factory<SearchBannerPresenter.SearchBannerView> {

    private final SearchDependencies module;

    public SearchSettingsFactory(SearchDependencies module) {
        this.module = module;
    }

    @Override
    public SearchBannerPresenter.SearchBannerView get() {
        return provideSettings(module);
    }

    public static SearchSettingsFactory create(SearchDependencies module) {
        return new SearchSettingsFactory(module);
    }

    public static SearchBannerPresenter.SearchBannerView provideSettings(SearchDependencies instance) {
        // A null from getView() throws a NullPointerException with this message instead of
        // reaching the presenter. Nothing is cached here, so each get() calls the module again.
        return Preconditions.checkNotNull(instance.getView(),"Cannot return null from a non-@Nullable @Provides method");
    }
}
