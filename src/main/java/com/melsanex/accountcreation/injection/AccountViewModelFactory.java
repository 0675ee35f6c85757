/*
 * Offers a static path to CreateAccountViewModel: provideViewModel forwards the activity and
 * AccountCreationViewModelFactory to AccountViewModelModule.createViewModel and throws a
 * NullPointerException if that returns null.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.accountcreation.AccountCreationViewModelFactory;
import com.melsanex.accountcreation.CreateAccountViewModel;
import com.melsanex.accountcreation.NewAccountCreationActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountViewModelFactory implements Factory<CreateAccountViewModel> {
    @Override
    public CreateAccountViewModel get() {
        throw new UnsupportedOperationException();
    }

    /**
     * The class holds no providers, so callers must pass the module, activity and factory
     * themselves.
     */
    public static CreateAccountViewModel provideViewModel(
            AccountViewModelModule module,
            NewAccountCreationActivity activity,
            AccountCreationViewModelFactory accountCreationViewModelFactory) {
        return Preconditions.checkNotNull(module.createViewModel(activity, accountCreationViewModelFactory),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }
}
