/*
 * Runs one ad stream request and turns its outcome into an event bus post. run builds a client,
 * reads the request for this task's type from the environment, and passes both to requestAdStream
 * along with a callback. Each callback switches to the activity's UI thread and posts the result
 * that the subclass builds, so subscribers receive it on that thread.
 */
package com.melsanex.core.task

import com.melsanex.api.core.callback.ApiErrorListener
import com.melsanex.core.sonicresult.SonicResponse
import com.melsanex.core.sonicresult.SonicResult
import com.melsanex.core.sonictask.SonicTaskEnvironment
import com.melsanex.rest.sdk.errors.ErrorType
import com.melsanex.rest.sdk.errors.RemoteAPIServiceException
import com.melsanex.rest.sdk.errors.RemoteApiError
import com.melsanex.rest.sdk.request.BaseRequest
import com.melsanex.rest.sdk.request.OpenAdStreamRequestType
import com.melsanex.rest.sdk.response.BaseResponse
import com.melsanex.rest.sdk.response.ServiceErrorResponse
import org.greenrobot.eventbus.EventBus

abstract class AdStreamTask constructor(private val environment: SonicTaskEnvironment,
                                        private val requestType: OpenAdStreamRequestType): AdStreamJob {

  fun getEventBus(): EventBus {
    return environment.eventBus
  }

  override fun run() {
    val model = environment.buildModelSdk()
    val request = environment.getRequest<BaseRequest>(requestType)
    model.requestAdStream(requestType, request, ResponseCallback())
  }

  private inner class ResponseCallback: ApiErrorListener {
    override fun onApiError(error: RemoteApiError) {
      environment.activity.runOnUiThread {
        // An API error has no service response, so one is built from its message with the fixed
        // code 9999 and unexpectedResponse. This lets both kinds of failure go through
        // buildErrorResult.
        val response = ServiceErrorResponse(error.message, 9999, ErrorType.unexpectedResponse)
        val remoteAPIServiceException = RemoteAPIServiceException(response)
        getEventBus().post(buildErrorResult(remoteAPIServiceException))
      }
    }

    override fun onServiceError(error: RemoteAPIServiceException) {
      environment.activity.runOnUiThread {
        getEventBus().post(buildErrorResult(error))
      }
    }

    override fun onResponse(response: BaseResponse) {
      environment.activity.runOnUiThread {
        getEventBus().post(buildResponseResult(response))
      }
    }
  }

  /**
   * Subclasses map a success to a SonicResponse and an error to a SonicResult; both are called
   * inside the UI-thread block.
   */
  abstract fun buildResponseResult(response: BaseResponse): SonicResponse

  abstract fun buildErrorResult(error: RemoteAPIServiceException): SonicResult

}
