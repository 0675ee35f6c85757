/*
 * Gets the AccountSupportViewModel for a FAQsFragment from FaqModule, using the
 * ProfileViewModelFactory that FAQsViewModelFactoryModule creates.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.viewmodel.AccountSupportViewModel;
import com.melsanex.activities.account.views.FAQsFragment;

import dagger.internal.Preconditions;

public final class FAQsViewModelModule {
    /**
     * A null result from the module throws NullPointerException.
     */
    public static AccountSupportViewModel provideAccountSupportViewModel(FaqModule module, FAQsFragment fragment, ProfileViewModelFactory factory) {
        return Preconditions.<AccountSupportViewModel>checkNotNull(module.provideFaqViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
