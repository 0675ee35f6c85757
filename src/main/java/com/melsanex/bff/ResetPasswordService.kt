/*
 * Wraps ResetPasswordRestService for the reset flow: sending the email, validating the link id and
 * submitting the new password, each a suspending pass-through.
 */
package com.melsanex.bff

import com.melsanex.rest.sdk.request.ResetNewPasswordRequest
import com.melsanex.rest.sdk.rest.ResetPasswordRestService

class ResetPasswordService(private val rpRestService: ResetPasswordRestService) {
    suspend fun validatePasswordResetLink(setUpPasswordLinkId: String) =
        rpRestService.validatePasswordResetLink(setUpPasswordLinkId)
    /**
     * Maps to resetPasswordRequest on the rest service.
     */
    suspend fun resetNewPassword(request: ResetNewPasswordRequest) =
        rpRestService.resetPasswordRequest(request)
    suspend fun sendPasswordResetEmail(emailId: String) =
        rpRestService.sendEmailForResetPassword(emailId)

}
