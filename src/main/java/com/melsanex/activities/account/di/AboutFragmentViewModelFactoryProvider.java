/*
 * Builds the AboutViewModelFactory used by AboutFragmentAccountMenuViewModelFactory by handing
 * TrackerRegistry, Epoc and AccountRepository to AboutFragmentModule.
 */
package com.melsanex.activities.account.di;

import com.melsanex.Epoc;
import com.melsanex.activities.account.repository.AccountRepository;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.internal.Preconditions;

public final class AboutFragmentViewModelFactoryProvider {
    /**
     * Takes the same inputs as the about-details provider but routes them through
     * AboutFragmentModule. A null return throws NullPointerException.
     */
    public static AboutViewModelFactory provideAboutViewModelFactory(AboutFragmentModule module, TrackerRegistry trackerRegistry, Epoc epoc, AccountRepository repository) {
        return Preconditions.<AboutViewModelFactory>checkNotNull(module.provideAboutViewModelFactory(trackerRegistry, epoc, repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
