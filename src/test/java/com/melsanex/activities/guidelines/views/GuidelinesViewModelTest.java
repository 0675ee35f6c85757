/*
 * Builds a GuidelinesViewModel through its factory, with a new TrackerRegistry and the Robolectric
 * application cast to Epoc, then checks its URL helpers directly. buildGuidelineUrl makes a
 * guideline link from a detail answer, and extractCid and hasCidChanged read the cid query value.
 */
package com.melsanex.activities.guidelines.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guidelines screen opens a guideline from the detail service's answer, and pages by their cid. */
@RunWith(RobolectricTestRunner.class)
public class GuidelinesViewModelTest {

    private final GuidelinesViewModel viewModel = (GuidelinesViewModel) new GuidelinesViewModelFactory(new TrackerRegistry(),
            (Epoc) RuntimeEnvironment.getApplication()).create(GuidelinesViewModel.class);

    @Test
    public void guidelineUrlFromTheDetailAnswerAndNullForAnotherAnswer() {
        // The uuid under Guideline is appended to the base path, followed by an eid query.
        String url = viewModel.buildGuidelineUrl("{\"Guideline\":{\"uuid\":\"g-42\"}}", "https://host/e/guidelines/gid/");
        assertTrue(url, url.startsWith("https://host/e/guidelines/gid/g-42?eid="));
        // An answer without a Guideline key gives null rather than a URL.
        assertNull(viewModel.buildGuidelineUrl("{\"Other\":{}}", "https://host/e/guidelines/gid/"));
    }

    @Test
    public void cidChangeIsSeenOnlyForAnotherGuideline() {
        assertEquals("abc", viewModel.extractCid("https://host/e/guidelines/list/view?cid=abc"));
        // Same cid as the current one, so no change is reported.
        assertFalse(viewModel.hasCidChanged("https://host/x?cid=abc", "abc"));
        assertTrue(viewModel.hasCidChanged("https://host/x?cid=def", "abc"));
    }
}
