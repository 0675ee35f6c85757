// Stands in for Gander (com.ashokvarma.android:gander, an OkHttp inspector not on Maven Central): passes each
// request on and keeps a short record of it (method, URL, status, time) on this device.
package com.ashokvarma.gander;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class GanderInterceptor implements Interceptor {

    private static final int MAX_RECORDS = 100;

    final List<String> transactions = new ArrayList<>();
    private boolean showNotification;

    public GanderInterceptor(Context context) {
        synchronized (Gander.INTERCEPTORS) {
            Gander.INTERCEPTORS.add(this);
        }
    }

    public GanderInterceptor showNotification(boolean show) {
        showNotification = show;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        synchronized (transactions) {
            if (transactions.size() == MAX_RECORDS) {
                transactions.remove(0);
            }
            transactions.add(request.method() + " " + request.url() + " -> " + response.code()
                    + " in " + (System.nanoTime() - start) / 1_000_000 + " ms");
        }
        return response;
    }
}
