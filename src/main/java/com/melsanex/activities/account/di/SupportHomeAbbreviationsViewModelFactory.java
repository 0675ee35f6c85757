/*
 * Gets an AbbreviationsViewModel for a SupportHomeFragment from SupportHomeModule, using the
 * SupportViewModelFactory that SupportViewModelFactoryProvider creates.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.viewmodel.AbbreviationsViewModel;
import com.melsanex.activities.account.views.SupportHomeFragment;

import dagger.internal.Preconditions;

public final class SupportHomeAbbreviationsViewModelFactory {
    /**
     * The fragment and factory pass through unchecked. A null result throws NullPointerException.
     */
    public static AbbreviationsViewModel provideAbbreviationsViewModel(SupportHomeModule module, SupportHomeFragment fragment, SupportViewModelFactory factory) {
        return Preconditions.<AbbreviationsViewModel>checkNotNull(module.provideSupportViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
