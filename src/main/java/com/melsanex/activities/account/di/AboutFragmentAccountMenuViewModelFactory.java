/*
 * Gets the AccountMenuViewModel for an AboutFragment from AboutFragmentModule, using the
 * AboutViewModelFactory that AboutFragmentViewModelFactoryProvider can supply.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.viewmodel.AccountMenuViewModel;
import com.melsanex.activities.account.views.AboutFragment;

import dagger.internal.Preconditions;

public final class AboutFragmentAccountMenuViewModelFactory {
    /**
     * The inputs are not checked. Only a null result from the module throws NullPointerException.
     */
    public static AccountMenuViewModel provideAccountMenuViewModel(AboutFragmentModule module, AboutFragment fragment, AboutViewModelFactory factory) {
        return Preconditions.<AccountMenuViewModel>checkNotNull(module.provideAboutViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
