package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.activities.HistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A monograph opened is listed in the history screen, under its name, and opens again from there. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private static ViewGroup rows(android.app.Activity screen, int group) {
        return ((ViewGroup) screen.findViewById(group)).findViewById(R.id.groupItemsContainer);
    }

    @Test
    public void aMonographOpenedIsListedInHistoryAndOpensFromThere() throws Exception {
        ContentDb.drug(ContentDb.open(), 11, "Aspirin", "Adult Dosing", "325 mg every 4 hours");
        StubServer stub = ContentDb.signIn("DRUGS");
        DrugMonographTest.openLink("epoc://rx/monograph/11");

        Thread.sleep(300);   // the history row is written on its own thread, as the list is read
        HistoryActivity history = Robolectric.setupActivity(HistoryActivity.class);
        ViewGroup today = rows(history, R.id.history_today_container);
        for (int i = 0; i < 200 && today.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("Aspirin", ((TextView) today.getChildAt(0).findViewById(R.id.nav_title)).getText().toString());
        today.getChildAt(0).performClick();
        assertEquals(RxMonographActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        stub.stop();
    }
}
