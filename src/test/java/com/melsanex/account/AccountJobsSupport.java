package com.melsanex.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import stubserver.StubServer;

/** What the account tests share: the app's retrofit against the stand-in server, and waiting on the main looper. */
final class AccountJobsSupport {

    private AccountJobsSupport() {
    }

    static Retrofit retrofit(StubServer stub) {
        return new Retrofit.Builder().baseUrl(stub.baseUrl()).addConverterFactory(GsonConverterFactory.create()).build();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
