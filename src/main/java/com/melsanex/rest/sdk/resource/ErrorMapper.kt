/*
 * Turns exceptions from Retrofit calls into error Resource values, labelled either by the numeric
 * code as a string or by a readable message. Both paths share parseErrorBody, which binds the HTTP
 * error body to the caller's type with Gson only for the generic code. Every other outcome leaves
 * errorData null.
 */
package com.melsanex.rest.sdk.resource

import com.google.gson.Gson
import com.google.gson.JsonParser

import java.io.IOException
import java.lang.reflect.Type
import java.net.SocketTimeoutException

import retrofit2.HttpException

open class ErrorMapper{

    /**
     * Unlisted codes, such as 457 or 500, fall to the generic text.
     */
    private fun textForCode(code: Int): String {
        return when(code) {
            ErrorCode.SocketTimeOut.code -> ErrorMessage.Timeout.text
            ErrorCode.Unauthorized.code -> ErrorMessage.Unauthorized.text
            ErrorCode.NotFound.code -> ErrorMessage.NotFound.text
            ErrorCode.BadRequest.code -> ErrorMessage.BadRequest.text
            else -> ErrorMessage.Generic.text
        }
    }

    // Only the generic error code carries a parsable error body.
    private fun<P: Any?> parseErrorBody(exception: HttpException, type: Type): P? =
        if(exception.code() == ErrorCode.Generic.code) {
            // The body string is read once here and parsed as JSON before Gson binds it to the
            // given type.
            val jsonObject = JsonParser().parse(
                exception.response()?.errorBody()?.string()
            )
            Gson().fromJson<P>(jsonObject, type)
        } else {
            null
        }

    /**
     * For example, HTTP 404 gives "404" with null errorData, any IOException including a socket
     * timeout gives "-1", and any other exception gives "404".
     */
    fun<T, P: Any?> errorFromException(exception: Exception, type: Type): Resource<T, P> {
        return when(exception) {
            is HttpException -> {
                Resource.error(exception.code().toString(), parseErrorBody<P>(exception, type))
            }
            is IOException -> {
                Resource.error(ErrorCode.SocketTimeOut.code.toString(), null)
            }
            is SocketTimeoutException -> {
                Resource.error(ErrorCode.SocketTimeOut.code.toString(), null)
            }
            else -> {
                Resource.error(ErrorCode.NotFound.code.toString(), null)
            }
        }
    }

    /**
     * For example, HTTP 401 gives "Unauthorized" and a socket timeout gives "Timeout". Any other
     * exception, including other IOExceptions, gets the generic text through the unlisted
     * MAX_VALUE code.
     */
    fun<T, P> errorFromExceptionText(exception: Exception, type: Type): Resource<T, P> {
        return when(exception) {
            is HttpException -> {
                Resource.error(textForCode(exception.code()), parseErrorBody<P>(exception, type))
            }
            is SocketTimeoutException -> // is IOException, also
            {
                Resource.error(textForCode(ErrorCode.SocketTimeOut.code), null)
            }
            else -> {
                Resource.error(textForCode(Integer.MAX_VALUE), null)
            }
        }
    }

    fun<T : Any, P> success(data: T): Resource<T, P> {
        return Resource.success(data)
    }
}
