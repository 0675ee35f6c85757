package com.melsanex.net.engine;

import android.app.Activity;
import android.app.ProgressDialog;

import com.melsanex.content.request.DocAlertRecord;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.ssl.SslClientConfigurer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

/**
 * The app's request queue (Epoc.getRequestQueue()). An enqueued request is sent in the background
 * as an HTTP GET of its URL, each try limited to the request's timeout and repeated after a
 * failure (no answer or an error status) up to the request's retry limit. Nothing is read from
 * the answer.
 */
public class NetworkEngine {

    private final OkHttpClient client = SslClientConfigurer.applySsl(new OkHttpClient.Builder()).build();

    /**
     * Sends a request of the older account screens, showing message over the activity until the
     * reply or failure has come (the request's handlers then get it).
     */
    public static void execute(NetworkRequest<?> request, String message, final Activity activity) {
        final ProgressDialog progress = ProgressDialog.show(activity, null, message, true);
        request.send(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing())
                    progress.dismiss();
            }
        });
    }

    /** Sends a request of the older account screens in the background, without a progress message. */
    public static void execute(NetworkRequest<?> request) {
        request.send(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void enqueue(BaseRequest2 request) {
        send(request, 0);
    }

    private void send(final BaseRequest2 request, final int attempt) {
        OkHttpClient timed = client.newBuilder()
                .callTimeout(request.timeoutSeconds(), TimeUnit.SECONDS)
                .build();
        okhttp3.Request get = new okhttp3.Request.Builder().url(request.getUrl()).get().build();
        timed.newCall(get).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                EpocLogger.error(e);
                retry(request, attempt);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                boolean ok = response.isSuccessful();
                response.close();
                if (!ok) {
                    EpocLogger.debug("NetworkEngine: HTTP " + response.code() + " for " + request.getUrl());
                    retry(request, attempt);
                }
            }
        });
    }

    private void retry(BaseRequest2 request, int attempt) {
        if (attempt < request.retryLimit()) {
            send(request, attempt + 1);
        }
    }

    /**
     * A request for the queue: its kind flags and the URL to call.
     */
    public static class BaseRequest2 {
        private final int flags;
        private final String url;

        public BaseRequest2(int flags, String url) {
            this.flags = flags;
            this.url = url;
        }

        public int getFlags() {
            return flags;
        }

        public String getUrl() {
            return url;
        }

        /** Tries after the first that failed. */
        public int retryLimit() {
            return 0;
        }

        /** Time allowed for one try; 0 sets none beyond the client's own connect and read timeouts. */
        public int timeoutSeconds() {
            return 0;
        }
    }

    /**
     * A queue request that carries the DocAlert it reports on (the DocAlert content requests).
     */
    public static class BaseRequest extends BaseRequest2 {
        protected DocAlertRecord docAlertRecord;

        public BaseRequest(int flags, String url) {
            super(flags, url);
        }
    }
}
