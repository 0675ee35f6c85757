/*
 * Gets the AccountMenuViewModel for an AboutDetailsFragment from AboutDetailsModule by pairing the
 * fragment with an AboutViewModelFactory.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.viewmodel.AccountMenuViewModel;
import com.melsanex.activities.account.views.AboutDetailsFragment;

import dagger.internal.Preconditions;

public final class AboutDetailsAccountMenuViewModelFactory {
    /**
     * Passes both inputs on unchanged. A null from the module throws NullPointerException carrying
     * the message.
     */
    public static AccountMenuViewModel provideAccountMenuViewModel(AboutDetailsModule module, AboutDetailsFragment fragment, AboutViewModelFactory factory) {
        return Preconditions.<AccountMenuViewModel>checkNotNull(module.provideAboutViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
