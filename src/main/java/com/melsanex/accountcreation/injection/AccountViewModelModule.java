/*
 * Obtains the activity-scoped CreateAccountViewModel from the lifecycle library's
 * ViewModelProviders, building it with the supplied factory.
 */
package com.melsanex.accountcreation.injection;

import androidx.lifecycle.ViewModelProviders;

import com.melsanex.accountcreation.AccountCreationViewModelFactory;
import com.melsanex.accountcreation.CreateAccountViewModel;
import com.melsanex.accountcreation.NewAccountCreationActivity;

public class AccountViewModelModule {
    public CreateAccountViewModel createViewModel(
            NewAccountCreationActivity activity,
            AccountCreationViewModelFactory viewModelFactory) {
        // Repeat calls for the same live activity return the stored instance; the factory runs
        // only when none exists yet.
        return ViewModelProviders.of(activity, viewModelFactory).get(CreateAccountViewModel.class);
    }
}
