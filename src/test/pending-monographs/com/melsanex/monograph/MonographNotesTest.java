package com.melsanex.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.melsanex.R;
import com.melsanex.activities.monograph.notes.view.MonographNotesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A note written on a monograph is kept in the content database and shown when the notes open again. */
@RunWith(RobolectricTestRunner.class)
public class MonographNotesTest {

    @Test
    public void aNoteIsWrittenKeptAndShownAgain() {
        ContentDb.make(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MonographNotesActivity.class)
                .setData(Uri.parse("epoc://rx/monograph/12"));

        ActivityController<MonographNotesActivity> first = Robolectric.buildActivity(MonographNotesActivity.class, open).setup();
        ((EditText) first.get().findViewById(R.id.notesEditText)).setText("Check renal dose");
        first.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(first.get().isFinishing());

        ActivityController<MonographNotesActivity> again = Robolectric.buildActivity(MonographNotesActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        assertEquals("Check renal dose",
                ((EditText) again.get().findViewById(R.id.notesEditText)).getText().toString());
    }
}
