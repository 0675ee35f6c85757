/*
 * Converts a pretest probability in percent and a likelihood ratio into a posttest probability in
 * percent by way of odds, and describes the screen layout: one output line and two input lines.
 * evaluate looks up the "Pretest" and "LR" entries in the input map, so those keys must match the
 * input line tags that makeDescriptor registers.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class PostTestProbLR extends MedMathAbstractCalculator {

    public float evaluate(HashMap<String, InputParam> inputParams, String outputTag)
            throws InputValueOutOfBoundsException, DivideByZeroException {
        InputParam p = (InputParam) inputParams.get("Pretest");
        float pretest = p.getValue();
        // The range is checked on the percent value before it is scaled to a 0..1 fraction on the
        // next step.
        if (!((pretest >= 0f) && (pretest <= 100f)))
            throw new InputValueOutOfBoundsException("Pretest", 0f, 100f);
        pretest = pretest / 100f;
        p = (InputParam) inputParams.get("LR");
        float LR = p.getValue();
        // A pretest of 100% scales to 1, which makes the odds denominator 1 - pretest zero. An LR
        // of zero is rejected as well.
        if (pretest == 1)
            throw new DivideByZeroException("Pretest");
        if (LR == 0f)
            throw new DivideByZeroException("LR");
        // Example: pretest 20% gives 0.2 and odds 0.25. With LR 4 the posttest odds are 1.0, the
        // probability is 1/(1+1) = 0.5, and 50 is returned.
        float pretestOdds = pretest / (1 - pretest);
        float posttestOdds = pretestOdds * LR;
        float posttest = posttestOdds / (posttestOdds + 1);
        return posttest * 100;
    }

    public CalculatorDescriptor makeDescriptor(Resources resources) {
        CalculatorDescriptor cDescriptor = new CalculatorDescriptor("POSTTESTLR",
                resources.getString(R.string.medmath_calc_POSTTESTLR_title), resources
                        .getString(R.string.medmath_category_ebm), 2, resources.getString(R.string.medmath_calc_POSTTESTLR_info), 1);
        String[] units = {"%"};
        InputLineDescriptor iLDescr = new InputLineDescriptor("Posttest", 2,
                "Posttest", 2, units, 0f, 0f, 0f);
        cDescriptor.setOutputLine(0, iLDescr);

        units = new String[]{"%"};
        iLDescr = new InputLineDescriptor("Pretest", 2,
                "Pretest", 2, units, 0f, 0f, 0f);
        cDescriptor.setInputLine(0, iLDescr);
        iLDescr = new InputLineDescriptor("LR", 2,
                "LR", 2, null, 0f, 0f, 0f);
        cDescriptor.setInputLine(1, iLDescr);
        return cDescriptor;
    }
}
