/*
 * Checks that monograph notes persist. Each test stubs drug 12 with one section, starts home,
 * opens the monograph link and opens the notes screen from it, then types a note and saves. It
 * then opens the notes again and reads the text field. openNotes builds a new NotesActivity each
 * time from the Intent the monograph started, so the text read back comes from what the save
 * stored and not from a view left over from before.
 */
package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melsanex.R;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A note written on a monograph (its page's Notes slide-over) is kept and shown when the notes open again. */
@RunWith(RobolectricTestRunner.class)
public class MonographNotesTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    private static NotesActivity openNotes(MonographActivity monograph) {
        monograph.onExtrasLoaded();   // as the monograph screen resumes
        // Asks for the "note" slide-over through the monograph's bridge; Robolectric only records
        // the Intent this starts, so the next line takes it from the application's queue.
        monograph.bridge.handleSlideOver("note");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(NotesActivity.class, started).setup().get();
    }

    @Test
    public void aNoteIsWrittenKeptAndShownAgain() throws Exception {
        DrugMonographTest.drugs(services, 12, "Ibuprofen");
        DrugMonographTest.monograph(services, 12, "Adult Dosing", "400 mg every 6 hours");
        SyncTestContent.firstStartHome(services).setup();
        MonographActivity monograph = DrugMonographTest.openLink("epoc://rx/monograph/12");

        NotesActivity notes = openNotes(monograph);
        ((EditText) notes.findViewById(R.id.noteedittext)).setText("Check renal dose");
        notes.findViewById(R.id.noteSaveButton).performClick();
        // Saving also closes the notes screen.
        assertTrue(notes.isFinishing());

        assertEquals("Check renal dose", ((EditText) openNotes(monograph).findViewById(R.id.noteedittext)).getText().toString());
    }

    @Test
    public void anEditThatOnlyChangesLetterCaseIsKept() throws Exception {
        DrugMonographTest.drugs(services, 12, "Ibuprofen");
        DrugMonographTest.monograph(services, 12, "Adult Dosing", "400 mg every 6 hours");
        SyncTestContent.firstStartHome(services).setup();
        MonographActivity monograph = DrugMonographTest.openLink("epoc://rx/monograph/12");
        NotesActivity notes = openNotes(monograph);
        ((EditText) notes.findViewById(R.id.noteedittext)).setText("check renal dose");
        notes.findViewById(R.id.noteSaveButton).performClick();

        // The second save differs from the first only in letter case ("check" to "Check"), and the
        // notes read back at the end must show the later text.
        notes = openNotes(monograph);
        ((EditText) notes.findViewById(R.id.noteedittext)).setText("Check renal dose");
        notes.findViewById(R.id.noteSaveButton).performClick();

        assertEquals("Check renal dose", ((EditText) openNotes(monograph).findViewById(R.id.noteedittext)).getText().toString());
    }
}
