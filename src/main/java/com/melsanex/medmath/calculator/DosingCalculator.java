package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.util.HashMap;

public class DosingCalculator extends MedMathAbstractCalculator {
    @Override
    public float calculate(HashMap<String, MedMathAbstractCalculator.InputValue> paramHashMap, String paramString) throws MedMathAbstractCalculator.InputValueOutOfBoundsException, MedMathAbstractCalculator.DivideByZeroException {
        MedMathAbstractCalculator.InputValue inputValue3 = paramHashMap.get("Form");
        MedMathAbstractCalculator.InputValue inputValue2 = paramHashMap.get("Dose Amt");
        MedMathAbstractCalculator.InputValue inputValue1 = paramHashMap.get("Weight");
        MedMathAbstractCalculator.InputValue inputValue4 = paramHashMap.get("Freq q");
        float f1 = inputValue2.getValue();
        String str1 = inputValue2.getUnit();
        float f2 = inputValue1.getValue();
        String str4 = inputValue1.getUnit();
        String str2 = inputValue3.getUnit();
        float f3 = inputValue4.getValue();
        // These three conversions must run before multiplyAndDivide, which works on the converted
        // values.
        f1 = scaleLiquidDose(f1, str1, str2);
        f3 = getDoseFrequencyFactor(f3, str1);
        f2 = convertWeightToKg(f2, str4);
        BigDecimal bigDecimal = multiplyAndDivide(f1, f2, f3);
        if (str2.equals("liquid")) {
            MedMathAbstractCalculator.InputValue inputValue6 = paramHashMap.get("Strength");
            MedMathAbstractCalculator.InputValue inputValue7 = paramHashMap.get("per");
            MedMathAbstractCalculator.InputValue inputValue5 = paramHashMap.get("Per Dose");
            f2 = inputValue6.getValue();
            f1 = inputValue7.getValue();
            String str3 = inputValue6.getUnit();
            String str = inputValue7.getUnit();
            String str5 = inputValue5.getUnit();
            f2 = normalizeStrength(f2, str5, str3, str1);
            f1 = normalizePerVolume(f1, str5, str);
            // A strength of 0 makes the division throw ArithmeticException.
            bigDecimal = scaleAndDivide(bigDecimal, f1, f2);
        }
        return bigDecimal.floatValue();
    }

    @Override
    public MedMathAbstractCalculator.CalculatorSpec createSpec(Resources paramResources) {
        // Declares 6 inputs and 1 output. Every index from 0 to 5 and 0 must be set below before
        // the spec is used.
        MedMathAbstractCalculator.CalculatorSpec calculatorSpec = new MedMathAbstractCalculator.CalculatorSpec("DOSING", paramResources.getString(R.string.medmath_calc_DOSING_title), paramResources.getString(R.string.medmath_category_gi), 6, paramResources.getString(R.string.medmath_calc_DOSING_info), 1);
        String[] arrayOfString = {"units", "L", "mL"};
        calculatorSpec.setOutput(0, new MedMathAbstractCalculator.InputField("Per Dose", 2, "Per Dose", 2, arrayOfString, 0.0F));
        arrayOfString = new String[] { "mg/kg/dose", "mg/kg/day", "mcg/kg/dose", "mcg/kg/day", "g/kg/dose", "g/kg/day", "units/kg/dose", "units/kg/day" };
        MedMathAbstractCalculator.InputField inputField2 = new MedMathAbstractCalculator.InputField("Dose Amt", 1, "Dose Amt", 0, arrayOfString, 0.0F);
        inputField2.defaults.put("DEFAULT", "Select Unit");
        calculatorSpec.setInput(0, inputField2);
        arrayOfString = new String[] { "lb", "kg" };
        calculatorSpec.setInput(1, new MedMathAbstractCalculator.InputField("Weight", 1, "Weight", 0, arrayOfString, 0.0F));
        arrayOfString = new String[] { "hr" };
        calculatorSpec.setInput(2, new MedMathAbstractCalculator.InputField("Freq q", 2, "Freq q", 0, arrayOfString, 0.0F));
        arrayOfString = new String[] { "tablet/capsule", "liquid" };
        MedMathAbstractCalculator.InputField inputField1 = new MedMathAbstractCalculator.InputField("Form", 3, "Form", 0, arrayOfString, 0.0F);
        inputField1.defaults.put("DEFAULT", arrayOfString[0]);
        calculatorSpec.setInput(3, inputField1);
        arrayOfString = new String[] { "mg", "mcg", "g" };
        inputField1 = new MedMathAbstractCalculator.InputField("Strength", 1, "Strength", 0, arrayOfString, 0.0F);
        inputField1.defaults.put("DEFAULT", arrayOfString[0]);
        calculatorSpec.setInput(4, inputField1);
        arrayOfString = new String[] { "mL" };
        inputField1 = new MedMathAbstractCalculator.InputField("per", 2, "per", 0, arrayOfString, 0.0F);
        inputField1.defaults.put("DEFAULT", arrayOfString[0]);
        calculatorSpec.setInput(5, inputField1);
        return calculatorSpec;
    }

