package com.melsanex.network.api.client.search;

import com.melsanex.logging.EpocLogger;
import com.melsanex.search.model.SearchResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs a search request on the calling thread (a background one) and hands its response to the callback before
 * it returns; a request that fails gives a response that is an error.
 */
public class RequestDispatcher {

	public interface ResponseCallback<T> {
		void onResponse(T response);
	}

	public static void execute(SearchRequest request, ResponseCallback<SearchResponse> callback) {
		String body = null;
		try {
			URL url = request.buildUrl();
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			try {
				connection.setConnectTimeout(request.getConnectTimeout());
				connection.setReadTimeout(request.getReadTimeout());
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = connection.getInputStream();
					try {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
						body = out.toString("UTF-8");
					} finally {
						in.close();
					}
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			EpocLogger.error(e);
		}
		callback.onResponse(new SearchResponse(body));
	}
}
