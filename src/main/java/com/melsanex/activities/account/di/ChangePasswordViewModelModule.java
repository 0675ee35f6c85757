/*
 * Gets the ChangePasswordViewModel for a ChangePasswordFragment from ChangePasswordModule, using
 * the ChangePasswordViewModelFactory that ChangePasswordPresenterFactory creates.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.viewmodel.ChangePasswordViewModel;
import com.melsanex.activities.account.views.ChangePasswordFragment;

import dagger.internal.Preconditions;

public final class ChangePasswordViewModelModule {
    /**
     * Inputs pass through unchecked. A null result throws NullPointerException.
     */
    public static ChangePasswordViewModel provideChangePasswordViewModel(ChangePasswordModule module, ChangePasswordFragment fragment, ChangePasswordViewModelFactory factory) {
        return Preconditions.<ChangePasswordViewModel>checkNotNull(module.provideChangePasswordViewModel(fragment, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
