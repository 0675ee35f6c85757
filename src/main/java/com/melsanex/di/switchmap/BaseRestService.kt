/*
 * Flattens a request object into a parameter map by reflection, asks the subclass for a call
 * through createCall, and routes the outcome to an ApiErrorListener. execute drives the whole
 * sequence: toParameterMap, then createCall, then a NetworkCallback that sends each response
 * category to onResponse, onServiceError or onApiError. Failures raised while the call is being
 * built are instead reported synchronously from the catch blocks. Subclasses must assign logger
 * before execute runs, because every log call dereferences it with !!.
 */
package com.melsanex.di.switchmap

import com.melsanex.api.core.callback.ApiErrorListener
import com.melsanex.u0.a.network.ServiceFactory
import com.melsanex.rest.sdk.errors.ErrorType
import com.melsanex.rest.sdk.errors.NetworkCallback
import com.melsanex.rest.sdk.errors.RemoteAPIServiceException
import com.melsanex.rest.sdk.errors.RemoteApiNetworkError
import com.melsanex.rest.sdk.errors.RemoteApiUnexpectedResponseError
import com.melsanex.rest.sdk.errors.ServiceCallback
import com.melsanex.rest.sdk.request.BaseRequest
import com.melsanex.rest.sdk.response.BaseResponse
import com.melsanex.rest.sdk.response.ServiceErrorResponse
import org.slf4j.Logger
import retrofit2.Response
import java.io.IOException
import java.lang.reflect.InvocationTargetException

abstract class BaseRestService {
    protected var logger: Logger? = null
    /**
     * This is set in the base constructor, so it is already available when a subclass's init block
     * uses it.
     */
    protected val serviceFactory = ServiceFactory()

    /**
     * Wraps the raw HTTP status message and code, along with the given category, into the
     * exception passed to onServiceError.
     */
    private fun createServiceException(response: Response<*>,
                                       errorType: ErrorType): RemoteAPIServiceException {
        val rawResponse = response.raw()
        val errorResponse = ServiceErrorResponse(rawResponse.message,
                rawResponse.code, errorType)
        return RemoteAPIServiceException(errorResponse)
    }

    /**
     * The parameters come from toParameterMap, or are null when the request is null.
     */
    @Throws(RemoteAPIServiceException::class, InvocationTargetException::class, IllegalAccessException::class)
    abstract fun createCall(request: BaseRequest?,
                           parameters: Map<String, Any>?): ServiceCallback<out BaseResponse>?

    // List fields are sent as comma-separated values, other non-null fields as they are
    @Throws(IllegalAccessException::class, IllegalArgumentException::class, InvocationTargetException::class)
    protected fun toParameterMap(obj: Any): Map<String, Any> {
        // getDeclaredFields returns only the fields of the runtime class, so fields inherited from
        // a superclass never become parameters.
        val declaredFields = obj.javaClass.declaredFields
        val parameters = hashMapOf<String, Any>()

        declaredFields.forEach {
            if (!it.isSynthetic) {
                if (List::class.java.isAssignableFrom(it.type)) {
                    it.isAccessible = true
                    // A null list is left out entirely, while an empty list still yields an entry
                    // holding an empty string.
                    val values = it.get(obj) as List<*>? ?: return@forEach
                    val stringBuilder = StringBuilder()
                    var separator = ""
                    // Null elements are dropped before joining, so listOf(1, null, 3) becomes
                    // "1,3".
                    values.filterNotNull().forEach { value ->
                        stringBuilder.append(separator)
                        stringBuilder.append(value)
                        separator = ","
                    }
                    parameters[it.name] = stringBuilder.toString()
                } else if (it.type != null) {
                    it.isAccessible = true
                    // Null values are omitted, and other values are stored as objects rather than
                    // converted to text.
                    if (it.get(obj) != null) {
                        parameters[it.name] = it.get(obj)
                    }
                }
            }
        }

        return parameters
    }

    fun execute(request: BaseRequest?, errorCallback: ApiErrorListener?) {
        try {
            // A null request passes null parameters to createCall, and the result is cast
            // unchecked to ServiceCallback<BaseResponse>.
            val retrofitCall = createCall(request, if (request != null) toParameterMap(request) else null) as ServiceCallback<BaseResponse>

            errorCallback?.let {
                retrofitCall.onResult(object : NetworkCallback<BaseResponse> {
                    override fun onSuccess(response: Response<BaseResponse>) {
                        logger!!.debug("${this::class.java.name} success")

                        val baseResponse = response.body()
                        errorCallback.onResponse(baseResponse!!)
                    }

                    // Client errors and error responses are both reported as invalidRequest, while
                    // server errors are tagged tokenRequired.
                    override fun onClientError(response: Response<*>) {
                        errorCallback.onServiceError(createServiceException(response, ErrorType.invalidRequest))
                    }

                    override fun onErrorResponse(response: Response<*>) {
                        errorCallback.onServiceError(createServiceException(response, ErrorType.invalidRequest))
                    }

                    override fun onServerError(response: Response<*>) {
                        errorCallback.onServiceError(createServiceException(response, ErrorType.tokenRequired))
                    }

                    // Transport failures go to onApiError rather than onServiceError and carry the
                    // IOException as the cause.
                    override fun onNetworkError(e: IOException) {
                        val networkError = RemoteApiNetworkError("Unknown network error", e)
                        errorCallback.onApiError(networkError)
                    }

                    // Any other throwable is reported with the fixed code 999, and the throwable
                    // itself is dropped.
                    override fun onUnexpectedError(t: Throwable) {
                        val networkError = RemoteApiUnexpectedResponseError(999, ErrorType.unexpectedResponse.name)
                        errorCallback.onApiError(networkError)
                    }
                })
            }
        } catch (serviceException: RemoteAPIServiceException) {
            logger!!.debug("${this@BaseRestService::class.java.name} failed ${serviceException.message}")
            errorCallback!!.onServiceError(serviceException)
        } catch (otherError: Exception) {
            // Any other exception, such as a reflection failure in toParameterMap or a
            // NullPointerException from createCall, becomes the generic invalid-request error.
            logger!!.debug("${this@BaseRestService::class.java.name} failed ${otherError.message}")
            reportInvalidRequest(errorCallback!!)
        }
    }

    /**
     * Builds a fixed invalidRequest error with code 9999 and discards the original cause.
     */
    protected fun reportInvalidRequest(callback: ApiErrorListener) {
        val errorResponse = ServiceErrorResponse("Please check your request",
                9999, ErrorType.invalidRequest)
        callback.onServiceError(RemoteAPIServiceException(errorResponse))
    }
}
