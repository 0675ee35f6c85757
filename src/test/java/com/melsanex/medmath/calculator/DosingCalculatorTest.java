package com.melsanex.medmath.calculator;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;

/**
 * The dosing calculator's liquid form (the calculator screen's job test takes tablets): the dose per administration as
 * a volume of the liquid's strength.
 */
public class DosingCalculatorTest {

    private static void put(HashMap<String, MedMathAbstractCalculator.InputValue> inputs,
                            MedMathAbstractCalculator calc, String key, float value, String unit) {
        inputs.put(key, calc.newInputValue(key, value, unit));
    }

    @Test
    public void perDoseVolumeOfALiquid() throws Exception {
        MedMathAbstractCalculator calc = MedMathAbstractCalculator.getCalculator("DOSING");
        HashMap<String, MedMathAbstractCalculator.InputValue> inputs = new HashMap<>();
        // 40 mg/kg/day for 20 kg every 6 h is 200 mg a dose; as a 100 mg per 5 mL liquid, 10 mL.
        put(inputs, calc, "Dose Amt", 40f, "mg/kg/day");
        put(inputs, calc, "Weight", 20f, "kg");
        put(inputs, calc, "Freq q", 6f, "hr");
        put(inputs, calc, "Form", 0f, "liquid");
        put(inputs, calc, "Strength", 100f, "mg");
        put(inputs, calc, "per", 5f, "mL");
        put(inputs, calc, "Per Dose", 0f, "mL");
        assertEquals(10f, calc.calculate(inputs, "Per Dose"), 0.001f);
        // a strength in grams against a dose in mg: 0.1 g per 5 mL is the same liquid
        put(inputs, calc, "Strength", 0.1f, "g");
        assertEquals(10f, calc.calculate(inputs, "Per Dose"), 0.001f);
    }
}
