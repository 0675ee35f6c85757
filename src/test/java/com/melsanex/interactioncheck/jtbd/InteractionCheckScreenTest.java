package com.melsanex.interactioncheck.jtbd;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.melsanex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The interaction check opens on its drug card, with the check button hidden while no drug is chosen. */
@RunWith(RobolectricTestRunner.class)
public class InteractionCheckScreenTest {

    @Test
    public void emptyCheckShowsCardWithoutViewButton() {
        ActivityController<JTBDInteractionCheckActivity> controller =
                Robolectric.buildActivity(JTBDInteractionCheckActivity.class).setup();
        JTBDInteractionCheckActivity activity = controller.get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchCardTemplateLyt).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.clear_all_drugs).getVisibility());
        controller.destroy();
    }
}
