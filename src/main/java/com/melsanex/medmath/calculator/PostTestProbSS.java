/*
 * Computes the probability of disease after a positive or a negative test from pretest
 * probability, sensitivity and specificity, all entered in percent. The output tag chooses which
 * of the two results is computed. makeDescriptor registers the output tags "If Test +" and "If
 * Test -" and the three input tags that evaluate reads, so the strings must stay identical in both
 * methods.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class PostTestProbSS extends MedMathAbstractCalculator {

    public float evaluate(HashMap<String, InputParam> inputParams, String outputTag)
            throws InputValueOutOfBoundsException, DivideByZeroException {
        InputParam p = (InputParam) inputParams.get("Pretest");
        float pretest = p.getValue();
        // Each input is bounds-checked as a percent and then divided by 100, so the formulas below
        // work on fractions.
        if (!((pretest >= 0f) && (pretest <= 100f)))
            throw new InputValueOutOfBoundsException("Pretest", 0f, 100f);
        pretest = pretest / 100f;
        p = (InputParam) inputParams.get("Sensitiv.");
        float sensitiv = p.getValue();
        if (!((sensitiv >= 0f) && (sensitiv <= 100f)))
            throw new InputValueOutOfBoundsException("Sensitiv.", 0f, 100f);
        sensitiv = sensitiv / 100f;
        p = (InputParam) inputParams.get("Specific.");
        float specific = p.getValue();
        if (!((specific >= 0f) && (specific <= 100f)))
            throw new InputValueOutOfBoundsException("Specific.", 0f, 100f);
        specific = specific / 100f;
        float res;
        // Any tag other than "If Test +" falls into the negative-test branch.
        if (outputTag.equals("If Test +")) {
            // The denominator is the overall chance of a positive result. It is zero when, for
            // example, pretest is 0% and specificity is 100%.
            if ((sensitiv * pretest + (1 - specific) * (1 - pretest)) == 0f)
                throw new DivideByZeroException("Pretest\nSensitiv.\nSpecific.");
            // Example: pretest 10%, sensitivity 90%, specificity 80% gives 0.09 / (0.09 + 0.2*0.9)
            // = 0.09/0.27, about 0.333, returned as 33.3.
            res = (sensitiv * pretest / (sensitiv * pretest + (1 - specific) * (1 - pretest)));
        } else {
            // The denominator is the overall chance of a negative result. It is zero when, for
            // example, pretest is 100% and sensitivity is 100%.
            if ((1 - pretest) * specific + (1 - sensitiv) * pretest == 0f)
                throw new DivideByZeroException("Pretest\nSensitiv.\nSpecific.");
            // With the same inputs, (0.1*0.1) / (0.9*0.8 + 0.01) = 0.01/0.73, about 0.0137, is
            // returned as about 1.37.
            res = (1 - sensitiv) * pretest / ((1 - pretest) * specific + (1 - sensitiv) * pretest);
        }
        res = res * 100;
        return res;
    }

    public CalculatorDescriptor makeDescriptor(Resources resources) {
        CalculatorDescriptor cDescriptor = new CalculatorDescriptor("POSTTESTSS",
                resources.getString(R.string.medmath_calc_POSTTESTSS_title), resources
                        .getString(R.string.medmath_category_ebm), 3, resources.getString(R.string.medmath_calc_POSTTESTSS_info), 2);
        String[] units = {"%"};

        cDescriptor.setOutputLine(0, new InputLineDescriptor("If Test +", 2,
                "If Test +", 2, units, 0f, 0f, 0f));

        units = new String[]{"%"};
        cDescriptor.setOutputLine(1, new InputLineDescriptor("If Test -", 2,
                "If Test -", 2, units, 0f, 0f, 0f));

        units = new String[]{"%"};
        cDescriptor.setInputLine(0, new InputLineDescriptor("Pretest", 2,
                "Pretest", 2, units, 0f, 0f, 0f));

        units = new String[]{"%"};
        cDescriptor.setInputLine(1, new InputLineDescriptor("Sensitiv.", 2,
                "Sensitiv.", 2, units, 0f, 0f, 0f));

        units = new String[]{"%"};
        cDescriptor.setInputLine(2, new InputLineDescriptor("Specific.", 2,
                "Specific.", 2, units, 0f, 0f, 0f));
        return cDescriptor;
    }
}
