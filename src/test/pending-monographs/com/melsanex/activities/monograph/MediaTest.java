package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.melsanex.R;
import com.melsanex.activities.BrowserViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A page the app names opens in its browser screen; without a configured address the page's default is loaded. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    @Test
    public void aNamedPageOpensInTheBrowserScreen() {
        ContentDb.make(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BrowserViewActivity.class)
                .setData(Uri.parse("epoc://about/privacy_policy"));
        BrowserViewActivity browser = Robolectric.buildActivity(BrowserViewActivity.class, open).setup().get();
        WebView web = browser.findViewById(R.id.webview);
        assertEquals("https://www.medref.example/privacy", Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