    /**
     * Whole results print without decimals. Otherwise the number of decimal places is the weight's
     * digit count minus the result's integer digits, or 3 minus the integer digits for a 1–2 digit
     * weight. For example, 20 kg with 12.345 gives 1 place, so 12.3, while 150.5 kg with 3.14159
     * gives 3 places, so 3.142.
     */
    public String formatResult(HashMap<String, MedMathAbstractCalculator.InputValue> paramHashMap, float paramFloat) {
        DecimalFormat decimalFormat = new DecimalFormat("#");
        MedMathAbstractCalculator.InputValue inputValue = paramHashMap.get("Weight");
        float f = inputValue.getValue();
        if (inputValue.getUnit().equals("lb"))
            f *= 0.45359236F;
        String str1 = Float.toString(paramFloat);
        int i = str1.length();
        if (Float.compare(paramFloat, Math.round(paramFloat)) == 0)
            return decimalFormat.format(paramFloat);
        if (str1.contains(".")) {
            String[] arrayOfString = str1.split("\\.");
            if (arrayOfString.length == 2)
                i = arrayOfString[0].length();
        }
        String str3 = Float.toString(f);
        if (Float.compare(f, Math.round(f)) == 0)
            str3 = Integer.toString(Math.round(f));
        int j = str3.length();
        if (str3.contains("."))
            j--;
        // number of decimal places follows the digit count of the weight
        int scale = 0;
        if (j >= 3 && j > i) {
            scale = j - i;
        } else if ((j == 1 || j == 2) && i < 3) {
            scale = 3 - i;
        }
        // Rounding mode 4 is ROUND_HALF_UP. When no rule above applies, the scale stays 0 and the
        // result is rounded to a whole number.
        BigDecimal bigDecimal = (new BigDecimal(String.valueOf(paramFloat))).setScale(scale, 4);
        f = bigDecimal.floatValue();
        if (Float.compare(f, Math.round(f)) == 0)
            return decimalFormat.format(f);
        String str2 = (new Float(f)).toString();
        return str2;
    }

    private BigDecimal multiplyAndDivide(float paramFloat1, float paramFloat2, float paramFloat3) {
        // DECIMAL128 bounds quotients that do not terminate, such as division by 3, which would
        // otherwise throw.
        return toBigDecimal(paramFloat1).multiply(toBigDecimal(paramFloat2)).divide(toBigDecimal(paramFloat3), MathContext.DECIMAL128);
    }

    private float scaleLiquidDose(float paramFloat, String paramString1, String paramString2) {
        // For liquid form a gram dose is expressed in mg. normalizeStrength scales gram strengths
        // by the same 1000, so both sides stay in the same unit.
        if ((paramString1.equals("g/kg/dose") || paramString1.equals("g/kg/day")) && paramString2.equals("liquid"))
            paramFloat *= 1000.0F;
        return paramFloat;
    }

    /**
     * Brings the strength into the dose's mass unit, so 0.5 g against mg/kg/dose becomes 500. When
     * the output unit is "units", the strength is forced to 1 so the division leaves the amount
     * unchanged.
     */
    private float normalizeStrength(float paramFloat, String paramString1, String paramString2, String paramString3) {
        if (!paramString1.equals("units")) {
            if (paramString2.equals("g") && (paramString3.equals("mcg/kg/day") || paramString3.equals("mcg/kg/dose"))) {
                paramFloat *= 1000000.0F;
            } else if ((paramString2.equals("g") && (paramString3.equals("mg/kg/day") || paramString3.equals("mg/kg/dose"))) || (paramString2.equals("g") && (paramString3.equals("g/kg/day") || paramString3.equals("g/kg/dose"))) || (paramString2.equals("mg") && (paramString3.equals("mcg/kg/day") || paramString3.equals("mcg/kg/dose")))) {
                paramFloat *= 1000.0F;
            } else if ((paramString2.equals("mcg") && (paramString3.equals("mg/kg/day") || paramString3.equals("mg/kg/dose"))) || (paramString2.equals("mcg") && (paramString3.equals("g/kg/day") || paramString3.equals("g/kg/dose")))) {
                paramFloat /= 1000.0F;
            }
        } else {
            paramFloat = 1.0F;
        }
        return paramFloat;
    }

    private float getDoseFrequencyFactor(float paramFloat, String paramString) {
        boolean bool = false;
        if (!paramString.equals("mcg/kg/day") && !paramString.equals("mg/kg/day") && !paramString.equals("g/kg/day") && !paramString.equals("units/kg/day"))
            bool = true;
        // For per-day units this returns 24 / interval, so q6h gives 4 doses a day. For per-dose
        // units it returns 1.
        return 1.0F / (bool ? 1.0F : (paramFloat / 24.0F));
    }

    private BigDecimal scaleAndDivide(BigDecimal paramBigDecimal, float paramFloat1, float paramFloat2) {
        return paramBigDecimal.multiply(toBigDecimal(paramFloat1)).divide(toBigDecimal(paramFloat2), MathContext.DECIMAL128);
    }

    /**
     * Litres become mL (×1000). Like strength, the volume is forced to 1 for the "units" output.
     */
    private float normalizePerVolume(float paramFloat, String paramString1, String paramString2) {
        if (paramString1.equals("units"))
            paramFloat = 1.0F;
        if (paramString2.equals("L"))
            paramFloat *= 1000.0F;
        if (paramString1.equals("L"))
            paramFloat /= 1000.0F;
        return paramFloat;
    }

    private float convertWeightToKg(float paramFloat, String paramString) {
        if (paramString.equals("lb"))
            paramFloat *= 0.45359236F;
        return paramFloat;
    }

    /**
     * Going through Float.toString keeps 0.1f as 0.1 instead of the long binary expansion that new
     * BigDecimal(double) would produce.
     */
    private BigDecimal toBigDecimal(float paramFloat) {
        Float float_ = new Float(paramFloat);
        return new BigDecimal(float_.toString());
    }
}
