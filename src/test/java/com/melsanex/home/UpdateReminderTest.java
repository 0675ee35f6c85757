package com.melsanex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import stubserver.AccountStore;
import stubserver.StubServer;

/**
 * A user entitled to drugs and diseases whose first sync brought the drugs only: the home, laid out as on a phone,
 * shows the update reminder over its first tiles; Don't show closes it and turns the reminder off.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateReminderTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void theHomeRemindsOfMissingContentUntilTheUserTurnsItOff() throws Exception {
        SyncTestContent.writeRx(services, "3", 31, "Cefazolin"); // no diseases content is served
        StubServer stub = services.start();
        AccountStore.of(stub).create("ann@example.org", "s3cret!", new HashMap<>(Map.of("features", "DRUGS,DISEASES")));
        ActivityController<? extends Activity> disclaimer = SyncTestContent.firstStart(stub);
        Intent homeIntent = AppStart.nextStarted();
        disclaimer.pause();

        HomeTileViewActivity home =
                Robolectric.buildActivity(HomeTileViewActivity.class, homeIntent).setup().visible().get();
        // the home scrolls to its first screen, a pixel a millisecond, and shows the reminder there
        assertTrue(SyncTestContent.waitFor(() -> home.updatePopup != null && home.updatePopup.isShowing()));
        PopupWindow reminder = home.updatePopup;
        assertEquals("Remind me to update later\nDon't show this update reminder again\n",
                AppStart.texts(reminder.getContentView()));
        reminder.getContentView().findViewById(R.id.dontshow).performClick();
        assertFalse(reminder.isShowing());
        assertFalse(Epoc.getInstance().getAppPreferences().getUpdateAlertEnabled()); // not shown on later launches
    }
}
