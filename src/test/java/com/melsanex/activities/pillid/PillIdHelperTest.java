/*
 * Takes one criteria array through the helper in three steps: into a where clause, into history
 * text, and back into a fresh array.
 */
package com.melsanex.activities.pillid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melsanex.data.pillid.PillCriterion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A white round pill with imprint "AB": the where clause the size check runs, and the history text
 * that reopens the search with the same criteria.
 */
@RunWith(RobolectricTestRunner.class)
public class PillIdHelperTest {

    @Test
    public void criteriaGiveTheQueryAndComeBackFromTheHistoryText() {
        // Seven slots, one per characteristic; only slots 0, 3 and 5 are set, and the expected
        // query and history text show that the null slots add nothing.
        PillCriterion[] criteria = new PillCriterion[7];
        criteria[0] = PillIdHelper.attributeForNet(0, 17);
        criteria[3] = PillIdHelper.attributeForNet(3, 8);
        criteria[5] = new PillCriterion("AB", 5, -1);

        List<String> terms = new ArrayList<String>();
        // The imprint may be on either side, and LIMIT 251 lets a caller tell more than 250
        // matches from exactly 250.
        assertEquals("color_id == 17 AND shape_id == 8 AND ( imprint1 LIKE '%AB%' OR imprint2 LIKE '%AB%' ) LIMIT 251",
                PillIdHelper.displayQueryFromCriteriaArray(criteria, terms));

        String history = PillIdHelper.getAttributeString(criteria);
        assertEquals("Color@@@White;Shape@@@Round;Imprint@@@AB", history);

        PillCriterion[] reopened = new PillCriterion[7];
        // Parsing fills slots the text does not name, so slot 6 comes back with an empty label
        // rather than as null.
        assertTrue(PillIdHelper.criteriaArrayFromDisplayQuery(history, reopened));
        assertEquals(17, reopened[0].getValueId());
        assertEquals(8, reopened[3].getValueId());
        assertEquals("AB", reopened[5].getLabel());
        assertEquals("", reopened[6].getLabel());
    }
}
