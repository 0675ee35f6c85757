/*
 * Submits a user's old and new passwords to ChangePasswordApi and returns a Resource, wrapping the
 * response on success and mapping any thrown Exception to a BffErrorWrapper error.
 */
package com.melsanex.rest.sdk.rest

import com.melsanex.bff.api.ChangePasswordApi
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.request.ChangePasswordRequest
import com.melsanex.rest.sdk.resource.ErrorMapper
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.ChangePasswordResponse

class ChangePasswordRestService(private val changePasswordService: ChangePasswordApi) {

    suspend fun changePassword(userId: String, oldPassword: String, newPassword: String) : Resource<ChangePasswordResponse, BffErrorWrapper> =
        try {
            ErrorMapper().success(changePasswordService.changePassword(userId, ChangePasswordRequest(oldPassword, newPassword)))
        } catch (e: Exception) {
            // Uses errorFromException, not the errorFromExceptionText variant called by the
            // access, login and app-info services.
            ErrorMapper().errorFromException(e, BffErrorWrapper::class.java)
        }
}
