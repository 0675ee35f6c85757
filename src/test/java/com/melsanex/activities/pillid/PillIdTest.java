/*
 * Drives the pill search under Robolectric, with drug and pill content seeded through the stub
 * server rule and the search opened from the home tile. Each characteristic is chosen on the
 * screen its row starts, and that screen's result intent is handed back to the search screen by
 * hand, because Robolectric does not deliver activity results on its own. The outcome of View is
 * found by polling: either a started results screen or an alert dialog, whose title is read. One
 * search screen serves all three searches, so criteria set earlier stay in force for the later
 * ones.
 */
package com.melsanex.activities.pillid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * From the home's Pill ID tile: shape, colour and score chosen and an imprint entered show the matching pills; a
 * search that matches more than 250 pills, or none, shows the app's too-many or no-matches message.
 */
@RunWith(RobolectricTestRunner.class)
public class PillIdTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    /** Taps the list row showing the name; returns the screen the app opens, if any. */
    private static Intent tap(Activity screen, int list, int label, String name) throws Exception {
        ListView rows = screen.findViewById(list);
        // Each row is built fresh from the adapter rather than taken from the list's children, so
        // rows that would be off screen are found too.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (name.equals(((TextView) row.findViewById(label)).getText().toString())) {
                // The position also serves as the row id; idling the main looper then runs the
                // click's work, so the started intent can be read.
                rows.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** On the pill search screen, a characteristic's row tapped and the option chosen in the screen it opens. */
    private static void choose(Activity search, String characteristic, String option) throws Exception {
        Intent asked = tap(search, R.id.characteristics_list, R.id.pillid_characteristics_item_text, characteristic);
        Activity options = AppStart.open(asked);
        tap(options, R.id.characteristics_list, R.id.pillid_characteristics_item_text, option);
        // The option screen's result goes back under the intent the search screen started, as if
        // the system had returned it.
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK, shadowOf(options).getResultIntent());
    }

    private static void imprint(Activity search, String sideA) throws Exception {
        Intent asked = tap(search, R.id.characteristics_list, R.id.pillid_characteristics_item_text, search.getString(R.string.imprint));
        Activity imprint = AppStart.open(asked);
        ((EditText) imprint.findViewById(R.id.side_a)).setText(sideA);
        imprint.findViewById(R.id.done_btn).performClick();
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK, shadowOf(imprint).getResultIntent());
    }

    /** Taps View; returns the screen the app opens, or null when it shows a message instead. */
    private static Intent view(Activity search) throws Exception {
        // Earlier dialogs are forgotten, so a message from a previous search is not taken for this
        // one's.
        ShadowDialog.reset();
        search.findViewById(R.id.view_btn).performClick();
        // Up to 400 rounds of 25 ms, about ten seconds, since the search may finish on another
        // thread; the loop stops at the first started screen or the first dialog shown.
        for (int i = 0; i < 400 && ShadowDialog.getLatestDialog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(25);
        }
        return null;
    }

    private static String messageShown() {
        shadowOf(Looper.getMainLooper()).idle();
        // String.valueOf turns a missing title into the text null, so a dialog without a title
        // fails the comparison instead of throwing.
        return String.valueOf(((ShadowAlertDialog) shadowOf(ShadowDialog.getLatestDialog())).getTitle());
    }

    @Test
    public void chosenCharacteristicsShowTheMatchingPillsOrTheAppsMessages() throws Exception {
        SyncTestContent.writeRx(services, "3", 11, "Aspirin");
        SyncTestContent.write(services, "rx", "rx/drugs", "{\"rows\":{\"11\":[\"Aspirin\",\"R\",4,11,11,0],\"12\":[\"Bayer\",\"R\",4,11,12,0]}}");
        // the pill content: 251 white round pills, two of them scored with imprints AB 10 and AB 20
        StringBuilder properties = new StringBuilder();
        // Rows p1 to p251 all carry 17 and 8, the ids of White and Round in the helper test; rows
        // 250 and 251 alone have 3 instead of 0 and the imprints AB 10 and AB 20, and row 251
        // alone names drug 12.
        for (int i = 1; i <= 251; i++) {
            properties.append(i > 1 ? "," : "").append("\"p").append(i).append("\":[").append(i == 251 ? 12 : 11).append(",\"jpg\",17,4,1,8,")
                    .append(i > 249 ? 3 : 0).append(",\"").append(i == 250 ? "AB 10" : i == 251 ? "AB 20" : "P" + i).append("\",\"\",\"325 mg tablet\"]");
        }
        SyncTestContent.write(services, "rx", "rx/pillproperties", "{\"baseURI\":\"pills\",\"rows\":{" + properties + "}}");
        Activity home = SyncTestContent.firstStartHome(services, Map.of("features", "DRUGS,PILL_ID")).setup().get();

        Activity search = AppStart.open(HomeTestUser.tapTile(home, "epoc://rx/pillid"));
        assertEquals(PillIdRootActivity.class, search.getClass());
        choose(search, search.getString(R.string.color), "White");
        // White alone matches all 251 pills, one more than 250, so no screen opens and view
        // returns null.
        assertEquals(null, view(search));
        assertEquals(search.getString(R.string.tooManyTitle), messageShown());

        choose(search, search.getString(R.string.shape), "Round");
        choose(search, search.getString(R.string.score), "Scored");
        imprint(search, "AB");
        // Round, Scored and imprint AB narrow the pills to rows 250 and 251, whose imprints both
        // contain AB, so 2 matches; Aspirin, drug 11 of row 250, heads the list.
        Activity results = AppStart.open(view(search));
        assertEquals(search.getString(R.string.pill_id_results_matches, 2), ((TextView) results.findViewById(R.id.matches_title)).getText().toString());
        ListView pills = results.findViewById(R.id.results_list);
        assertEquals("Aspirin", ((TextView) pills.getAdapter().getView(0, null, pills).findViewById(R.id.pillid_drug_name)).getText().toString());

        // ZZ, entered on the same screen, takes the place of AB; no imprint contains it, so the
        // no-matches message is shown.
        imprint(search, "ZZ");
        assertEquals(null, view(search));
        assertEquals(search.getString(R.string.noMatchesTitle), messageShown());
    }
}
