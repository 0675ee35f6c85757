package com.melsanex.medmath.calculator;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

/**
 * The dosing calculator that epoc://calc/DOSING opens, reached by its code as the calculator
 * screen and NavigationManager reach it.
 */
public class DosingCalculatorTest {

    private static void put(HashMap<String, MedMathAbstractCalculator.InputValue> inputs,
                            MedMathAbstractCalculator calc, String key, float value, String unit) {
        inputs.put(key, calc.newInputValue(key, value, unit));
    }

    @Test
    public void perDoseAmountForTabletsAndLiquid() throws Exception {
        MedMathAbstractCalculator calc = MedMathAbstractCalculator.getCalculator("DOSING");
        HashMap<String, MedMathAbstractCalculator.InputValue> inputs = new HashMap<>();
        // 40 mg/kg/day for 20 kg every 6 h: 800 mg a day in 4 doses of 200 mg.
        put(inputs, calc, "Dose Amt", 40f, "mg/kg/day");
        put(inputs, calc, "Weight", 20f, "kg");
        put(inputs, calc, "Freq q", 6f, "hr");
        put(inputs, calc, "Form", 0f, "tablet/capsule");
        assertEquals(200f, calc.calculate(inputs, "Per Dose"), 0.001f);

        // The same dose as a 100 mg per 5 mL liquid is 10 mL.
        put(inputs, calc, "Form", 0f, "liquid");
        put(inputs, calc, "Strength", 100f, "mg");
        put(inputs, calc, "per", 5f, "mL");
        put(inputs, calc, "Per Dose", 0f, "mL");
        assertEquals(10f, calc.calculate(inputs, "Per Dose"), 0.001f);
    }
}
