/*
 * Dagger-style component that turns a SearchDependencies module into a SearchBannerPresenter and
 * injects it into SearchResultsFragment instances. Callers get it through
 * builder().setModule(...).build(), which returns it typed as SearchBannerCallback. Each
 * onItemSelected call then builds a fresh presenter from six cached dependencies.
 */
package com.melsanex.activities.search;

import android.content.Context;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.core.adstream.OpenAdStreamLauncher;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DaggerSearchComponent implements SearchBannerCallback {
    private Provider<EventBus> eventBusProvider;
    private Provider<OpenAdStreamLauncher> configProvider;
    private Provider<SearchBannerPresenter.SearchBannerView> searchProvider;
    private Provider<Epoc> epocProvider;
    private Provider<Context> contextProvider;
    private Provider<TrackerRegistry> analyticsProvider;

    public static Builder builder() {
        return new Builder();
    }

    private DaggerSearchComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * A new presenter is built on each call, but its constructor arguments are the shared
     * instances cached by the providers.
     */
    private SearchBannerPresenter createSearch() {
        return new SearchBannerPresenter(configProvider.get(),
                eventBusProvider.get(),
                searchProvider.get(),
                epocProvider.get(),
                contextProvider.get(),
                analyticsProvider.get()
        );
    }

    /**
     * Each factory is wrapped in DoubleCheck, so the module getter behind it runs at most once per
     * component and later get() calls reuse the same object.
     */
    private void initialize(final Builder builder) {
        this.configProvider = DoubleCheck.provider(SearchConfigFactory.create(builder.module));
        this.eventBusProvider = DoubleCheck.provider(ProvideEventBusFactory.create(builder.module));
        this.searchProvider = DoubleCheck.provider(SearchSettingsFactory.create(builder.module));
        this.epocProvider = DoubleCheck.provider(ProvideEpocFactory.create(builder.module));
        this.contextProvider = DoubleCheck.provider(ProvideContextFactory.create(builder.module));
        this.analyticsProvider = DoubleCheck.provider(ProvideSearchConfigFactory.create(builder.module));
    }

    private SearchResultsFragment injectInto(SearchResultsFragment instance) {
        FragmentInjector.injectSearchData(instance, createSearch());
        return instance;
    }

    @Override
    public void onItemSelected(final SearchResultsFragment fragment) {
        injectInto(fragment);
    }

    public static final class Builder {
        private SearchDependencies module;

        private Builder() { }

        public Builder setModule(SearchDependencies module) {
            // A null module is rejected at once with a NullPointerException.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public SearchBannerCallback build() {
            // Throws IllegalStateException if setModule was never called, so a component cannot
            // exist without its module.
            Preconditions.checkBuilderRequirement(module, SearchDependencies.class);
            return new DaggerSearchComponent(this);
        }
    }
}
