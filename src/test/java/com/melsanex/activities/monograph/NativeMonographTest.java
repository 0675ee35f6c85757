/*
 * Checks that, with the native monograph preference on, the monograph link for drug 11 routes to
 * NativeMonographActivity, and that this screen shows the drug's name and its section list. The
 * test stubs the drug list and a five-section monograph, then rewrites the rx drugs list. It sets
 * the preference after the first sync, opens the link from a FavoriteMonographsActivity and builds
 * the started screen from the recorded Intent.
 */
package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** With the native drug monograph chosen in the settings, a drug link opens it, listing the sections of the monograph. */
@RunWith(RobolectricTestRunner.class)
public class NativeMonographTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    /** The text of the view and those within it. */
    private static void collect(View view, StringBuilder text) {
        // Walks the view tree depth first and puts each TextView's text on its own line, so one
        // string can be searched for section titles.
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void theNativeMonographListsTheSectionsOfTheDrug() throws Exception {
        DrugMonographTest.drugs(services, 11, "Aspirin");
        // Sections are given as pairs of title then text, five sections here.
        DrugMonographTest.monograph(services, 11, "Adult Dosing", "325 mg every 4 hours", "Peds Dosing", "not advised",
                "Contraindications/Cautions", "bleeding disorders", "Adverse Reactions", "tinnitus", "Pharmacology", "COX inhibitor");
        // a generic drug, as the content marks it
        SyncTestContent.write(services, "rx", "rx/drugs", "{\"rows\":{\"11\":[\"Aspirin\",\"R\",5,-1,11,0]}}");
        SyncTestContent.firstStartHome(services).setup();
        Epoc.getInstance().getAppPreferences().setNativeRxMonograph(true);   // as the settings' native monograph box sets it
        try {
            Robolectric.setupActivity(FavoriteMonographsActivity.class).openScreen("epoc://rx/monograph/11", null);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(NativeMonographActivity.class.getName(), started.getComponent().getClassName());
            NativeMonographActivity monograph = Robolectric.buildActivity(NativeMonographActivity.class, started).setup().get();
            // Runs the main looper's queued tasks so the section list is filled before it is read.
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("Aspirin", ((TextView) monograph.findViewById(R.id.monograph_title_label)).getText().toString());
            StringBuilder sections = new StringBuilder();
            collect(monograph.findViewById(R.id.main_list), sections);
            // "Drug Interactions" is not among the titles passed to monograph above; the failure
            // message is the whole collected text.
            assertTrue(sections.toString(), sections.indexOf("Adult Dosing") >= 0 && sections.indexOf("Adverse Reactions") >= 0
                    && sections.indexOf("Drug Interactions") >= 0);
        } finally {
            // Runs even when an assertion fails, so the native choice does not stay on for later
            // tests.
            Epoc.getInstance().getAppPreferences().setNativeRxMonograph(false);
        }
    }
}
