/*
 * Computes a weight-based dose per administration and formats it for display. calculate multiplies
 * the dose by the weight in kg using BigDecimal and spreads a per-day dose over the interval. For
 * a liquid form it then turns that amount into a volume, using the strength per volume. createSpec
 * declares the input and output names that calculate and formatResult look up, so those strings
 * must stay in step. formatResult picks a rounding scale from the digit counts of the weight and
 * of the result.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.HashMap;

public class DosingCalculator extends MedMathAbstractCalculator {
    /**
     * Every input named here must be present in inputs, or getValue and getUnit throw
     * NullPointerException; the Form choice is read from its unit, not its value. Example: 10
     * mg/kg/dose, 20 kg, liquid 250 mg per 5 mL, output in mL gives 10 × 20 / 1 = 200, then 200 ×
     * 5 / 250 = 4.
     */
    @Override
    public float calculate(HashMap<String, MedMathAbstractCalculator.InputValue> inputs, String outputName) throws MedMathAbstractCalculator.InputValueOutOfBoundsException, MedMathAbstractCalculator.DivideByZeroException {
        MedMathAbstractCalculator.InputValue formInput = inputs.get("Form");
        MedMathAbstractCalculator.InputValue doseInput = inputs.get("Dose Amt");
        MedMathAbstractCalculator.InputValue weightInput = inputs.get("Weight");
        MedMathAbstractCalculator.InputValue frequencyInput = inputs.get("Freq q");
        float f1 = doseInput.getValue();
        String doseUnit = doseInput.getUnit();
        float f2 = weightInput.getValue();
        String weightUnit = weightInput.getUnit();
        String form = formInput.getUnit();
        float frequency = frequencyInput.getValue();
        f1 = scaleLiquidDose(f1, doseUnit, form);
        // Per-day units give a factor of 24/interval. For example, 10 mg/kg/day at 20 kg every 6
        // hr gives 200 / 4 = 50 per dose.
        frequency = getDoseFrequencyFactor(frequency, doseUnit);
        f2 = convertWeightToKg(f2, weightUnit);
        BigDecimal bigDecimal = multiplyAndDivide(f1, f2, frequency);
        if (form.equals("liquid")) {
            MedMathAbstractCalculator.InputValue strengthInput = inputs.get("Strength");
            MedMathAbstractCalculator.InputValue volumeInput = inputs.get("per");
            // Per Dose is the output field, and only its selected unit is read here: mL, L or
            // units.
            MedMathAbstractCalculator.InputValue perDoseInput = inputs.get("Per Dose");
            f2 = strengthInput.getValue();
            f1 = volumeInput.getValue();
            String strengthUnit = strengthInput.getUnit();
            String volumeUnit = volumeInput.getUnit();
            String perDoseUnit = perDoseInput.getUnit();
            f2 = normalizeStrength(f2, perDoseUnit, strengthUnit, doseUnit);
            f1 = normalizePerVolume(f1, perDoseUnit, volumeUnit);
            // A strength of 0 is reported as a division by zero, which the screen shows as a warning.
            if (f2 == 0.0F)
                throw new DivideByZeroException("Strength");
            bigDecimal = scaleAndDivide(bigDecimal, f1, f2);
        }
        // Tablet or capsule forms skip the liquid step, so the result stays the dose amount per
        // administration.
        return bigDecimal.floatValue();
    }

    /**
     * Six input slots are allocated, and indices 0 to 5 fill them. CalculatorSpec.getInput(String)
     * reads every slot, so an unset one would throw. DEFAULT entries hold initial choice text, and
     * the output's default unit is its first one, units.
     */
    @Override
    public MedMathAbstractCalculator.CalculatorSpec createSpec(Resources resources) {
        MedMathAbstractCalculator.CalculatorSpec calculatorSpec = new MedMathAbstractCalculator.CalculatorSpec("DOSING", resources.getString(R.string.medmath_calc_DOSING_title), resources.getString(R.string.medmath_category_gi), 6, resources.getString(R.string.medmath_calc_DOSING_info), 1);
        String[] units = {"units", "L", "mL"};
        calculatorSpec.setOutput(0, new MedMathAbstractCalculator.InputField("Per Dose", 2, "Per Dose", 2, units, 0.0F));
        units = new String[] { "mg/kg/dose", "mg/kg/day", "mcg/kg/dose", "mcg/kg/day", "g/kg/dose", "g/kg/day", "units/kg/dose", "units/kg/day" };
        MedMathAbstractCalculator.InputField doseField = new MedMathAbstractCalculator.InputField("Dose Amt", 1, "Dose Amt", 0, units, 0.0F);
        doseField.defaults.put("DEFAULT", "Select Unit");
        calculatorSpec.setInput(0, doseField);
        units = new String[] { "lb", "kg" };
        calculatorSpec.setInput(1, new MedMathAbstractCalculator.InputField("Weight", 1, "Weight", 0, units, 0.0F));
        units = new String[] { "hr" };
        calculatorSpec.setInput(2, new MedMathAbstractCalculator.InputField("Freq q", 2, "Freq q", 0, units, 0.0F));
        units = new String[] { "tablet/capsule", "liquid" };
        MedMathAbstractCalculator.InputField inputField = new MedMathAbstractCalculator.InputField("Form", 3, "Form", 0, units, 0.0F);
        inputField.defaults.put("DEFAULT", units[0]);
        calculatorSpec.setInput(3, inputField);
        units = new String[] { "mg", "mcg", "g" };
        inputField = new MedMathAbstractCalculator.InputField("Strength", 1, "Strength", 0, units, 0.0F);
        inputField.defaults.put("DEFAULT", units[0]);
        calculatorSpec.setInput(4, inputField);
        units = new String[] { "mL" };
        inputField = new MedMathAbstractCalculator.InputField("per", 2, "per", 0, units, 0.0F);
        inputField.defaults.put("DEFAULT", units[0]);
        calculatorSpec.setInput(5, inputField);
        return calculatorSpec;
    }

    /**
     * Whole results print with no decimals. Otherwise the scale compares the weight's digit count
     * in kg, with the dot excluded, against the result's digits before the dot. For example, 20 kg
     * (2 digits) and 4.1666665 (1) give scale 2 and 4.17, while 12.5 kg (3) and 25.3456 (2) give
     * scale 1 and 25.3.
     */
    public String formatResult(HashMap<String, MedMathAbstractCalculator.InputValue> inputs, float result) {
        DecimalFormat decimalFormat = new DecimalFormat("#");
        MedMathAbstractCalculator.InputValue weightInput = inputs.get("Weight");
        float f = weightInput.getValue();
        if (weightInput.getUnit().equals("lb"))
            f *= 0.45359236F;
        String resultText = Float.toString(result);
        int integerDigits = resultText.length();
        if (Float.compare(result, Math.round(result)) == 0)
            return decimalFormat.format(result);
        if (resultText.contains(".")) {
            String[] parts = resultText.split("\\.");
            if (parts.length == 2)
                integerDigits = parts[0].length();
        }
        String weightText = Float.toString(f);
        if (Float.compare(f, Math.round(f)) == 0)
            weightText = Integer.toString(Math.round(f));
        int weightDigits = weightText.length();
        if (weightText.contains("."))
            weightDigits--;
        // number of decimal places follows the digit count of the weight
        int scale = 0;
        if (weightDigits >= 3 && weightDigits > integerDigits) {
            scale = weightDigits - integerDigits;
        } else if ((weightDigits == 1 || weightDigits == 2) && integerDigits < 3) {
            scale = 3 - integerDigits;
        }
        // When no rule above applies, the scale stays 0 and the result is rounded to a whole number.
        BigDecimal bigDecimal = (new BigDecimal(String.valueOf(result))).setScale(scale, BigDecimal.ROUND_HALF_UP);
        f = bigDecimal.floatValue();
        // Rounding can land on a whole number: 2.996 at scale 2 becomes 3.00, which then prints as
        // 3.
        if (Float.compare(f, Math.round(f)) == 0)
            return decimalFormat.format(f);
        return (new Float(f)).toString();
    }

    /**
     * DECIMAL128 limits the quotient to 34 digits, so a non-terminating division rounds instead of
     * throwing ArithmeticException. A zero divisor still throws.
     */
    private BigDecimal multiplyAndDivide(float multiplicand, float multiplier, float divisor) {
        return toBigDecimal(multiplicand).multiply(toBigDecimal(multiplier)).divide(toBigDecimal(divisor), MathContext.DECIMAL128);
    }

    private float scaleLiquidDose(float dose, String doseUnit, String form) {
        if ((doseUnit.equals("g/kg/dose") || doseUnit.equals("g/kg/day")) && form.equals("liquid"))
            dose *= 1000.0F;
        return dose;
    }

    /**
     * Puts the strength on the dose's scale, after scaleLiquidDose has multiplied gram doses by
     * 1000. For example, 1 g with a mcg dose becomes 1000000, and 500 mcg with a mg dose becomes
     * 0.5. Other pairs, such as mg with mg or any units/kg dose, keep the entered value. A units
     * output sets the strength to 1, which together with an mL volume in normalizePerVolume leaves
     * the liquid step's amount unchanged.
     */
    private float normalizeStrength(float strength, String perDoseUnit, String strengthUnit, String doseUnit) {
        if (!perDoseUnit.equals("units")) {
            if (strengthUnit.equals("g") && (doseUnit.equals("mcg/kg/day") || doseUnit.equals("mcg/kg/dose"))) {
                strength *= 1000000.0F;
            } else if ((strengthUnit.equals("g") && (doseUnit.equals("mg/kg/day") || doseUnit.equals("mg/kg/dose"))) || (strengthUnit.equals("g") && (doseUnit.equals("g/kg/day") || doseUnit.equals("g/kg/dose"))) || (strengthUnit.equals("mg") && (doseUnit.equals("mcg/kg/day") || doseUnit.equals("mcg/kg/dose")))) {
                strength *= 1000.0F;
            } else if ((strengthUnit.equals("mcg") && (doseUnit.equals("mg/kg/day") || doseUnit.equals("mg/kg/dose"))) || (strengthUnit.equals("mcg") && (doseUnit.equals("g/kg/day") || doseUnit.equals("g/kg/dose")))) {
                strength /= 1000.0F;
            }
        } else {
            strength = 1.0F;
        }
        return strength;
    }

    /**
     * Any unit that is not one of the four per-day units counts as per dose and gives 1. Per-day
     * units give 24/interval, so every 8 hr gives 3.
     */
    private float getDoseFrequencyFactor(float intervalHours, String doseUnit) {
        boolean perDose = false;
        if (!doseUnit.equals("mcg/kg/day") && !doseUnit.equals("mg/kg/day") && !doseUnit.equals("g/kg/day") && !doseUnit.equals("units/kg/day"))
            perDose = true;
        return 1.0F / (perDose ? 1.0F : (intervalHours / 24.0F));
    }

    private BigDecimal scaleAndDivide(BigDecimal amount, float multiplier, float divisor) {
        return amount.multiply(toBigDecimal(multiplier)).divide(toBigDecimal(divisor), MathContext.DECIMAL128);
    }

    /**
     * A units output first sets the volume to 1. A volume in L becomes mL, and an L output divides
     * by 1000. For example, 200 mg at 250 mg per 5 mL with an L output gives 200 × 0.005 / 250 =
     * 0.004.
     */
    private float normalizePerVolume(float volume, String perDoseUnit, String volumeUnit) {
        if (perDoseUnit.equals("units"))
            volume = 1.0F;
        if (volumeUnit.equals("L"))
            volume *= 1000.0F;
        if (perDoseUnit.equals("L"))
            volume /= 1000.0F;
        return volume;
    }

    private float convertWeightToKg(float weight, String unit) {
        if (unit.equals("lb"))
            weight *= 0.45359236F;
        return weight;
    }

    /**
     * Going through Float.toString gives the float's shortest decimal, so 0.1F becomes 0.1 rather
     * than its long binary expansion. NaN or infinity makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    private BigDecimal toBigDecimal(float value) {
        return new BigDecimal(new Float(value).toString());
    }
}
