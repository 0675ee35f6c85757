package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melsanex.R;
import com.melsanex.activities.BrowserViewActivity;
import com.melsanex.activities.FavoriteMonographsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A page link opens the app's browser screen; with no address in the app's configuration it loads the page's own. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Test
    public void aPageLinkOpensInTheBrowserScreen() throws Exception {
        ContentDb.open();
        StubServer stub = ContentDb.signIn("DRUGS");
        Robolectric.setupActivity(FavoriteMonographsActivity.class).openScreen("epoc://about/privacy_policy", null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserViewActivity.class.getName(), started.getComponent().getClassName());

        BrowserViewActivity browser = Robolectric.buildActivity(BrowserViewActivity.class, started).setup().get();
        assertEquals("https://www.medref.example/privacy", shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
        stub.stop();
    }
}
