package com.melsanex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsanex.ad.request.AdRequestService;
import com.melsanex.ad.request.AdResponseListener;
import com.melsanex.net.engine.HttpResponse2;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** The home screen message is asked of the ad server (the stand-in) with the page it is for. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenMessageAdTest {

    @Rule public TemporaryFolder data = new TemporaryFolder();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(data.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void homeScreenMessageIsTheCreativeOfThePageAsked() throws Exception {
        File ads = new File(data.getRoot(), "ads");
        ads.mkdirs();
        Files.write(new File(ads, "HomeScreen.html").toPath(), "<p>Flu season</p>".getBytes());

        final String[] html = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        AdRequestService service = new AdRequestService(new AdResponseListener() {
            @Override public void onResponse(HttpResponse2 response, String body) { html[0] = body; done.countDown(); }
            @Override public void onFailure(HttpResponse2 response, Throwable e) { done.countDown(); }
        });
        service.requestAd2(server.baseUrl() + "RealMedia/ads/adstream_sx.ads",
                Collections.singletonList(new BasicNameValuePair("page", "HomeScreen")), null, null);

        for (int i = 0; i < 50 && done.getCount() > 0; i++) {
            ShadowLooper.idleMainLooper();
            done.await(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getCount() == 0);
        assertEquals("<p>Flu season</p>", html[0]);
    }
}
