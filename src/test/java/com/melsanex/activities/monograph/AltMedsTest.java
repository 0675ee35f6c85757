package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melsanex.Epoc;
import com.melsanex.activities.AltMedsNavigationListActivity;
import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.core.NavigationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The alternative medicines list, opened from the home screen's link, lists the alternative medicines of the content. */
@RunWith(RobolectricTestRunner.class)
public class AltMedsTest {

    /** The titles of the items of the screen's lists. */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListAdapter rows = ((ListView) view).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                if (rows.getItem(i) instanceof NavigationItem) {
                    text.append(((NavigationItem) rows.getItem(i)).getTitle()).append('\n');
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void alternativeMedicinesAreListed() throws Exception {
        SQLiteDatabase db = ContentDb.open();
        ContentDb.altMed(db, 21, "Echinacea");
        ContentDb.altMed(db, 22, "Ginseng");
        ContentDb.drug(db, 11, "Aspirin", "Adult Dosing", "325 mg");
        Epoc.getInstance().getSettings().setDrugKeys("O", "31");   // the content's OTC drugs, as the rx update keys them
        StubServer stub = ContentDb.signIn("DRUGS,ALT_MEDS", "plus");

        Robolectric.setupActivity(FavoriteMonographsActivity.class).openScreen("epoc://rx/list/alternatives", "src:home");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AltMedsNavigationListActivity.class.getName(), started.getComponent().getClassName());
        AltMedsNavigationListActivity list = Robolectric.buildActivity(AltMedsNavigationListActivity.class, started).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        collect(list.getWindow().getDecorView(), text);
        assertTrue(text.toString(), text.indexOf("Echinacea") >= 0 && text.indexOf("Ginseng") >= 0 && text.indexOf("Aspirin") < 0);
        stub.stop();
    }
}
