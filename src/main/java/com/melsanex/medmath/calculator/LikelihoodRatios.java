/*
 * Turns sensitivity and specificity percentages into fractions and returns one likelihood ratio.
 * For outputTag "LR(+)" it returns sens / (1 − spec); for any other tag it returns (1 − sens) /
 * spec. makeDescriptor declares the two output lines "LR(+)" and "LR(-)" that supply those tags.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class LikelihoodRatios extends MedMathAbstractCalculator {
	@Override
	public float evaluate(HashMap<String, InputParam> inputParams, String outputTag) throws InputValueOutOfBoundsException, DivideByZeroException {
		InputParam 	p = inputParams.get("Sensitiv.");
		float value = p.getValue();
		
		// Because the range test is negated, NaN is also rejected; 0 and 100 inclusive are
		// accepted.
		if (!(value >= 0. && value <= 100.))
			throw new InputValueOutOfBoundsException("Sensitiv.", 0f, 100f);
		else
			value = value / 100f;
		
		float		Sensitiv  	  = 	value;

		p = inputParams.get("Specific.");
		value = p.getValue();
		
		if (!(value >= 0. && value <= 100.))
			throw new InputValueOutOfBoundsException("Specific.", 0f, 100f);
		else
			value = value / 100f;
		
		float Specificity = value; 
		
		float var;
		if (outputTag.equals("LR(+)")) {
			// A specificity of 100% would make the denominator zero.
			if (Specificity == 1)
				throw new DivideByZeroException("Specific.");
			
			// Example: sensitivity 90%, specificity 80% gives LR(+) = 0.9/0.2 = 4.5 and LR(−) =
			// 0.1/0.8 = 0.125.
			var = Sensitiv/(1 - Specificity);
		} else {
			if (Specificity == 0)
				throw new DivideByZeroException("Specific.");
			
			var = (1 - Sensitiv)/Specificity;
		}

		return var;
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources res) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("LR", 
																	res.getString(R.string.medmath_calc_LR_title), 
																	res.getString(R.string.medmath_category_ebm),
																	2, 
																	res.getString(R.string.medmath_calc_LR_info), 2);
		
		InputLineDescriptor output = new InputLineDescriptor("LR(+)", 2, "LR(+)", 1, null, 0, 0, 0);		
		cDescriptor.setOutputLine(0, output);
		
		output = new InputLineDescriptor("LR(-)", 2, "LR(-)", 1, null, 0, 0, 0);		
		cDescriptor.setOutputLine(1, output);

		String[] 			sA = new String[] {"%"};
		InputLineDescriptor input = new InputLineDescriptor("Sensitiv.", 2, "Sensitiv.", 2, sA, 0, 0, 0);
		cDescriptor.setInputLine(0, input);

		sA = new String[] {"%"};
		input = new InputLineDescriptor("Specific.", 2, "Specific.", 2, sA, 0, 0, 0);
		cDescriptor.setInputLine(1, input);
		
		return cDescriptor;
	}

}
