/*
 * Computes the urine anion gap as urine sodium plus potassium minus chloride, and builds the
 * matching descriptor with one output and three inputs, all in mEq/L. evaluate finds each value
 * under the keys "Urine Na", "Urine K" and "Urine Cl", which must stay identical to the keys set
 * in makeDescriptor.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class AnionGAP_Urine extends MedMathAbstractCalculator {

    public AnionGAP_Urine() {
        super();
    }

    @Override
    public float evaluate(HashMap<String, InputParam> inputParams, String outputKey)
            throws InputValueOutOfBoundsException {
        /*
         * We create default descriptors only, so by-pass units
         * conversion.
         */
        float AGU;
        InputParam inputParam = inputParams.get("Urine Na");
        float na = inputParam.getValue();

        inputParam = inputParams.get("Urine K");
        float k = inputParam.getValue();

        inputParam = inputParams.get("Urine Cl");
        float cl = inputParam.getValue();

        // No unit conversion or range check takes place. Example: Na 40, K 30, Cl 80 gives 40 + 30
        // − 80 = −10, and that negative result is returned as is.
        AGU = na + k - cl;
        return AGU;
    }

    @Override
    public CalculatorDescriptor makeDescriptor(Resources resources) {
        CalculatorDescriptor cDescriptor = new CalculatorDescriptor("ANIONG_URINE",
                resources.getString(R.string.medmath_calc_ANIONG_URINE_title),
                resources.getString(R.string.medmath_category_acid),
                3,
                resources.getString(R.string.medmath_calc_ANIONG_URINE_info), 1);

        String[] descUnits = { "mEq/L" };
        InputLineDescriptor lDesc = new InputLineDescriptor("Urine AG", 2, "Urine AG", 2, descUnits, 0.0f, 0.0f, 0.0f);
        // The output key "Urine AG" is never read in evaluate; it only labels the returned value.
        cDescriptor.setOutputLine(0, lDesc);

        descUnits = new String[] { "mEq/L" };
        lDesc = new InputLineDescriptor("Urine Na", 2, "Urine Na", 2, descUnits, 0.0f, 0.0f, 0.0f);
        cDescriptor.setInputLine(0, lDesc);

        descUnits = new String[] { "mEq/L" };
        lDesc = new InputLineDescriptor("Urine K", 2, "Urine K", 2, descUnits, 0.0f, 0.0f, 0.0f);
        cDescriptor.setInputLine(1, lDesc);

        descUnits = new String[] { "mEq/L" };
        lDesc = new InputLineDescriptor("Urine Cl", 2, "Urine Cl", 2, descUnits, 0.0f, 0.0f, 0.0f);
        cDescriptor.setInputLine(2, lDesc);

        return cDescriptor;
    }

}
