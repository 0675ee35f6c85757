/*
 * Creates a ProfileViewModelFactory through FaqModule from TrackerRegistry, Epoc and
 * AccountRepository. FAQsViewModelModule passes it on with the FAQsFragment.
 */
package com.melsanex.activities.account.di;

import com.melsanex.Epoc;
import com.melsanex.activities.account.repository.AccountRepository;
import com.melsanex.analytics3.TrackerRegistry;

import dagger.internal.Preconditions;

public final class FAQsViewModelFactoryModule {
    /**
     * Inputs are passed on unchanged. A null factory throws NullPointerException.
     */
    public static ProfileViewModelFactory provideFaqViewModelFactory(FaqModule module, TrackerRegistry trackerRegistry, Epoc epoc, AccountRepository repository) {
        return Preconditions.<ProfileViewModelFactory>checkNotNull(module.createFaqViewModelFactory(trackerRegistry, epoc, repository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
