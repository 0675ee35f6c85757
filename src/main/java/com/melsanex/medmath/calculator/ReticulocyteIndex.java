/*
 * Computes a reticulocyte index from reticulocyte count and hematocrit, both given as percentages.
 * The count is scaled by hematocrit/45 and then divided by a factor chosen from hematocrit bands.
 * makeDescriptor registers a unitless output line "Retic Idx" and the two input tags that evaluate
 * reads from the map.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class ReticulocyteIndex extends MedMathAbstractCalculator {

    public float evaluate(HashMap<String, InputParam> inputParams, String outputTag)
            throws InputValueOutOfBoundsException {
        InputParam p = (InputParam) inputParams.get("Retic ct");
        float retic_ct = p.getValue();
        // Both inputs must lie in 0..100 inclusive. Otherwise an exception naming the offending
        // tag and its bounds is thrown.
        if (!((retic_ct >= 0f) && (retic_ct <= 100f)))
            throw new InputValueOutOfBoundsException("Retic ct", 0f, 100f);
        p = (InputParam) inputParams.get("Hct");
        float hct = p.getValue();
        if (!((hct >= 0f) && (hct <= 100f)))
            throw new InputValueOutOfBoundsException("Hct", 0f, 100f);
        // The bands are checked from lowest upward: below 15 gives 3, 15 to below 25 gives 2.5, 25
        // to below 35 gives 2, 35 to below 40 gives 1.5, and 40 or more keeps 1.
        float multiplier = 1f;
        if (hct < 15)
            multiplier = 3f;
        else if (hct < 25)
            multiplier = 2.5f;
        else if (hct < 35)
            multiplier = 2f;
        else if (hct < 40)
            multiplier = 1.5f;
        // Example: a count of 6% with hematocrit 30 gives 30/45*6 = 4, divided by the factor 2 to
        // return 2.0. A hematocrit of 0 returns 0.
        return (hct / 45.0f * retic_ct / multiplier);
    }

    public CalculatorDescriptor makeDescriptor(Resources resources) {
        CalculatorDescriptor cDescriptor = new CalculatorDescriptor("RETIC_IDX",
                resources.getString(R.string.medmath_calc_RETIC_IDX_title), resources
                        .getString(R.string.medmath_category_hematology), 2 , resources.getString(R.string.medmath_calc_RETIC_IDX_info), 1);
        InputLineDescriptor currentLine = new InputLineDescriptor("Retic Idx", 2,
                "Retic Idx", 2, null, 0f, 0f, 0f);
        cDescriptor.setOutputLine(0, currentLine);

        String[] units = {"%"};
        currentLine = new InputLineDescriptor("Retic ct", 2,
                "Retic ct", 2, units, 0f, 0f, 0f);
        cDescriptor.setInputLine(0, currentLine);

        units = new String[]{"%"};
        currentLine = new InputLineDescriptor("Hct", 2,
                "Hct", 2, units, 0f, 0f, 0f);
        cDescriptor.setInputLine(1, currentLine);
        return cDescriptor;
    }
}
