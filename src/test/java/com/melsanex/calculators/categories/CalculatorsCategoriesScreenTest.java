package com.melsanex.calculators.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.medmath.MedMathCalculatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The calculators menu lists the popular calculators, and the dosing entry opens the MedMath
 * dosing calculator by its URI.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsCategoriesScreenTest {

    @Test
    public void dosingEntryOpensTheDosingCalculator() {
        ActivityController<CalculatorsCategoriesActivity> controller =
                Robolectric.buildActivity(CalculatorsCategoriesActivity.class).setup();
        CalculatorsCategoriesActivity activity = controller.get();

        RecyclerView list = activity.findViewById(R.id.itemListView);
        assertNotNull(list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // Without calculator favourites the menu starts with the POPULAR header and the dosing row.
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        assertEquals("POPULAR", ((TextView) header.itemView.findViewById(R.id.groupTitle)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MedMathCalculatorActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("epoc://calc/DOSING", started.getDataString());
    }
}
