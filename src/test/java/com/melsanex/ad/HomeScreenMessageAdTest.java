/*
 * Drives the home screen under Robolectric against the server reached through HomeTestUser.stub,
 * and checks the home screen message from request to landing page. homeWithCreative writes the
 * creative file before the home activity runs its lifecycle. It then waits up to about five
 * seconds for the app preferences to record a message launch time. The tests read the message
 * WebView by its tag, or hand the WebView client a link and follow the started intent into the
 * landing page activity, or check that a plain web link leaves as a view intent.
 */
package com.melsanex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.directory.DirectoryTestUser;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.homescreenmessage.activities.HSMLandingPageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen asks the ad server (the stand-in, at the address the user's app info names) for its home screen
 * message: a campaign creative is shown over the home, the ad server's empty creative is not; a link of the creative
 * opens its landing page, which the ad server serves too.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenMessageAdTest {

    /**
     * Runs after each test, including the one that never calls homeWithCreative, so the server is
     * stopped in every case.
     */
    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    /**
     * A null html writes no HomeScreen.html, which is how theEmptyCreativeShowsNoMessage gets the
     * empty creative. The file is written between creating the controller and calling setup(), so
     * it is on disk before the activity is created.
     */
    private HomeTileViewActivity homeWithCreative(String html) throws Exception {
        ActivityController<? extends Activity> screen = HomeTestUser.home();
        if (html != null) {
            File ads = new File(HomeTestUser.stub.dataDir(), "ads");
            ads.mkdirs();
            Files.write(new File(ads, "HomeScreen.html").toPath(), html.getBytes("UTF-8"));
        }
        HomeTileViewActivity home = (HomeTileViewActivity) screen.setup().get();
        // Polls at most 200 times with a 25 ms sleep each, about five seconds, until the last
        // launch time is nonzero. If it stays zero the loop just runs out and the assertions that
        // follow decide the test.
        for (int i = 0; i < 200 && Epoc.getInstance().getAppPreferences().getLastHomeScreenMessageLaunchTime() == 0; i++) {
            // Idling runs what is queued on the main looper; the sleep gives work on other threads
            // time to post its results back.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return home;
    }

    @Test
    public void aCampaignCreativeIsShownOverTheHome() throws Exception {
        HomeTileViewActivity home = homeWithCreative("<html><body><p>Flu season</p></body></html>");
        assertTrue(Epoc.getInstance().getAppPreferences().getHasHomeScreenMessageToShow());
        // The message view is found by tag, not id, across the whole window; a null here means the
        // message was never added.
        WebView message = home.getWindow().getDecorView().findViewWithTag("homeScreenMsgWebView");
        // getLastLoadDataWithBaseURL records the HTML handed to the WebView, so the creative's
        // text is checked without rendering it.
        assertTrue(shadowOf(message).getLastLoadDataWithBaseURL().data.contains("Flu season"));
    }

    @Test
    public void aLinkOfTheCreativeOpensItsLandingPage() throws Exception {
        // The anchor in this creative is not clicked; below, the test passes the WebView client
        // its own URL, whose part after showLandingPage- is the landing page address.
        HomeTileViewActivity home = homeWithCreative("<html><body><a href=\"delegate://?action=showLandingPage-x\">Flu</a></body></html>");
        File ads = new File(HomeTestUser.stub.dataDir(), "ads");
        // Written after the home is set up; the test expects the landing page to show this file's
        // text once the link is followed.
        Files.write(new File(ads, "flu_landing.html").toPath(), "<p>Flu vaccine facts</p>".getBytes("UTF-8"));
        WebView message = home.getWindow().getDecorView().findViewWithTag("homeScreenMsgWebView");
        // the user taps the creative's link
        shadowOf(message).getWebViewClient().shouldOverrideUrlLoading(message, "delegate://?action=showLandingPage-"
                + HomeTestUser.stub.baseUrl() + "RealMedia/ads/flu/landing");

        // Drains the started-activity queue until the landing page intent turns up, skipping any
        // other activity the home started; the queue yields null once it is empty.
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !HSMLandingPageActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        HSMLandingPageActivity landing = Robolectric.buildActivity(HSMLandingPageActivity.class, next).setup().get();
        WebView page = landing.findViewById(R.id.hsmlandingpage);
        // Same bounded wait as in homeWithCreative, here until the landing WebView has been given
        // its HTML.
        for (int i = 0; i < 200 && shadowOf(page).getLastLoadDataWithBaseURL() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Flu vaccine facts"));
    }

    @Test
    public void anOrdinaryLinkOfTheLandingPageOpensInTheBrowser() throws Exception {
        // the page's link to a web site whose address holds the word "delegates"
        String link = "https://www.example.org/delegates/flu-guide";
        // The address holds "delegates" but is an https link, and the test expects it to leave as
        // a plain ACTION_VIEW of the very same URL rather than be taken as a delegate action.
        Intent next = DirectoryTestUser.followLinkFromHome(HomeTestUser.home(), link);
        assertNotNull(next);
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(link, next.getDataString());
    }

    @Test
    public void theEmptyCreativeShowsNoMessage() throws Exception {
        HomeTileViewActivity home = homeWithCreative(null);
        // With no creative the flag stays false, and no view in the window carries the message
        // tag, so findViewWithTag returns null.
        assertFalse(Epoc.getInstance().getAppPreferences().getHasHomeScreenMessageToShow());
        assertNull(home.getWindow().getDecorView().findViewWithTag("homeScreenMsgWebView"));
    }
}
