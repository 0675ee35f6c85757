/*
 * Starts the shared home of HomeTestUser, writes an HTML creative under ads in the stub server's
 * data directory, and taps the Drugs tile. The tap only records the started intent, so the drug
 * list is built from it. The test then polls until the window's first view is the agile message
 * container and checks the text loaded into the first WebView within it.
 */
package com.melsanex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melsanex.activities.NavigationListActivity;
import com.melsanex.agilemessage.view.AgileMessageContainer;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.core.entitlement.NavigationItem;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The drug list opened from the home's Drugs tile asks the ad server (the stand-in, at the address the user's app
 * info names) for its agile message, and shows the campaign's creative over the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AgileMessageTest {

    @After
    public void stop() {
        // HomeTestUser.stub is shared across tests, so it is stopped after each.
        HomeTestUser.stub.stop();
    }

    @Test
    public void theDrugListFromHomeShowsItsAgileMessage() throws Exception {
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home().setup().get();
        File ads = new File(HomeTestUser.stub.dataDir(), "ads");
        // mkdirs creates the ads folder, which need not exist yet in the data directory.
        ads.mkdirs();
        // the creative of the drug class list's ad page
        Files.write(new File(ads, "adserver.example_Mobile_App_Drugs_drugclasslist.html").toPath(),
                "<html><body><p>New statin trial</p></body></html>".getBytes("UTF-8"));
        NavigationItem drugs = null;
        // Scans from the first tile up to the last, stopping at the first titled Drugs.
        for (int i = 0; i <= home.getLastTileIndex() && drugs == null; i++) {
            NavigationItem tile = HomeTileManager.getInstance().getItemAtSafe(i);
            if (tile != null && "Drugs".equals(tile.getTitle())) drugs = tile;
        }
        home.onTileClick(drugs);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(NavigationListActivity.class.getName(), next.getComponent().getClassName());

        NavigationListActivity list = Robolectric.buildActivity(NavigationListActivity.class, next).setup().get();
        WebView message = null;
        // Up to 200 rounds of 25 ms, about five seconds, for the message to arrive and its
        // container to become the decor view's first child.
        for (int i = 0; i < 200 && message == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            View top = ((ViewGroup) list.getWindow().getDecorView()).getChildAt(0);
            if (top instanceof AgileMessageContainer) message = firstWebView((ViewGroup) top);
        }
        // The creative is loaded as data with a base URL, so its text is looked for in the last
        // such load.
        assertTrue(shadowOf(message).getLastLoadDataWithBaseURL().data.contains("New statin trial"));
    }

    /**
     * Depth-first in child order; returns the first WebView found, or null when the tree holds
     * none.
     */
    private static WebView firstWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) return (WebView) child;
            if (child instanceof ViewGroup) {
                WebView found = firstWebView((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
