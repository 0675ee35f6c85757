package com.melsanex.activities.search;

import android.content.Context;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.core.adstream.OpenAdStreamLauncher;

import f.a.h_2;

import i.a.a_2;

import org.greenrobot.eventbus.EventBus;

/**
 * Builds SearchBannerPresenter from the SearchDependencies module and injects it into a
 * SearchFragment when onItemSelected is called.
 */
public final class DaggerSearchComponent implements SearchBannerCallback {
    private a_2<EventBus> eventBusProvider;
    private a_2<OpenAdStreamLauncher> configProvider;
    private a_2<SearchBannerPresenter.SearchBannerView> searchProvider;
    private a_2<Epoc> epocProvider;
    private a_2<Context> contextProvider;
    private a_2<TrackerRegistry> analyticsProvider;

    public static Builder builder() {
        return new Builder();
    }

    private DaggerSearchComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * A new presenter is created for each injection. The argument order must match the
     * SearchBannerPresenter constructor.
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
     * Every provider is built from builder.module, so setModule must have been called before
     * build().
     */
    private void initialize(final Builder builder) {
        this.configProvider = f.a.c_2.a(SearchConfigFactory.create(builder.module));
        this.eventBusProvider = f.a.c_2.a(ProvideEventBusFactory.create(builder.module));
        this.searchProvider = f.a.c_2.a(SearchSettingsFactory.create(builder.module));
        this.epocProvider = f.a.c_2.a(ProvideEpocFactory.create(builder.module));
        this.contextProvider = f.a.c_2.a(ProvideContextFactory.create(builder.module));
        // The TrackerRegistry provider comes from ProvideSearchConfigFactory.
        this.analyticsProvider = f.a.c_2.a(ProvideSearchConfigFactory.create(builder.module));
    }

    private SearchFragment injectInto(SearchFragment instance) {
        FragmentInjector.injectSearchData(instance, createSearch());
        return instance;
    }

    @Override
    public void onItemSelected(final SearchFragment fragment) {
        injectInto(fragment);
    }

    public static final class Builder {
        private SearchDependencies module;

        private Builder() { }

        public Builder setModule(SearchDependencies module) {
            this.module = h_2.b(module);
            return this;
        }

        public SearchBannerCallback build() {
            h_2.a(module, SearchDependencies.class);
            return new DaggerSearchComponent(this);
        }
    }
}
