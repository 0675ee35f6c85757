/*
 * Computes a drip rate in mL per minute or per hour from a dose, a solution strength given as an
 * amount per volume, and a patient weight for per-kg doses. It also describes the calculator's
 * input form. createSpec creates fields whose keys calculate later reads back from the inputs map.
 * calculate passes each InputValue's number and unit string to computeRate. isWeightBasedUnit is
 * used by computeRate to decide whether to multiply by weight, and by isValid to enable the Weight
 * field.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class DripRateCalculator extends MedMathAbstractCalculator {

    /**
     * Inclusive index ranges into doseUnits used by getSolutionUnits: 0 to 7 are the mcg and mg
     * doses, 8 to 11 the mEq doses, and anything past 11 falls through to the units doses, so
     * these must change if doseUnits is reordered.
     */
    private static int mcgStartIndex = 0;
    private static int mcgEndIndex = 7;
    private static int mEqStartIndex = 8;
    private static int mEqEndIndex = 11;

    /**
     * Dose unit choices in a fixed order that the index ranges above depend on; createSpec offers
     * all of them and defaults to index 5, mg/h.
     */
    private static String doseUnits[] = {
            "mcg/min", "mcg/h", "mcg/kg/min", "mcg/kg/h",
            "mg/min", "mg/h", "mg/kg/min", "mg/kg/h",
            "mEq/min", "mEq/h", "mEq/kg/min", "mEq/kg/h",
            "units/min", "units/h", "units/kg/min", "units/kg/h"
    };

    /**
     * Returns mL per rate unit as coeff times dose (times weight for per-kg units) divided by the
     * strength concnAmt/perLabelAmt, where coeff folds in the mass, time and weight conversions.
     * Example: 5 mcg/kg/min of 400 mg per 250 mL for 70 kg in mL/hr gives coeff 0.001, then 0.06,
     * and 0.06 * 350 / 1.6 = 13.125.
     */
    public static double computeRate(double doseAmt, String doseUnit,
                                     double concnAmt, String concnUnit,
                                     double perLabelAmt, double weight, String weightUnit,
                                     String rateUnit) {
        double coeff = 1;
        double computedRate = 0;
        // A zero solution amount or volume returns 0 instead of dividing by zero.
        if (concnAmt == 0 || perLabelAmt == 0) {
            return computedRate;
        }

        // scale the solution amount to the dose's mass unit
        if (doseUnit.startsWith("mcg/")) {
            // Only mcg and mg doses are scaled; mEq and units doses, and a solution unit that
            // already matches the dose unit, leave coeff at 1.
            if (concnUnit.equals("mg")) {
                coeff = 0.001;
            } else if (concnUnit.equals("g")) {
                coeff = 0.000001;
            }
        } else if (doseUnit.startsWith("mg/")) {
            if (concnUnit.equals("g")) {
                coeff = 0.001;
            } else if (concnUnit.equals("mcg")) {
                coeff = 1000;
            }
        }

        // convert between per-minute and per-hour rates
        if (rateUnit.endsWith("/min") && (doseUnit.endsWith("/h") || doseUnit.endsWith("/h"))) {
            // A per-hour dose divided by 60 gives a per-minute rate; the next branch multiplies a
            // per-minute dose by 60 for an hourly rate, and matching time units leave coeff alone.
            coeff = coeff / 60;
        } else if ((rateUnit.endsWith("/hr") || rateUnit.endsWith("/h")) && doseUnit.endsWith("/min")) {
            coeff = coeff * 60;
        }

        // Weight enters only for per-kg dose units; otherwise the Weight input is ignored.
        if (isWeightBasedUnit(doseUnit)) {
            // pounds to kilograms
            if (weightUnit.equals("lb")) {
                // Pounds become kilograms through coeff, e.g. 154 lb is about 69.85 kg.
                coeff = coeff * (float) 0.45359236d;
            }
            computedRate = coeff * (doseAmt * weight) / (concnAmt / perLabelAmt);
        } else {
            // Example: 10 mg/h of 100 mg per 100 mL in mL/hr keeps coeff at 1 and gives 10 / 1 =
            // 10.
            computedRate = coeff * (doseAmt / (concnAmt / perLabelAmt));
        }

        return computedRate;
    }

    public static boolean isWeightBasedUnit(String doseUnit) {
        boolean isWeightBased = false;
        String[] weightBasedDoseUnits = {
                "mcg/kg/min", "mcg/kg/h",
                "mg/kg/min", "mg/kg/h",
                "mEq/kg/min", "mEq/kg/h",
                "units/kg/min", "units/kg/h"
        };
        for (int i = 0; i < weightBasedDoseUnits.length; i++) {
            if (doseUnit.equals(weightBasedDoseUnits[i])) {
                isWeightBased = true;
                break;
            }
        }
        return isWeightBased;
    }

    /**
     * Precondition: the map holds InputValues under Dose Amt, Solution, per, Weight and Drip
     * Rate:, and only the unit of Drip Rate: is used; outputKey is not consulted, and the result
     * is narrowed to float.
     */
    @Override
    public float calculate(HashMap<String, InputValue> inputsMap, String outputKey) throws InputValueOutOfBoundsException, DivideByZeroException {
        InputValue doseAmt = inputsMap.get("Dose Amt");
        InputValue concentration = inputsMap.get("Solution");
        InputValue per = inputsMap.get("per");
        InputValue weight = inputsMap.get("Weight");
        InputValue dripRate = inputsMap.get("Drip Rate:");

        double computedRate = computeRate(doseAmt.getValue(), doseAmt.getUnit(),
                concentration.getValue(), concentration.getUnit(),
                per.getValue(), weight.getValue(), weight.getUnit(),
                dripRate.getUnit()
        );

        return (float) computedRate;
    }

    /**
     * Weight is valid only while the value stored under Dose Amt is a per-kg unit; every other key
     * is always valid.
     */
    @Override
    public boolean isValid(String key, Map<String, String> map) {
        if (key.equals("Weight")) {
            return isWeightBasedUnit(map.get("Dose Amt"));
        }
        return true;
    }

    @Override
    public CalculatorSpec createSpec(Resources res) {
        CalculatorSpec spec = new CalculatorSpec(
                "DRIP_RATE",
                res.getString(R.string.medmath_calc_DRIP_RATE_title),
                res.getString(R.string.medmath_category_gi),
                5,
                res.getString(R.string.medmath_calc_DRIP_RATE_info),
                2);
        String gttToMlUnits[] = {"mL/min", "mL/hr"};
        spec.setOutput(0, new InputField("Drip Rate:", 1,
                "Drip Rate:", 2,
                gttToMlUnits, 0));

        final InputField table = new InputField("Table", 6,
                "", 4, null, 0);
        table.setSelectedUnit("Table");
        spec.setOutput(1, table);

        String[] defaultUnits = doseUnits;
        InputField doseAmt = new InputField("Dose Amt",
                1,
                "Dose Amt",
                0,
                defaultUnits, 0);
        doseAmt.defaults.put("DEFAULT", doseUnits[5]);
        spec.setInput(0, doseAmt);

        String[] concnUnits = {"mcg", "mg", "g", "mEq", "units"};
        InputField concentration = new InputField("Solution",
                1,
                "Solution",
                0,
                concnUnits, 0);
        concentration.defaults.put("DEFAULT", concnUnits[1]);
        spec.setInput(1, concentration);

        String perLabelUnits[] = {"per"};
        InputField perLabel = new InputField("per label",
                4,
                "",
                0,
                perLabelUnits, 0);
        perLabel.defaults.put("DEFAULT", perLabelUnits[0]);
        spec.setInput(2, perLabel);

        String perUnits[] = {"mL"};
        InputField per = new InputField("per",
                2,
                " ",
                0,
                perUnits, 0);
        per.defaults.put("DEFAULT", perUnits[0]);
        spec.setInput(3, per);

        String[] weightUnits = {"kg", "lb"};
        InputField weight = new InputField("Weight",
                1,
                "Weight",
                0,
                weightUnits, 0);
        weight.defaults.put("DEFAULT", weightUnits[0]);
        spec.setInput(4, weight);

        return spec;
    }

    @Override
    public NumberFormat getNumberFormat() {
        // Shows at most three decimals and drops trailing zeros, so 13.125 stays 13.125 and 10.0
        // shows as 10.
        return new DecimalFormat("#.###");
    }

    /**
     * Returns null for any key other than Solution. An unknown or missing dose unit counts as
     * index 0 and gets the mass units; mEq/kg/h at index 11 gets only mEq, and units/min at 12
     * gets only units.
     */
    public String[] getSolutionUnits(String outputKey, Map<String, String> inputs) {
        if (outputKey.equals("Solution")) {
            String doseUnit = inputs.get("Dose Amt");
            int index = -1;
            for (int i = 0; i < doseUnits.length; i++) {
                if (doseUnits[i].equals(doseUnit)) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                index = 0;
            }
            String[] solutionConcentrationUnit;
            if (mcgStartIndex <= index && index <= mcgEndIndex) {
                solutionConcentrationUnit = new String[]{"mcg", "mg", "g"};
            } else if (mEqStartIndex <= index && index <= mEqEndIndex) {
                solutionConcentrationUnit = new String[]{"mEq"};
            } else {
                solutionConcentrationUnit = new String[]{"units"};
            }

            return solutionConcentrationUnit;
        } else {
            return null;
        }
    }
}
