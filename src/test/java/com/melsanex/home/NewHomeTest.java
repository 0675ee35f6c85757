package com.melsanex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.NavigationListActivity;
import com.melsanex.home.rebrand.EpocHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

/**
 * With the new home turned on in the settings, the home URI's screen opens the new home: its tiles are the user's, a
 * tile the user is entitled to (Drugs) opens its tool and one the user is not entitled to (Diseases) the upgrade;
 * its message icon asks the ad server (the stand-in) for the home screen message and shows the campaign's creative.
 */
@RunWith(RobolectricTestRunner.class)
public class NewHomeTest {

    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    private static Activity newHome() throws Exception {
        ActivityController<? extends Activity> screen = HomeTestUser.home();
        Epoc.getInstance().getAppPreferences().setEnableRebrandScreen(true);
        Activity home = screen.setup().get();
        Intent next = shadowOf(home).getNextStartedActivity();
        while (!EpocHomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        Activity newHome = Robolectric.buildActivity(EpocHomeActivity.class, next).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return newHome;
    }

    /** The tile whose title is shown as given, found in the screen's views. */
    private static View tile(View v, String title) {
        if (v.getId() == R.id.rebrand_home_ic_txt && title.contentEquals(((TextView) v).getText())) {
            return (View) v.getParent();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tile(((ViewGroup) v).getChildAt(i), title);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void theNewHomeShowsTheTilesAndATileOpensItsToolOrTheUpgrade() throws Exception {
        Activity home = newHome();
        assertNull(tile(home.getWindow().getDecorView(), "")); // no tile without a tool (the grid's blank and sign-out slots)
        tile(home.getWindow().getDecorView(), "Drugs").performClick();
        assertEquals(NavigationListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tile(home.getWindow().getDecorView(), "Diseases").performClick();
        assertTrue(String.valueOf(shadowOf(home).getNextStartedActivity().getData()).startsWith("epoc://upgrade"));
    }

    @Test
    public void theMessageIconShowsTheCampaignsHomeScreenMessage() throws Exception {
        Activity home = newHome();
        File ads = new File(HomeTestUser.stub.dataDir(), "ads");
        ads.mkdirs();
        Files.write(new File(ads, "HomeScreenIcon.html").toPath(), "<p>Flu season</p>".getBytes("UTF-8"));
        home.findViewById(R.id.home_message_icon).performClick();
        WebView message = null;
        for (int i = 0; i < 200 && message == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            message = home.getWindow().getDecorView().findViewWithTag("homeScreenMsgWebView");
        }
        assertTrue(shadowOf(message).getLastLoadDataWithBaseURL().data.contains("Flu season"));
    }
}
