/*
 * Turns the three password-reset calls of PasswordResetApi into Resource values. Each method
 * builds or receives a request, suspends on the matching API call and returns
 * ErrorMapper().success of the result. Any Exception becomes errorFromException with
 * BffErrorWrapper, so the methods do not throw to the caller. A new ErrorMapper is created for
 * each outcome rather than injected, and nothing is kept between calls.
 */
package com.melsanex.rest.sdk.rest

import com.melsanex.bff.api.PasswordResetApi
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.request.ResetNewPasswordRequest
import com.melsanex.rest.sdk.request.SendEmailToResetPasswordRequest
import com.melsanex.rest.sdk.request.ValidatePasswordResetLinkRequest
import com.melsanex.rest.sdk.resource.ErrorMapper
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.ResetNewPasswordResponse
import com.melsanex.rest.sdk.response.SendEmailToResetPasswordResponse
import com.melsanex.rest.sdk.response.ValidatePasswordResetLinkResponse

class ResetPasswordRestService(private val rpService: PasswordResetApi) {

    @JvmName("resetPasswordRequest")
    suspend fun resetPasswordRequest(request: ResetNewPasswordRequest): Resource<ResetNewPasswordResponse, BffErrorWrapper> {
        return try {
            val result = rpService.resetPassword(request)
            ErrorMapper().success(result)
        } catch (e: Exception) {
            ErrorMapper().errorFromException(e, BffErrorWrapper::class.java)
        }
    }

    @JvmName("sendEmailForResetPassword")
    suspend fun sendEmailForResetPassword(email: String): Resource<SendEmailToResetPasswordResponse, BffErrorWrapper> {
        return try {
            // Only the email address is wrapped; the request object is built here.
            val emailToResetPasswordRequest = SendEmailToResetPasswordRequest(email)
            val result = rpService.sendResetEmail(emailToResetPasswordRequest)
            ErrorMapper().success(result)
        } catch (e: Exception) {
            ErrorMapper().errorFromException(e, BffErrorWrapper::class.java)
        }
    }

    @JvmName("validatePasswordResetLink")
    suspend fun validatePasswordResetLink(link: String): Resource<ValidatePasswordResetLinkResponse, BffErrorWrapper> {
        return try {
            // The link string is sent as given, with no local check.
            val validatePasswordResetLinkRequest = ValidatePasswordResetLinkRequest(link)
            val result = rpService.validateResetLink(validatePasswordResetLinkRequest)
            ErrorMapper().success(result)
        } catch (e: Exception) {
            ErrorMapper().errorFromException(e, BffErrorWrapper::class.java)
        }
    }
}
