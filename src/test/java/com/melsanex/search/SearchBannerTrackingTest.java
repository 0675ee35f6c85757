/*
 * Checks that a button-click tracking request sent through NetworkEngine is tried again while the
 * server fails. A local HttpServer answers every call with 503 and counts it. A latch sized to the
 * first try plus the retry limit lets the test wait for every try.
 */
package com.melsanex.search;

import static org.junit.Assert.assertEquals;

import com.melsanex.activities.search.SearchBannerRequest2;
import com.melsanex.net.engine.NetworkEngine;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchBannerTrackingTest {

    @Test
    public void aBannerClickTrackingCallIsTriedAgainUpToItsRetryLimit() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        CountDownLatch allTries = new CountDownLatch(1 + SearchBannerRequest2.Companion.getRetryLimit());
        // Port 0 lets the system pick a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/track", ex -> {
            hits.incrementAndGet();
            ex.sendResponseHeaders(503, -1);
            ex.close();
            allTries.countDown();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/track?click=button";
            new NetworkEngine().enqueue(new SearchBannerRequest2(SearchBannerRequest2.Companion.buttonClickType(), url));
            allTries.await(20, TimeUnit.SECONDS);
            // The latch's result is not checked. This pause leaves time for any try beyond the
            // limit to arrive, so extra tries would show as more than three hits.
            Thread.sleep(300);
            // Three hits is the first try plus the retries, so this holds only while the retry
            // limit is two.
            assertEquals(3, hits.get());
        } finally {
            server.stop(0);
        }
    }
}
