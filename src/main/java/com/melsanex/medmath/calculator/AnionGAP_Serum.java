/*
 * Computes the serum anion gap as sodium minus the sum of chloride and bicarbonate, and builds the
 * descriptor that declares those three inputs and the gap output. evaluate reads its values under
 * the same keys "Na", "Cl" and "HCO3" that makeDescriptor assigns, so renaming a key in one method
 * needs the same change in the other.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class AnionGAP_Serum extends MedMathAbstractCalculator {

    public AnionGAP_Serum() {
        super();
    }

    @Override
    public float evaluate(HashMap<String, InputParam> inputParams, String outputKey)
            throws InputValueOutOfBoundsException {
        /*
         * We create default descriptors only, so by-pass units
         * conversion.
         */
        float AG;

        InputParam inputParam = inputParams.get("Na");
        // Values are used as entered with no bounds check; a missing key ends in a
        // NullPointerException.
        float na = inputParam.getValue();

        inputParam = inputParams.get("Cl");
        float cl = inputParam.getValue();

        inputParam = inputParams.get("HCO3");
        float co2 = inputParam.getValue();

        // Example: Na 140, Cl 104, HCO3 24 gives 140 − 128 = 12 mEq/L; a larger chloride plus
        // bicarbonate sum returns a negative gap unchanged.
        AG = na - (cl + co2);
        return AG;
    }

    @Override
    public CalculatorDescriptor makeDescriptor(Resources resources) {
        CalculatorDescriptor cDescriptor = new CalculatorDescriptor("ANIONG_SERUM",
                resources.getString(R.string.medmath_calc_ANIONG_SERUM_title),
                resources.getString(R.string.medmath_category_acid),
                3,
                resources.getString(R.string.medmath_calc_ANIONG_SERUM_info), 1);
        String[] descUnits = { "mEq/L" };
        InputLineDescriptor lDesc = new InputLineDescriptor("AG", 2, "AG", 2, descUnits, 0.0f, 0.0f, 0.0f);
        cDescriptor.setOutputLine(0, lDesc);

        descUnits = new String[] { "mEq/L" };
        lDesc = new InputLineDescriptor("Na", 2, "Na", 2, descUnits, 0.0f, 0.0f, 0.0f);
        cDescriptor.setInputLine(0, lDesc);

        descUnits = new String[] { "mEq/L" };
        lDesc = new InputLineDescriptor("Cl", 2, "Cl", 2, descUnits, 0.0f, 0.0f, 0.0f);
        cDescriptor.setInputLine(1, lDesc);

        descUnits = new String[] { "mEq/L" };
        lDesc = new InputLineDescriptor("HCO3", 2, "HCO3", 2, descUnits, 0.0f, 0.0f, 0.0f);
        cDescriptor.setInputLine(2, lDesc);
        return cDescriptor;
    }

}
