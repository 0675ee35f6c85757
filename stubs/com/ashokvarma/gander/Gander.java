// Stands in for Gander (com.ashokvarma.android:gander, an OkHttp inspector not on Maven Central): its launch intent
// shares, as plain text, the requests that the GanderInterceptor stand-ins have recorded on this device.
package com.ashokvarma.gander;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class Gander {

    static final List<GanderInterceptor> INTERCEPTORS = new ArrayList<>();

    private Gander() {
    }

    public static Intent getLaunchIntent(Context context) {
        StringBuilder text = new StringBuilder();
        synchronized (INTERCEPTORS) {
            for (GanderInterceptor interceptor : INTERCEPTORS) {
                synchronized (interceptor.transactions) {
                    for (String transaction : interceptor.transactions) {
                        text.append(transaction).append('\n');
                    }
                }
            }
        }
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
