/*
 * Checks that opening a drug monograph records it in the history screen. The test stubs drug 11
 * with one dosing section, starts home after the first sync and follows the monograph link. It
 * then opens history from its home tile, waits for the today group to fill and taps its first row.
 * Robolectric records started screens rather than running them, so the tap is checked through the
 * next started Intent.
 */
package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A monograph opened is listed in the history screen, under its name, and opens again from there. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    /**
     * Searches for the items container inside the given group's view, so the rows returned belong
     * to that group.
     */
    private static ViewGroup rows(Activity screen, int group) {
        return ((ViewGroup) screen.findViewById(group)).findViewById(R.id.groupItemsContainer);
    }

    @Test
    public void aMonographOpenedIsListedInHistoryAndOpensFromThere() throws Exception {
        DrugMonographTest.drugs(services, 11, "Aspirin");
        DrugMonographTest.monograph(services, 11, "Adult Dosing", "325 mg every 4 hours");
        Activity home = SyncTestContent.firstStartHome(services).setup().get();
        DrugMonographTest.openLink("epoc://rx/monograph/11");

        Thread.sleep(300);   // the history row is written on its own thread, as the list is read
        Activity history = AppStart.open(HomeTestUser.tapTile(home, "epoc://screen/history"));
        ViewGroup today = rows(history, R.id.history_today_container);
        // Polls at most 200 times with 25 ms pauses, about 5 s in all, running the main looper's
        // queued tasks each round so the history list can post its rows.
        for (int i = 0; i < 200 && today.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // The row shows the name from the drug list, not a section title of the monograph.
        assertEquals("Aspirin", ((TextView) today.getChildAt(0).findViewById(R.id.nav_title)).getText().toString());
        today.getChildAt(0).performClick();
        assertEquals(RxMonographActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
