package com.melsanex.api.core;

import android.content.Context;

import com.melsanex.net.ssl.SslClientConfigurer;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * Core class providing the asynchronous API to make http requests
 */
public class HttpClient {

    /**
     * Static, so one client is shared by every HttpClient instance and by each Retrofit from
     * createRetrofit.
     */
    private static OkHttpClient client;
    /**
     * Static and mutable: headers, url and tag set on it carry over between calls and across
     * instances.
     */
    private static Request.Builder requestBuilder;
    private Context context;

    /**
     * Creates an HttpClient object, resetting the shared request builder and
     * creating the shared client if needed.
     *
     * @param context Context
     */
    public HttpClient(Context context) {
        this.context = context;
        // requestBuilder is static, so this drops headers any instance added earlier through
        // addHeader.
        this.requestBuilder = new Request.Builder();
        client = getClient();
    }

    /**
     * Build a basic HTTP request from a URL.
     *
     * @param url URL to be used in the request
     * @return Created Request object
     */
    private Request buildRequest(String url) {
        // Built on a fresh builder, so headers from addHeader are not sent with get() requests.
        return new Request.Builder().url(url)
                .get()
                .build();
    }

    /**
     * Create a new ok client.
     * called by getClient client is null;
     *
     * @return new ok http3 client.
     */
    private OkHttpClient createClient(long timeoutAfterSeconds) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // SSL setup goes on the builder before build() makes the client, so every client made here
        // carries it.
        SslClientConfigurer.applySsl(builder);

        // One timeoutAfterSeconds value feeds all three settings; getClient passes 30, so each
        // gets 30 seconds.
        builder.connectTimeout(timeoutAfterSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutAfterSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutAfterSeconds, TimeUnit.SECONDS);

        return builder.build();
    }

    /**
     * Create a new OkHttp3 Client if needed
     * else returns the current client
     *
     * @return OkHttp3 Ok client
     */
    private OkHttpClient getClient() {
        // Only the first call creates the client; later HttpClient instances reuse it with its
        // original settings.
        if (client == null) {
            /**Set time out after 30 seconds*/
            client = createClient(30);
        }
        return client;
    }

    /**
     * Creates implementation of Callback, which basically wraps OkHttp3 implementation with
     * our own custom response and failure callback.
     *
     * @param callback - A CallBack for the custom asynchronous Response and Failure Callback.
     * @return Callback - OkHttp3 Callback
     */
    private Callback createCallback(final ResponseCallback callback) {
        return new Callback() {
            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // The body is read before the check so both callbacks receive it.
                String responseData = response.body().string();
                // Only exactly 200 reaches onSuccess; every other value goes to onFailure with a
                // new RuntimeException.
                if (response.code() == 200) {
                    callback.onSuccess(response.code(), responseData);
                } else {
                    callback.onFailure(response.code(), responseData, new RuntimeException());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Neither callback fires in this branch, nor below when e is null, so callers may
                // never hear back.
                if (call.isCanceled()) {
                    //No result retrieved because call was canceled
                } else {
                    if (e != null) {
                        // -1 is the code passed throughout this class whenever no response exists.
                        callback.onFailure(-1, "Exception", e);
                    }
                }
            }
        };
    }

    /**
     * Add a header to all requests in the client
     *
     * @param key   The header name
     * @param value The header value
     */
    public void addHeader(String key, String value) {
        // Lands on the shared requestBuilder, so it reaches only getWithParams and executeGet,
        // until the next constructor resets the builder.
        requestBuilder.addHeader(key, value);
    }


    /**
     * Cancel all requests whose tag differs from the given one
     *
     * @param tag The tag of the requests to keep
     */
    public void cancelRequests(String tag, boolean queuedCalls) {
        // tag must not be null. A call whose request().tag() is null never equals tag, so it is cancelled.
        for (Call call : client.dispatcher().runningCalls()) {
            if (!tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        // Running the second loop is optional; the first loop always runs.
        if (queuedCalls) {
            for (Call call : client.dispatcher().queuedCalls()) {
                if (!tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * Perform asynchronous HTTP request.
     *
     * @param url         URL to be used in the request
     * @param okCallback  Callback object wrapped within OkHttp callback
     */
    public void get(String url, ResponseCallback okCallback) {
        try {
            Call call = client.newCall(buildRequest(url));
            /** Passes param to OkHttp async request call**/
            FirebasePerfOkHttpClient.enqueue(call, createCallback(okCallback));
        } catch (Exception e) {
            // Errors thrown while building or enqueuing arrive here synchronously on the calling
            // thread, not through createCallback.
            okCallback.onFailure(-1, "GET Request Failed " + url, e);
        }
    }

    /**
     * Perform an asynchronous HTTP request with a request tag.
     *
     * @param tag           tags the request
     * @param url           URL to be used in the request
     * @param params        Parameters to be appended to query string
     * @param okCallback    Callback object wrapped within OkHttp callback
     */
    public void getWithParams(String tag, String url, HashMap<String, String> params, ResponseCallback okCallback) {
        try {
            HttpUrl.Builder httpBuider = HttpUrl.get(url).newBuilder();

            // Null params adds no query parameters; HashMap order is unspecified, so parameter
            // order may vary.
            if (params != null) {
                for (HashMap.Entry<String, String> entry : params.entrySet()) {
                    httpBuider.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }

            // Overwrites url and tag on the shared builder; headers from addHeader go along.
            Request request;
            synchronized (HttpClient.class) {
                request = requestBuilder.url(httpBuider.build()).tag(tag).get().build();
            }

            FirebasePerfOkHttpClient.enqueue(client.newCall(request), createCallback(okCallback));
        } catch (Exception e) {
            okCallback.onFailure(-1, "GET Request Failed "+url, e);
        }
    }

    /**
     * Creates a Retrofit class pointing to a service URL
     *
     * @return Retrofit to handle Service requests
     */
    public Retrofit createRetrofit(String serviceURL) {
        // Shares the static client, so Retrofit calls get the same SSL setup and 30-second
        // settings.
        return new Retrofit.Builder()
                .baseUrl(serviceURL)
                .client(client)
                .build();
    }

    /**
     * Perform synchronous HTTP request.
     *
     * @param tag tags the request
     * @param url URL to be used in the request
     * @param params Parameters to be appended to query string
     * @return Response String
     */
    public String executeGet(String tag, String url, HashMap<String, String> params) {
        // Blocks until the whole body is read; there is no check against 200, so any body is
        // returned.
        String response = "";
        try {
            HttpUrl.Builder httpBuilder = HttpUrl.get(url).newBuilder();

            if (params != null) {
                for (HashMap.Entry<String, String> entry : params.entrySet()) {
                    httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
                }
            }

            Request request;
            synchronized (HttpClient.class) {
                request = requestBuilder.url(httpBuilder.build()).tag(tag).get().build();
            }

            response = FirebasePerfOkHttpClient.execute(client.newCall(request)).body().string();
        } catch (Exception requestException) {
            // Any exception yields an empty string, indistinguishable from an empty body.
            return "";
        }

        return response;
    }
}
