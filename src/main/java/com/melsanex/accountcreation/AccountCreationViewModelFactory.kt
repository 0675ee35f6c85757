/*
 * Supplies a ViewModelProvider factory that keeps seven dependencies and passes them, in the same
 * order, into a new CreateAccountViewModel on each create call.
 */
package com.melsanex.accountcreation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.accountcreation.net.UserAccountService
import com.melsanex.accountcreation.net.npi.NPIService
import com.melsanex.auth.AppInfoRepo
import com.melsanex.bff.BffLoginService

class AccountCreationViewModelFactory(
    private val epoc: Epoc,
    private val userAccountService: UserAccountService,
    private val validator: AccountValidator,
    private val newAccountCreationRepository: AccountCreationViewModel,
    private val npiService: NPIService,
    private val appInfoRepo: AppInfoRepo,
    private val bffLoginRepository: BffLoginService
)  : ViewModelProvider.NewInstanceFactory()  {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Whatever modelClass is asked for, a CreateAccountViewModel is built and cast to T, and
        // the suppression silences the unchecked-cast warning for that cast.
        return CreateAccountViewModel(
            epoc,
            userAccountService,
            validator,
            newAccountCreationRepository,
            npiService,
            appInfoRepo,
            bffLoginRepository
        ) as T
    }
}
