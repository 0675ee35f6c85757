/*
 * Opens the settings screen from the home's Settings tile as a signed-in DRUGS user and picks SI
 * units. The choice is then checked on a fresh copy of the screen and in the settings object that
 * the app reads. Rows are found by building each adapter view, so the list needs no layout.
 */
package com.melsanex.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.PreferencesActivity;
import com.melsanex.R;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen from the home's Settings tile: a setting changed there is kept and read where it is used. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * openTile signs in against HomeTestUser.stub, which is stopped after each test.
     */
    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    /** The row of the settings list that holds the given view. */
    private static View row(Activity settings, int id) {
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds the row for position i with no view to reuse, so rows outside the visible
            // part of the list are searched too.
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && row.findViewById(id) != null) return row;
        }
        // Names the missing id by its resource entry name, so the failure is readable.
        throw new AssertionError("no settings row with " + settings.getResources().getResourceEntryName(id));
    }

    @Test
    public void theUnitsChosenAreKeptForTheCalculators() throws Exception {
        Activity settings = AccountJobsSupport.openTile("DRUGS", "epoc://screen/settings");
        assertEquals(PreferencesActivity.class, settings.getClass());
        row(settings, R.id.preference_unit_si_button).findViewById(R.id.preference_unit_si_button).performClick();

        // Reopening with the same intent shows the kept choice rather than state held by the first
        // screen.
        Activity again = AppStart.open(settings.getIntent());
        TextView summary = row(again, R.id.preference_units_text_summary).findViewById(R.id.preference_units_text_summary);
        assertEquals(again.getString(R.string.preferences_ui_summary_si), summary.getText().toString());
        assertEquals("SI", Epoc.getInstance().getSettings().getUnitSystemSetting()); // what the calculators read
    }
}
