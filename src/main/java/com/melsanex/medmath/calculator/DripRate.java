package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

public class DripRate extends MedMathAbstractCalculator {

	/**
	 * These index bounds depend on the order of AMOUNT_UNITS. Entries 0-7 are mcg/mg rates, 8-11
	 * are mEq rates, and the rest are units rates. Reordering the array without updating the
	 * bounds changes which solution units are offered.
	 */
	private static int kBeginningGramUnitsIndex = 0;
    private static int kEndGramUnitsIndex = 7;
    
    private static int kBeginningEqUnitsIndex = 8;
    private static int kEndEqUnitsIndex = 11;
    
    private static String[] AMOUNT_UNITS = {"mcg/min", "mcg/h", "mcg/kg/min", "mcg/kg/h", "mg/min", "mg/h", "mg/kg/min", "mg/kg/h", "mEq/min", "mEq/h", "mEq/kg/min", "mEq/kg/h", "units/min", "units/h", "units/kg/min", "units/kg/h"};
    
    public static boolean isDosingAmountAWeight(String amountMeasure) {
        // Amount units that are dosed per kg of patient weight.
        String[] AMOUNT_UNITS_WEIGHTS = {"mcg/kg/min", "mcg/kg/h", "mg/kg/min", "mg/kg/h", "mEq/kg/min", "mEq/kg/h", "units/kg/min", "units/kg/h"};
        boolean isAmountAWeight = false;
        
        for (int i = 0; i < AMOUNT_UNITS_WEIGHTS.length; i++) {
            if (amountMeasure.equals(AMOUNT_UNITS_WEIGHTS[i])) {
                // We found one, fall out.
                isAmountAWeight = true;
                break;
            }
        }
        
        return isAmountAWeight;
    }

    @Override
    public NumberFormat preferredFloatingResultFormat() {
        // Up to three decimals with trailing zeros dropped: 13.125 shows as "13.125" and 13.1 as
        // "13.1".
        return new DecimalFormat("#.###");
    }
    
    @Override
    public float evaluate(HashMap<String, InputParam> inputParams,
            String outputTag) throws InputValueOutOfBoundsException,
            DivideByZeroException {
        
        // Collect inputs
        
        // Dose Amount
        InputParam amountParam = inputParams.get("Dose Amt");
        // Solution
        InputParam solutionParam = inputParams.get("Solution");
        // per ...
        InputParam perVolumeParam = inputParams.get("per"); 
        // Weight (not always specified)
        InputParam patientWeightParam = inputParams.get("Weight");
        // Result Units
        InputParam resultParam = inputParams.get("Drip Rate:");
        
        // Convert to generic types
        float amount = amountParam.getValue();
        String amountUnit = amountParam.getUnit();
        float solution = solutionParam.getValue();
        String solutionUnit = solutionParam.getUnit();
        float perVolume = perVolumeParam.getValue();
        float patientWeight = patientWeightParam.getValue();
        String patientWeightUnit = patientWeightParam.getUnit();
        String resultUnit = resultParam.getUnit();
        
        // The result is computed in double and narrowed to float only here.
        return (float) DripRate.calculateDripRate(amount, amountUnit, solution, solutionUnit, perVolume, patientWeight, patientWeightUnit, resultUnit);
    }
    
    public static double calculateDripRate(double amount, String amountUnit, double solution, String solutionUnit, double perVolume, double patientWeight, String patientWeightUnit, String resultUnit) {
        double dripRate;

        // Both values form the concentration divisor, so a zero in either returns 0 instead of an
        // infinite rate.
        if (solution == 0 || perVolume == 0) {
            return 0; // Defaulting solution and perVolume to zero leads to a division by zero, which causes dripRate to go to infinity. We won't allow that here.
        }

        // Collects every unit factor (mass prefix, minutes/hours, lb to kg) into one multiplier.
        // Solution units not handled below, such as mEq or units, leave it at 1.
        double prefixRatio = 1.0;
        
        if (amountUnit.startsWith("mcg/")) {
            // Amount unit is a "mcg" amount. Therefore the solution should be mg or g.
            if (solutionUnit.equals("mg")) {
                // One thousandth the scale
                prefixRatio /= (1000.0);
            } else if (solutionUnit.equals("g")) {
                // One millionth the scale
                prefixRatio /= (1000.0 * 1000.0);
            }
        } else if (amountUnit.startsWith("mg/")) {
            // Amount unit is a "mg" amount. Therefore the solution should be mcg or g.
            if (solutionUnit.equals("g")) {
                // One thousandth the scale
                prefixRatio /= (1000.0);
            } else if (solutionUnit.equals("mcg")) {
                // A thousand times the scale
                prefixRatio *= (1000.0);
            }
        }

        // Check if the result unit is a per-minute drip rate, if the amount is a per-hour rate
        if (resultUnit.endsWith("/min") && (amountUnit.endsWith("/h") || amountUnit.endsWith("/h"))) {
            // 60 minutes in one hour. Let's flip it around.
            prefixRatio /= (60.0);
        } else if ((resultUnit.endsWith("/hr") || resultUnit.endsWith("/h")) && amountUnit.endsWith("/min")) {
            // A per-minute dose with a per-hour result is multiplied by 60.
            prefixRatio *= (60.0);
        }
        
        // Get information on whether we use a weight-based dosing or not.
        boolean isDosingAmountAWeight = DripRate.isDosingAmountAWeight(amountUnit);

        if (isDosingAmountAWeight) {
            // Handle lb -> kg if necessary
            if (patientWeightUnit.equals("lb")) {
                prefixRatio *= 0.45359236001968384;
            }

            // solution / perVolume is the concentration per mL. For 5 mcg/kg/min, 70 kg, 400 mg in
            // 250 mL and an mL/hr result: ratio = 1/1000 * 60 = 0.06. The rate is 5 * 70 * 0.06 /
            // 1.6 = 13.125 mL/hr.
            dripRate = (amount * patientWeight * prefixRatio) / (solution / perVolume);
        } else {
            // We are not weight-based
            dripRate = prefixRatio * (amount / (solution / perVolume));
        }
        
        return dripRate;
    }
    
