/*
 * Builds the AboutViewModelFactory for the about-details screen through AboutDetailsModule.
 * AboutDetailsAccountMenuViewModelFactory then takes the result as its factory argument.
 */
package com.melsanex.activities.account.di;

import com.melsanex.Epoc;
import com.melsanex.activities.account.repository.AccountRepository;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.internal.Preconditions;

public final class AboutDetailsViewModelFactoryProvider {
    /**
     * TrackerRegistry, Epoc and AccountRepository go to the module in this order. Only a null
     * return is rejected, with NullPointerException.
     */
    public static AboutViewModelFactory provideAboutViewModelFactory(AboutDetailsModule module, TrackerRegistry trackerRegistry, Epoc epoc, AccountRepository repository) {
        return Preconditions.<AboutViewModelFactory>checkNotNull(module.provideAboutViewModelFactory(trackerRegistry, epoc, repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
