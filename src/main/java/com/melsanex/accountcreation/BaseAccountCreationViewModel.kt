/*
 * Logs a new account in through the BFF service on the view model's coroutine scope and stores the
 * returned user id, email, credentials and refresh token in Epoc's shared auth credentials. It
 * then loads app info and marks the user signed in. Both paths end by posting "Plus Purchase" to
 * the caller's LiveData, so the flow moves on even when login returns no data.
 */
package com.melsanex.accountcreation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.auth.AppInfoRepo
import com.melsanex.bff.BffLoginService
import com.melsanex.uiassets.ui.TrackingViewModel
import kotlinx.coroutines.launch

open class BaseAccountCreationViewModel(
    val epoc: Epoc,
    val appInfoRepo: AppInfoRepo,
    val bffLoginRepository: BffLoginService
) : TrackingViewModel(){

    fun appInfoCall(email: String, password: String, creationState: MutableLiveData<String>) {
        // viewModelScope runs on the main dispatcher, which is why setting creationState.value
        // directly inside it is allowed.
        viewModelScope.launch {
            val result = bffLoginRepository.loginBff(email, password)
            val credentials = Epoc.getAuthCredentials()
            val loginResponse = result.data
            if (loginResponse == null) {
                // Not signed in, the flow still moves on.
                creationState.value = "Plus Purchase"
                return@launch
            }
            // Login data is present here, so userId comes from it, here and in the app-info call
            // below.
            credentials.setUserIdObj(loginResponse?.userId.toString())
            Epoc.getAuthCredentials().setEmail(email)
            Epoc.getAuthCredentials().setCredentials(email, password, email, false)
            // Store the refresh token
            Epoc.getAuthCredentials().setToken(loginResponse?.tokens?.refreshToken)
            // onLogin runs only after the refresh token is stored, and the access token, if any,
            // goes to urlUtils afterwards.
            epoc.onLogin()
            loginResponse?.tokens?.accessToken?.let {
                epoc.urlUtils.updateToken(it, true)
            }

            appInfoRepo.appInfo(loginResponse?.userId.toString())
            Epoc.getAuthCredentials().setSignedIn(true)
            creationState.value = "Plus Purchase"
        }
    }
}
