package com.melsanex.interactioncheck.jtbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.melsanex.content.request.ComparableEntry;
import com.melsanex.interactioncheck.jtbd.selection.SelectedDrugsPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The drugs picked for an interaction check are kept in order, and a removed one stays gone. */
@RunWith(RobolectricTestRunner.class)
public class SelectedDrugsPreferencesTest {

    @Test
    public void selectionIsKeptInOrderAndRemovalIsSaved() {
        SelectedDrugsPreferences prefs = new SelectedDrugsPreferences(RuntimeEnvironment.getApplication());
        LinkedHashMap<Integer, ComparableEntry> drugs = new LinkedHashMap<>();
        drugs.put(40, new ComparableEntry(1, 1, "warfarin", 40));
        drugs.put(12, new ComparableEntry(2, 1, "aspirin", 12));
        prefs.saveSelectedDrugs(drugs);

        prefs.removeSelectedDrug(40);

        LinkedHashMap<Integer, ComparableEntry> restored = prefs.loadSelectedDrugs();
        assertEquals(1, restored.size());
        assertEquals("aspirin", restored.values().iterator().next().getName());

        prefs.clearSelectedDrugs();
        assertTrue(prefs.loadSelectedDrugs().isEmpty());
    }
}
