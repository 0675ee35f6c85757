package com.melsanex.activities.pillid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.monograph.ContentDb;
import com.melsanex.data.jsonparsers.DrugsParser;
import com.melsanex.start.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * From the home's Pill ID tile: shape, colour and score chosen and an imprint entered show the matching pills; a
 * search that matches more than 250 pills, or none, shows the app's too-many or no-matches message.
 */
@RunWith(RobolectricTestRunner.class)
public class PillIdTest {

    /** Taps the list row showing the name; returns the screen the app opens, if any. */
    private static Intent tap(Activity screen, int list, int label, String name) throws Exception {
        ListView rows = screen.findViewById(list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (name.equals(((TextView) row.findViewById(label)).getText().toString())) {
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
        ShadowDialog.reset();
        search.findViewById(R.id.view_btn).performClick();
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
        return String.valueOf(((ShadowAlertDialog) shadowOf(ShadowDialog.getLatestDialog())).getTitle());
    }

    @Test
    public void chosenCharacteristicsShowTheMatchingPillsOrTheAppsMessages() throws Exception {
        SQLiteDatabase db = ContentDb.open();
        new DrugsParser("{\"uri\":\"rx/drugs\",\"content\":{\"rows\":{\"11\":[\"Aspirin\",\"R\",4,11,11,0],"
                + "\"12\":[\"Bayer\",\"R\",4,11,12,0]}}}", Epoc.getInstance().getDAO()).parse();
        // the pill content: 251 white round pills, two of them scored with imprints AB 10 and AB 20
        for (int i = 1; i <= 251; i++) {
            db.execSQL("INSERT INTO pill_properties_table (pill_id, drug_id, file_type, color_id, coating_id, clarity_id,"
                    + " shape_id, score_id, imprint1, imprint2, formulation, base_uri) VALUES (?, ?, 'jpg', 17, 4, 1, 8, ?, ?, '', ?, 'pills')",
                    new Object[] {"p" + i, i == 251 ? 12 : 11, i > 249 ? 3 : 0, i == 250 ? "AB 10" : i == 251 ? "AB 20" : "P" + i, "325 mg tablet"});
        }
        StubServer stub = ContentDb.signIn("DRUGS,PILL_ID");

        Activity search = AppStart.open(ContentDb.homeTile(Epoc.getInstance().getString(R.string.pmh_pill_id)));
        assertEquals(PillIdRootActivity.class, search.getClass());
        choose(search, search.getString(R.string.color), "White");
        assertEquals(null, view(search));
        assertEquals(search.getString(R.string.tooManyTitle), messageShown());

        choose(search, search.getString(R.string.shape), "Round");
        choose(search, search.getString(R.string.score), "Scored");
        imprint(search, "AB");
        Activity results = AppStart.open(view(search));
        assertEquals(search.getString(R.string.pill_id_results_matches, 2), ((TextView) results.findViewById(R.id.matches_title)).getText().toString());
        ListView pills = results.findViewById(R.id.results_list);
        assertEquals("Aspirin", ((TextView) pills.getAdapter().getView(0, null, pills).findViewById(R.id.pillid_drug_name)).getText().toString());

        imprint(search, "ZZ");
        assertEquals(null, view(search));
        assertEquals(search.getString(R.string.noMatchesTitle), messageShown());
        stub.stop();
    }
}
