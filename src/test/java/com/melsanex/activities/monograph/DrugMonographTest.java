package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.melsanex.R;
import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.activities.monograph.error.MonographLoadErrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A drug's monograph opened from a link shows the sections of its monograph in the content database, or the load error screen. */
@RunWith(RobolectricTestRunner.class)
public class DrugMonographTest {

    /** The screen a link opens: the intent the app's navigation starts, then the screen built from it. */
    static MonographActivity openLink(String url) throws Exception {
        FavoriteMonographsActivity host = Robolectric.setupActivity(FavoriteMonographsActivity.class);
        host.openScreen(url, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RxMonographActivity.class.getName(), started.getComponent().getClassName());
        MonographActivity monograph = Robolectric.buildActivity(RxMonographActivity.class, started).setup().get();
        for (int i = 0; i < 200 && monograph.bridge.getModel() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return monograph;
    }

    @Test
    public void aDrugMonographShowsItsSections() throws Exception {
        ContentDb.drug(ContentDb.open(), 11, "Aspirin", "Adult Dosing", "325 mg every 4 hours", "Adverse Reactions", "tinnitus");
        StubServer stub = ContentDb.signIn("DRUGS");
        MonographActivity monograph = openLink("epoc://rx/monograph/11");

        WebView page = (WebView) ((FrameLayout) monograph.findViewById(R.id.webview_container)).getChildAt(0);
        monograph.bridge.viewLoaded();   // the page's script reports that it has loaded
        shadowOf(Looper.getMainLooper()).idle();
        String shown = shadowOf(page).getLastLoadedUrl();
        assertTrue(shown, shown.contains("'Aspirin'") && shown.contains("Adult Dosing") && shown.contains("Adverse Reactions"));
        // a section opened on the page: its script asks the bridge for the section's content
        assertTrue(monograph.bridge.getDelayedLoadContent("content_adult").contains("325 mg every 4 hours"));
        assertTrue(monograph.bridge.getDelayedLoadContent("content_adverse").contains("tinnitus"));
        stub.stop();
    }

    @Test
    public void aDrugMonographShowsItsInteractionsWithTheDrugsTheyConcern() throws Exception {
        SQLiteDatabase db = ContentDb.open();
        ContentDb.drug(db, 11, "Aspirin", "Adult Dosing", "325 mg", "Adverse Reactions", "tinnitus");
        ContentDb.drug(db, 15, "Warfarin", "Adult Dosing", "5 mg");
        db.execSQL("INSERT INTO interaction_category_table (id, title) VALUES (1, 'Avoid combination')");
        db.execSQL("INSERT INTO interaction_groups_table (id, drugType, drugsIds, interactionCategory, htmlContent)"
                + " VALUES (7, 'Anticoagulants', '15', 1, 'Bleeding: risk increased')");
        db.execSQL("INSERT INTO interaction_drugs_table (id, interactionGroupsIds) VALUES (11, '7')");
        StubServer stub = ContentDb.signIn("DRUGS");
        MonographActivity monograph = openLink("epoc://rx/monograph/11");
        WebView page = (WebView) ((FrameLayout) monograph.findViewById(R.id.webview_container)).getChildAt(0);
        monograph.bridge.viewLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("Drug Interactions"));

        monograph.bridge.getDelayedLoadContent("content_interaction");   // the section opened on the page
        String shown = "";
        for (int i = 0; i < 200 && !shown.endsWith("','content_interaction');"); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            shown = String.valueOf(shadowOf(page).getLastLoadedUrl());
        }
        assertTrue(shown, shown.contains("Avoid combination") && shown.contains("Anticoagulants")
                && shown.contains("Bleeding:") && shown.contains("Warfarin"));
        stub.stop();
    }

    @Test
    public void aMonographMissingFromTheContentOpensTheLoadErrorScreen() throws Exception {
        SQLiteDatabase db = ContentDb.open();
        ContentDb.drug(db, 14, "Naproxen", "Adult Dosing", "250 mg");
        db.delete("monograph_table_rx", "id = ?", new String[] {"14"});   // listed, its monograph not yet arrived
        StubServer stub = ContentDb.signIn("DRUGS");
        openLink("epoc://rx/monograph/14");
        assertEquals(MonographLoadErrorActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        stub.stop();
    }
}
