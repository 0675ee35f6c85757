/*
 * Gets the ChangeEmailViewModel for a ChangeEmailActivity from ChangeEmailModule, pairing the
 * activity with the ChangeEmailViewModelFactory that ChangeEmailPresenterFactory returns.
 */
package com.melsanex.activities.account.di;

import com.melsanex.activities.account.viewmodel.ChangeEmailViewModel;
import com.melsanex.activities.account.views.ChangeEmailActivity;

import dagger.internal.Preconditions;

public final class ChangeEmailActivityViewModelProvider {
    /**
     * Inputs are passed on unchanged. A null from the module throws NullPointerException.
     */
    public static ChangeEmailViewModel provideChangeEmailViewModel(ChangeEmailModule module, ChangeEmailActivity activity, ChangeEmailViewModelFactory factory) {
        return Preconditions.<ChangeEmailViewModel>checkNotNull(module.provideChangeEmailViewModel(activity, factory), "Cannot return null from a non-@Nullable @Provides method");
    }
}
