/*
 * Static provider helper that has FaqDetailsModule build the ProfileViewModelFactory from the
 * tracker registry, the Epoc instance and the account repository. That factory is the same type
 * FAQsDetailsViewFactory takes to produce the FAQ details view model.
 */
package com.melsanex.activities.account.di;

import com.melsanex.Epoc;
import com.melsanex.activities.account.repository.AccountRepository;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.internal.Preconditions;

/**
 * Dagger Factory to generate the factory viewmodel class
 */
public final class FAQsPresenterFactory {

    public static ProfileViewModelFactory provideFAQsPresenter(FaqDetailsModule module,
                                                           TrackerRegistry tracker,
                                                           Epoc epoc,
                                                           AccountRepository repository) {
        // A null result from the module is turned into a NullPointerException carrying this
        // message instead of being handed on to the graph.
        return Preconditions.checkNotNull(module.createFaqDetailsViewModelFactory(tracker, epoc, repository),
                                                                                    "Cannot return null from a non-@Nullable @Provides " +
                                                                                    "method");
    }
}