    @Override
    public boolean isRequiredField(String tag, Map<String, String> units) {
        // Weight field is required only if the amount is per/kg
        return (tag.equals("Weight")) ? DripRate.isDosingAmountAWeight(units.get("Dose Amt")) : true;
    }
    
    /**
     * Restricts the Solution unit choices to the dose unit's family (mass, mEq or units), so
     * prefixRatio can relate them. Other tags return null.
     */
    public String[] alternativeUnits(String tag, Map<String, String> paramUnits) {
        // Mass or Equivalent will go through. If we have no measure for this field, we will simply return null.
        if (tag.equals("Solution")) {
            // Let's see if we have a mass or equivalent.
            String unitForAmount = paramUnits.get("Dose Amt");
            
            int amountUnitIndex = -1;

            for (int i = 0; i < AMOUNT_UNITS.length; i++) {
            	
                if (AMOUNT_UNITS[i].equals(unitForAmount)) {
                    amountUnitIndex = i;
                    break;
                }
            }
            // Fall back to the first amount unit if the unit is not found.
            if (amountUnitIndex < 0) {
            	// A missing or unknown dose unit is treated as index 0, which offers the mass
            	// units.
            	amountUnitIndex = 0;
            }
            
            if (kBeginningGramUnitsIndex<=amountUnitIndex && amountUnitIndex<=kEndGramUnitsIndex)
            	return new String[]{"mcg","mg","g"};
            else if(kBeginningEqUnitsIndex<=amountUnitIndex && amountUnitIndex<=kEndEqUnitsIndex){
            	return new String[]{"mEq"};
            }

            return new String[]{"units"};
        }

        return null;
    }

    @Override
    public CalculatorDescriptor makeDescriptor(Resources resources) {
        // These counts must cover the setInputLine slots 0-4 and setOutputLine slots 0-1 used
        // below.
        int numberOfInputFields = 5;
        int numberOfOutputFields = 2;
        CalculatorDescriptor cDescriptor = new CalculatorDescriptor(
                "DRIP_RATE",
                resources.getString(R.string.medmath_calc_DRIP_RATE_title),
                resources.getString(R.string.medmath_category_gi),
                numberOfInputFields,
                resources.getString(R.string.medmath_calc_DRIP_RATE_info),
                numberOfOutputFields);

        String[] units = { "mL/min", "mL/hr" };

        InputLineDescriptor output = new InputLineDescriptor("Drip Rate:", 1,
                "Drip Rate:", 2, units, 0,0,0);
        
        cDescriptor.setOutputLine(0, output);
        
        units = null;
        
        InputLineDescriptor tableLine = new InputLineDescriptor("Table", 6,
                "", 4, units, 0,0,0);
        tableLine.setAction("Table");
        
        cDescriptor.setOutputLine(1, tableLine);
        
        
        // Index into AMOUNT_UNITS; 5 selects "mg/h".
        int kDefaultAmountUnitIndex = 5;

        units = AMOUNT_UNITS;
        InputLineDescriptor amt = new InputLineDescriptor("Dose Amt",
                1, "Dose Amt", 0, units,
                0, 0, 0);
        amt.unitsType.put("DEFAULT", units[kDefaultAmountUnitIndex]);
        cDescriptor.setInputLine(0, amt);

        int defaultSolutionUnitIndex = 1;

        String[] solutionUnits = { "mcg", "mg", "g", "mEq", "units" };
        
        InputLineDescriptor solution = new InputLineDescriptor("Solution",
                1, "Solution", 0, solutionUnits,
                0, 0, 0);
        solution.unitsType.put("DEFAULT",
                solutionUnits[defaultSolutionUnitIndex]);
        cDescriptor.setInputLine(1, solution);
       
        String[] perLabelUnits={"per"};
        
        InputLineDescriptor perLabel = new InputLineDescriptor("per label",
        		4, "", 0, perLabelUnits,
                0, 0, 0);
        perLabel.unitsType.put("DEFAULT",
        		perLabelUnits[0]);
        
        // This label line takes input slot 2, so the real "per" volume is slot 3.
        cDescriptor.setInputLine(2, perLabel);
        
        String[] perUnits={"mL"};
        
        InputLineDescriptor per = new InputLineDescriptor("per",
                2, " ", 0, perUnits,
                0, 0, 0);
        per.unitsType.put("DEFAULT",
                perUnits[0]);
               
        
        cDescriptor.setInputLine(3, per);

        String[] weightUnits = { "kg", "lb" };
        InputLineDescriptor weight = new InputLineDescriptor("Weight",
                1, "Weight", 0, weightUnits,
                0, 0, 0);
        weight.unitsType.put("DEFAULT", weightUnits[0]);
        cDescriptor.setInputLine(4, weight);

        return cDescriptor;
    }
}
