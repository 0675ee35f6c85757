package com.melsanex.news.api;

import java.io.IOException;

import com.melsanex.logging.EpocLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that hands on either the response body or an error message.
 */
public abstract class ApiCallback<T> implements Callback<T> {

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		onError(t.getMessage());
	}

	/**
	 * Non-2xx responses pass the raw error body text to onError. If that body can't be read, the
	 * exception is logged and its message is passed to onError.
	 */
	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		if (response.isSuccessful()) {
			onSuccess(response.body());
		} else {
			try {
				onError(response.errorBody().string());
			} catch (IOException e) {
			    EpocLogger.error(e);
			    onError(e.getMessage());
			}
		}
	}

	public abstract void onSuccess(T body);

	public abstract void onError(String errorMessage);

}
