package com.melsanex.api.core;

import android.content.Context;

import com.melsanex.net.ssl.SslClientConfigurer;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import k.b0;
import k.d0;
import k.f0;
import k.x;

import retrofit2.Retrofit;

/**
 * Core class providing the asynchronous API to make http requests
 */
public class HttpClient {

    /**
     * Static, so one client is shared by every HttpClient instance and by each Retrofit from
     * createRetrofit.
     */
    private static b0 client;
    /**
     * Static and mutable: headers, url and tag set on it carry over between calls and across
     * instances.
     */
    private static d0.a_2 requestBuilder;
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
        this.requestBuilder = new d0.a_2();
        client = getClient();
    }

    /**
     * Build a basic HTTP request from a URL.
     *
     * @param url URL to be used in the request
     * @return Created Request object
     */
    private d0 buildRequest(String url) {
        // Built on a fresh builder, so headers from addHeader are not sent with get() requests.
        return new d0.a_2().l(url)
                .d()
                .b();
    }

    /**
     * Create a new ok client.
     * called by getClient client is null;
     *
     * @return new ok http3 client.
     */
    private b0 createClient(long timeoutAfterSeconds) {
        b0.a_2 b0Builder = new b0.a_2();
        // SSL setup goes on the builder before c() builds the client, so every client made here
        // carries it.
        SslClientConfigurer.applySsl(b0Builder);

        // One timeoutAfterSeconds value feeds all three settings; getClient passes 30, so each
        // gets 30 seconds.
        b0Builder.f(timeoutAfterSeconds, TimeUnit.SECONDS)
                .L(timeoutAfterSeconds, TimeUnit.SECONDS)
                .N(timeoutAfterSeconds, TimeUnit.SECONDS);

        return b0Builder.c();
    }

    /**
     * Create a new OkHttp3 Client if needed
     * else returns the current client
     *
     * @return OkHttp3 Ok client
     */
    private b0 getClient() {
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
    private k.f_2 createCallback(final ResponseCallback callback) {
        return new k.f_2() {
            @Override
            public void a(k.e_2 call, f0 response)
                    throws IOException {
                // The body is read before the check so both callbacks receive it.
                String responseData = response.a().h();
                // Only exactly 200 reaches onSuccess; every other value goes to onFailure with a
                // new RuntimeException.
                if (response.e() == 200) {
                    callback.onSuccess(response.e(), responseData);
                } else {
                    callback.onFailure(response.e(), responseData, new RuntimeException());
                }
            }

            @Override
            public void b(k.e_2 call, IOException e) {
                // Neither callback fires in this branch, nor below when e is null, so callers may
                // never hear back.
                if (call.p()) {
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
        requestBuilder.a(key, value);
    }


    /**
     * Cancel all requests whose tag differs from the given one
     *
     * @param tag The tag of the requests to keep
     */
    public void cancelRequests(String tag, boolean queuedCalls) {
        // tag must not be null. A call whose i().j() is null never equals tag, so it is cancelled.
        for (k.e_2 call : client.t().i()) {
            if (!tag.equals(call.i().j())) {
                call.cancel();
            }
        }
        // Running the second loop is optional; the first loop always runs.
        if (queuedCalls) {
            for (k.e_2 call : client.t().j()) {
                if (!tag.equals(call.i().j())) {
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
            k.e_2 call = client.a(buildRequest(url));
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
            x.a_2 httpBuider = x.m(url).k();

            // Null params adds no query parameters; HashMap order is unspecified, so parameter
            // order may vary.
            if (params != null) {
                for (HashMap.Entry<String, String> entry : params.entrySet()) {
                    httpBuider.b(entry.getKey(), entry.getValue());
                }
            }

            // Overwrites url and tag on the shared builder; headers from addHeader go along.
            requestBuilder.m(httpBuider.c()).k(tag).d();

            FirebasePerfOkHttpClient.enqueue(client.a(requestBuilder.b()), createCallback(okCallback));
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
            x.a_2 httpBuilder = x.m(url).k();

            if (params != null) {
                for (HashMap.Entry<String, String> entry : params.entrySet()) {
                    httpBuilder.b(entry.getKey(), entry.getValue());
                }
            }

            requestBuilder.m(httpBuilder.c()).k(tag).d();

            response = FirebasePerfOkHttpClient.execute(client.a(requestBuilder.b())).a().h();
        } catch (Exception requestException) {
            // Any exception yields an empty string, indistinguishable from an empty body.
            return "";
        }

        return response;
    }
}
