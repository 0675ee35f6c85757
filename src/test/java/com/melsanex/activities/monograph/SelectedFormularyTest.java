package com.melsanex.activities.monograph;

import static com.melsanex.directory.DirectoryTestUser.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.AlternativesActivity;
import com.melsanex.formulary.ui.add.AddFormularyActivity;
import com.melsanex.formulary.ui.view.ViewFormularyActivity;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;

/**
 * A formulary picked from the saved formularies (a drug's alternatives, its formulary button) becomes the user's
 * formulary: the drug's alternatives then show its name, the drug's coverage (tier) and its formulations'
 * restrictions in it, and its alternatives by their tier in it (the comparator).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectedFormularyTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void aFormularyPickedFromTheSavedOnesShowsOnTheDrugsAlternatives() throws Exception {
        StubServer stub = AlternativesTest.salicylates(services);
        write(stub, "formulary/plans.json", "[{\"planId\":\"p1\",\"name\":\"Blue Care\",\"formularyId\":\"f1\","
                + "\"state\":\"MA\",\"planType\":\"Commercial\",\"timestamp\":5,\"checksum\":\"c1\"},{\"planId\":\"p2\","
                + "\"name\":\"Blue Green\",\"formularyId\":\"f2\",\"state\":\"MA\",\"planType\":\"Commercial\",\"timestamp\":6,"
                + "\"checksum\":\"c2\"}]");
        // the codes as the server lists them, not in the order of their codes
        write(stub, "formulary/codes.json", "[{\"code\":\"3\",\"description\":\"Non-preferred\",\"rank\":2},"
                + "{\"code\":\"PA\",\"description\":\"Prior authorization\",\"rank\":9},"
                + "{\"code\":\"2\",\"description\":\"Preferred\",\"rank\":1}]");
        // the formularies' drugs 12 and 13 are the content's drugs 11 (Aspirin) and 12 (Salsalate); formulation -1
        // holds the drug's own coverage
        write(stub, "formulary/plans/f1.json", "[" + coverage("12", "2", "") + "]");
        write(stub, "formulary/plans/f2.json", "[" + coverage("12", "3", ",{\"id\":\"4\",\"name\":\"Tab 81 mg\","
                + "\"code\":\"3\",\"strength\":\"81 mg\",\"restrictions\":{\"PA\":\"Needs approval\"}}") + ","
                + coverage("13", "2", "") + "]");

        // the user adds both plans found for "blue"
        AlternativesActivity alternatives = AlternativesTest.openAlternatives();
        alternatives.findViewById(R.id.formulary_button).performClick();
        opened(ViewFormularyActivity.class).findViewById(R.id.btn_add_formulary).performClick();
        AddFormularyActivity add = opened(AddFormularyActivity.class);
        ((EditText) add.findViewById(R.id.search_bar)).setText("blue");
        RecyclerView results = add.findViewById(R.id.search_results_view);
        until(() -> results.getChildCount() == 2);
        results.getChildAt(0).performClick();
        results.getChildAt(1).performClick();
        add.findViewById(R.id.add_button).performClick();
        until(add::isFinishing);

        // and picks one of the saved formularies (after "No Formulary Selected", the newest first)
        alternatives.findViewById(R.id.formulary_button).performClick();
        ViewFormularyActivity saved = opened(ViewFormularyActivity.class);
        RecyclerView list = saved.findViewById(R.id.recyclerview_formularies);
        until(() -> list.getChildCount() == 3);
        assertEquals("Blue Green", ((TextView) list.getChildAt(1).findViewById(R.id.txt_formulary_name)).getText().toString());
        list.getChildAt(1).performClick();
        until(saved::isFinishing);   // closed as the choice is saved, before the formulary is fetched
        until(() -> Epoc.getInstance().getAppPreferences().getDataState().getName().equals("Blue Green"));   // taken up

        AlternativesActivity again = AlternativesTest.openAlternatives();
        assertEquals("Blue Green", text(again, R.id.alternative_formularyName));
        assertEquals("Non-preferred (3) ", text(again, R.id.alternative_Code));
        ViewGroup notes = again.findViewById(R.id.formularyNotesItemsContainer);
        until(() -> notes.getChildCount() == 1);
        String note = AppStart.texts(notes);
        assertTrue(note, note.contains("Tab 81 mg") && note.contains("Prior authorization") && note.contains("Needs approval"));
        // each alternative with its tier in the plan, the preferred first
        ExpandableListView alternativesList = again.findViewById(R.id.expandableListView);
        ExpandableListAdapter drugs = alternativesList.getExpandableListAdapter();
        String salsalate = AppStart.texts(drugs.getChildView(0, 0, false, null, alternativesList));
        String aspirin = AppStart.texts(drugs.getChildView(0, 1, true, null, alternativesList));
        assertTrue(aspirin, aspirin.contains("Aspirin\n") && aspirin.contains("3\n"));
        assertTrue(salsalate, salsalate.contains("Salsalate\n") && salsalate.contains("2\n"));
    }

    /** A drug's coverage: its own code (formulation -1), then the given formulations. */
    private static String coverage(String drugId, String code, String formulations) {
        return "{\"drugId\":\"" + drugId + "\",\"multipleCoverages\":false,\"formulations\":[{\"id\":\"-1\",\"name\":null,"
                + "\"code\":\"" + code + "\",\"strength\":null,\"restrictions\":{}}" + formulations + "]}";
    }

    private static String text(AlternativesActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The screen the app started last, which must be of the given class. */
    private static <T extends Activity> T opened(Class<T> screen) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void write(StubServer stub, String path, String json) throws Exception {
        File file = new File(stub.dataDir(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }
}
