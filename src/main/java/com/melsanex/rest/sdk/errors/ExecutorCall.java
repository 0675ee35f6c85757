/*
 * Runs a Retrofit call synchronously on the caller's thread and reports the outcome through
 * exactly one NetworkCallback method, chosen by HTTP status code or by the type of exception
 * thrown.
 */
package com.melsanex.rest.sdk.errors;

import com.melsanex.rest.sdk.response.BaseResponse;

import java.io.IOException;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Response;

class ExecutorCall<T> implements ServiceCallback<T> {
  private final Call<T> delegate;
  private final Executor callbackExecutor;

  ExecutorCall(Call<T> delegate, Executor callbackExecutor) {
    this.delegate = delegate;
    this.callbackExecutor = callbackExecutor;
  }

  @Override
  public void onResult(NetworkCallback<? extends BaseResponse> callback) {
    try {
      Response<T> response = delegate.execute();
      final int code = response.code();
      // Example: 204 reaches onSuccess, 404 onErrorResponse, 503 onClientError, and 304 falls
      // through to onUnexpectedError.
      if (code >= 200 && code < 300) {
        callback.onSuccess((Response) response);
      } else if (code == 401) {
        callback.onServerError(response);
      } else if (code >= 400 && code < 500) {
        // Client errors (404, like)
        callback.onErrorResponse(response);
      } else if (code >= 500 && code < 600) {
        // Server errors go to onClientError; onServerError is the 401 (token required) path.
        callback.onClientError(response);
      }else {
        callback.onUnexpectedError(new RuntimeException("Unexpected response " + response));
      }
    } catch (IOException e) {
      // This catch must stay ahead of the general one, because IOException is also an Exception.
      callback.onNetworkError(e);
    } catch (Exception e) {
      // This also catches runtime exceptions thrown by the callback handlers called above.
      callback.onUnexpectedError(e);
    }
  }

  @Override
  public ServiceCallback<T> clone() {
    // A Retrofit Call can be executed only once, so the copy wraps a fresh clone of the delegate
    // and keeps the same executor.
    return new ExecutorCall<>(delegate.clone(), callbackExecutor);
  }
}
