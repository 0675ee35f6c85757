/*
 * Checks that the launcher's deep-link callback stores a link as the pending deep link in the app
 * preferences only when the DeepLink it receives is built with its boolean flag set to true. Each
 * test builds a fresh LauncherActivity through Robolectric, passes it a DeepLinkResult around a
 * built URI, and reads the pending link back through the Epoc singleton.
 */
package com.melsanex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.melsanex.Epoc;
import com.melsanex.activities.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A deferred deep link from the install is kept for the home screen; a direct one is not. */
@RunWith(RobolectricTestRunner.class)
public class DeferredDeepLinkTest {

    private static Uri install(String value) {
        // The link under test travels as the deep_link_value query parameter of an https URI, so
        // the launcher must read it from that parameter.
        return new Uri.Builder().scheme("https").authority("app.example").appendQueryParameter("deep_link_value", value).build();
    }

    @Test
    public void deferredDeepLinkIsKeptAsThePendingDeepLink() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        String link = "epoc://rx/monograph/1";

        launcher.onDeepLinking(new DeepLinkResult(new DeepLink(install(link), true)));

        // The stored value must equal the raw link string, read back out of the query parameter.
        assertEquals(link, Epoc.getInstance().getAppPreferences().getPendingDeepLink());
    }

    @Test
    public void directDeepLinkIsNotKept() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        launcher.onDeepLinking(new DeepLinkResult(new DeepLink(install("epoc://rx/monograph/1"), false)));

        // With the flag false, nothing may be stored, so the pending link stays null.
        assertNull(Epoc.getInstance().getAppPreferences().getPendingDeepLink());
    }
}
