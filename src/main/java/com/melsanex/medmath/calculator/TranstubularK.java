/*
 * Computes a transtubular potassium gradient, the urine-to-plasma potassium ratio divided by the
 * urine-to-plasma osmolality ratio. evaluate reads the four tags that makeDescriptor registers.
 * Urine potassium, urine osmolality and plasma osmolality are bounds-checked before the division.
 * makeDescriptor files the calculator under the hematology category string and gives the output
 * line no unit.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class TranstubularK extends MedMathAbstractCalculator {

    public float evaluate(HashMap<String, InputParam> inputParams, String outputTag) throws InputValueOutOfBoundsException {
        InputParam p = (InputParam) inputParams.get("U[K]");
        float UK = p.getValue();
        // Urine potassium must be within 25..120 and urine osmolality within 50..1400, both
        // inclusive.
        if (!((UK >= 25f) && (UK <= 120f)))
            throw new InputValueOutOfBoundsException("U[K]", 25f, 120f);
        p = (InputParam) inputParams.get("U osm");
        float U_osm = p.getValue();
        if (!((U_osm >= 50f) && (U_osm <= 1400f)))
            throw new InputValueOutOfBoundsException("U osm", 50f, 1400f);
        // Plasma potassium is read without a range check. Because U[K] is at least 25, a zero P[K]
        // makes the float division yield Infinity instead of throwing.
        p = (InputParam) inputParams.get("P[K]");
        float PK = p.getValue();
        p = (InputParam) inputParams.get("P osm");
        float P_osm = p.getValue();
        // Plasma osmolality is confined to the narrow band 285..295. This keeps the osmolality
        // ratio's denominator positive.
        if (!((P_osm >= 285f) && (P_osm <= 295f)))
            throw new InputValueOutOfBoundsException("P osm", 285f, 295f);
        // Example: U[K] 40, P[K] 4, U osm 600, P osm 290 gives 10 / (600/290), about 10/2.069, so
        // roughly 4.83 is returned.
        return (float) (UK / PK / (U_osm / P_osm));
    }

    public CalculatorDescriptor makeDescriptor(Resources resources) {
        CalculatorDescriptor cDescriptor = new CalculatorDescriptor("TTKG",
                resources.getString(R.string.medmath_calc_TTKG_title), resources
                        .getString(R.string.medmath_category_hematology), 4, resources.getString(R.string.medmath_calc_TTKG_info),  1);
        InputLineDescriptor currentLine = new InputLineDescriptor("TTKG", 2,
                "TTKG", 2, null, 0f, 0f, 0f);
        cDescriptor.setOutputLine(0, currentLine);

        String[] units = {"mEq/L"};
        currentLine = new InputLineDescriptor("U[K]", 2,
                "U[K]", 2, units, 0f, 0f, 0f);
        cDescriptor.setInputLine(0, currentLine);

        units = new String[]{"mOsm/kg"};
        currentLine = new InputLineDescriptor("U osm", 2,
                "U osm", 2, units, 0f, 0f, 0f);
        cDescriptor.setInputLine(1, currentLine);

        units = new String[]{"mEq/L"};
        currentLine = new InputLineDescriptor("P[K]", 2,
                "P[K]", 2, units, 0f, 0f, 0f);
        cDescriptor.setInputLine(2, currentLine);

        units = new String[]{"mOsm/kg"};
        currentLine = new InputLineDescriptor("P osm", 2,
                "P osm", 2, units, 0f, 0f, 0f);
        cDescriptor.setInputLine(3, currentLine);
        return cDescriptor;
    }
}
