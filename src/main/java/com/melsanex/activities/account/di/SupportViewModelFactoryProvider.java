/*
 * Creates the SupportViewModelFactory through SupportHomeModule from TrackerRegistry, Epoc and
 * AccountRepository. SupportHomeAbbreviationsViewModelFactory then pairs it with the fragment.
 */
package com.melsanex.activities.account.di;

import com.melsanex.Epoc;
import com.melsanex.activities.account.repository.AccountRepository;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.internal.Preconditions;

public final class SupportViewModelFactoryProvider {
    /**
     * Inputs are passed on unchanged. A null factory throws NullPointerException.
     */
    public static SupportViewModelFactory provideSupportViewModelFactory(SupportHomeModule module, TrackerRegistry trackerRegistry, Epoc epoc, AccountRepository repository) {
        return Preconditions.<SupportViewModelFactory>checkNotNull(module.provideSupportViewModelFactory(trackerRegistry, epoc, repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
