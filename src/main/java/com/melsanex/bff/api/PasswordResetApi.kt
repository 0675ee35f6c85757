/*
 * Retrofit interface for the password-reset flow, where every call is a suspending POST with a
 * request body. It covers sending the reset email, validating the reset link and submitting the
 * new password. The interface itself enforces no order between these steps, so callers must
 * sequence them.
 */
package com.melsanex.bff.api

import com.melsanex.rest.sdk.request.ResetNewPasswordRequest
import com.melsanex.rest.sdk.request.SendEmailToResetPasswordRequest
import com.melsanex.rest.sdk.request.ValidatePasswordResetLinkRequest
import com.melsanex.rest.sdk.response.ResetNewPasswordResponse
import com.melsanex.rest.sdk.response.SendEmailToResetPasswordResponse
import com.melsanex.rest.sdk.response.ValidatePasswordResetLinkResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface PasswordResetApi {

    @POST("bff/v1/password/reset/email")
    suspend fun sendResetEmail(
        @Body body: SendEmailToResetPasswordRequest
    ): SendEmailToResetPasswordResponse


    @POST("bff/v1/password/reset")
    suspend fun resetPassword(
        @Body body: ResetNewPasswordRequest
    ): ResetNewPasswordResponse


    @POST("bff/v1/password/reset/validate")
    suspend fun validateResetLink(
        @Body body: ValidatePasswordResetLinkRequest
    ): ValidatePasswordResetLinkResponse

}
