/*
 * Checks that the alternative medicines list shows only type A drugs of the synced rx content. The
 * test writes the rx version, drugs, drug keys and superclasses to the StubServerRule and runs the
 * first start to the home with the ALT_MEDS feature. It asks FavoriteMonographsActivity to open
 * the alternatives link and builds the started list activity from that intent. After the looper is
 * idled, collect walks the whole view tree, gathering the NavigationItem titles held by every
 * ListView's adapter. The assertion needs both alternative medicines present and the prescription
 * drug absent.
 */
package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melsanex.activities.AltMedsNavigationListActivity;
import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.core.NavigationItem;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The alternative medicines list, opened from the home screen's link, lists the alternative medicines of the content. */
@RunWith(RobolectricTestRunner.class)
public class AltMedsTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    /** The titles of the items of the screen's lists. */
    private static void collect(View view, StringBuilder text) {
        // Reads adapter items rather than row views, so items not laid out on screen are still
        // counted.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListAdapter rows = ((ListView) view).getAdapter();
            for (int i = 0; i < rows.getCount(); i++) {
                if (rows.getItem(i) instanceof NavigationItem) {
                    text.append(((NavigationItem) rows.getItem(i)).getTitle()).append('\n');
                }
            }
        }
        // Recurses depth-first into every child, so lists at any depth are included.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void alternativeMedicinesAreListed() throws Exception {
        // the rx content: a prescription drug and two alternative medicines (type A, keyed under A), and the class list
        services.write("content/rx/version", "3");
        // The second field of each row is the type letter, R for the prescription drug and A for
        // the two alternative medicines.
        SyncTestContent.write(services, "rx", "rx/drugs", "{\"rows\":{\"11\":[\"Aspirin\",\"R\",5,11,11,0],"
                + "\"21\":[\"Echinacea\",\"A\",5,21,21,0],\"22\":[\"Ginseng\",\"A\",5,22,22,0]}}");
        // The keys list drug ids under each type letter, with O left empty.
        SyncTestContent.write(services, "rx", "rx/drugkeys", "{\"rows\":{\"A\":[\"21\",\"22\"],\"R\":[\"11\"],\"O\":[]}}");
        SyncTestContent.write(services, "rx", "list/drugsuperclasses", "{\"rows\":{\"5\":\"Analgesics\"}}");
        // Only the content and feature setup matter here, so the home activity itself is not kept.
        SyncTestContent.firstStartHome(services, Map.of("features", "DRUGS,ALT_MEDS", "serviceTier", "plus")).setup();

        Robolectric.setupActivity(FavoriteMonographsActivity.class).openScreen("epoc://rx/list/alternatives", "src:home");
        // openScreen only records the intent, which is read back here and launched by hand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AltMedsNavigationListActivity.class.getName(), started.getComponent().getClassName());
        AltMedsNavigationListActivity list = Robolectric.buildActivity(AltMedsNavigationListActivity.class, started).setup().get();
        // Idling lets the list's adapters fill before the tree is walked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StringBuilder text = new StringBuilder();
        collect(list.getWindow().getDecorView(), text);
        // The collected text is the failure message, so a failing run shows what was listed.
        assertTrue(text.toString(), text.indexOf("Echinacea") >= 0 && text.indexOf("Ginseng") >= 0 && text.indexOf("Aspirin") < 0);
    }
}
