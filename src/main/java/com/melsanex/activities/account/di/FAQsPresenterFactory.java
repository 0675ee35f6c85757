package com.melsanex.activities.account.di;

import com.melsanex.Epoc;
import com.melsanex.activities.account.repository.AccountRepository;
import com.melsanex.tracking.analytics.registry.EpocTrackerRegistry;

import f.a.d_2;
import f.a.h_2;

/**
 * Dagger Factory to generate the factory viewmodel class
 */
public final class FAQsPresenterFactory
        implements d_2<ProfileViewModelFactory> {

    public static ProfileViewModelFactory provideFAQsPresenter(FaqDetailsModule module,
                                                           EpocTrackerRegistry tracker,
                                                           Epoc epoc,
                                                           AccountRepository repository) {
        return h_2.c(module.createFaqDetailsViewModelFactory(tracker, epoc, repository),
                                                                                    "Cannot return null from a non-@Nullable @Provides " +
                                                                                    "method");
    }
}
