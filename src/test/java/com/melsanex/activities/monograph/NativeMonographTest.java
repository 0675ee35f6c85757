package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.FavoriteMonographsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** With the native drug monograph chosen in the settings, a drug link opens it, listing the sections of the monograph. */
@RunWith(RobolectricTestRunner.class)
public class NativeMonographTest {

    /** The text of the view and those within it. */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }

    @Test
    public void theNativeMonographListsTheSectionsOfTheDrug() throws Exception {
        SQLiteDatabase db = ContentDb.open();
        ContentDb.drug(db, 11, "Aspirin", "Adult Dosing", "325 mg every 4 hours", "Peds Dosing", "not advised",
                "Contraindications/Cautions", "bleeding disorders", "Adverse Reactions", "tinnitus", "Pharmacology", "COX inhibitor");
        db.execSQL("UPDATE drugs_table SET genericDrugId = -1 WHERE id = 11");   // a generic drug, as the content marks it
        StubServer stub = ContentDb.signIn("DRUGS");
        Epoc.getInstance().getAppPreferences().setNativeRxMonograph(true);   // as the settings' native monograph box sets it
        try {
            Robolectric.setupActivity(FavoriteMonographsActivity.class).openScreen("epoc://rx/monograph/11", null);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(NativeMonographActivity.class.getName(), started.getComponent().getClassName());
            NativeMonographActivity monograph = Robolectric.buildActivity(NativeMonographActivity.class, started).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("Aspirin", ((TextView) monograph.findViewById(R.id.monograph_title_label)).getText().toString());
            StringBuilder sections = new StringBuilder();
            collect(monograph.findViewById(R.id.main_list), sections);
            assertTrue(sections.toString(), sections.indexOf("Adult Dosing") >= 0 && sections.indexOf("Adverse Reactions") >= 0
                    && sections.indexOf("Drug Interactions") >= 0);
        } finally {
            Epoc.getInstance().getAppPreferences().setNativeRxMonograph(false);
            stub.stop();
        }
    }
}
