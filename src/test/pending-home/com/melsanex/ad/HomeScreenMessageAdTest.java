package com.melsanex.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen asks the ad server (the stand-in, at the address the user's app info names) for its home screen
 * message: a campaign creative is shown over the home, the ad server's empty creative is not.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenMessageAdTest {

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    private HomeTileViewActivity homeWithCreative(String html) throws Exception {
        ActivityController<? extends Activity> screen = HomeTestUser.home();
        if (html != null) {
            File ads = new File(HomeTestUser.stub.dataDir(), "ads");
            ads.mkdirs();
            Files.write(new File(ads, "HomeScreen.html").toPath(), html.getBytes("UTF-8"));
        }
        HomeTileViewActivity home = (HomeTileViewActivity) screen.setup().get();
        for (int i = 0; i < 200 && Epoc.getInstance().getAppPreferences().getLastHomeScreenMessageLaunchTime() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return home;
    }

    @Test
    public void aCampaignCreativeIsShownOverTheHome() throws Exception {
        HomeTileViewActivity home = homeWithCreative("<html><body><p>Flu season</p></body></html>");
        assertTrue(Epoc.getInstance().getAppPreferences().getHasHomeScreenMessageToShow());
        WebView message = home.getWindow().getDecorView().findViewWithTag("homeScreenMsgWebView");
        assertTrue(shadowOf(message).getLastLoadDataWithBaseURL().data.contains("Flu season"));
    }

    @Test
    public void theEmptyCreativeShowsNoMessage() throws Exception {
        HomeTileViewActivity home = homeWithCreative(null);
        assertFalse(Epoc.getInstance().getAppPreferences().getHasHomeScreenMessageToShow());
        assertNull(home.getWindow().getDecorView().findViewWithTag("homeScreenMsgWebView"));
    }
}
