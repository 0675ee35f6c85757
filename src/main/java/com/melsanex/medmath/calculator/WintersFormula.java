/*
 * Computes expected CO2 in mmHg as a linear function of bicarbonate and declares a form with one
 * HCO3 input and one output.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class WintersFormula extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams, String outputTag) throws InputValueOutOfBoundsException {
		InputParam hco3Param = inputParams.get("HCO3");
		float hco3 = hco3Param.getValue();
		
		// outputTag is not used because there is a single output. Example: HCO3 of 10 gives
		// 1.54*10 + 8.36 = 23.76 mmHg.
		return (1.54f * hco3) + 8.36f ;
	}
	
	@Override
	public CalculatorDescriptor makeDescriptor(Resources resources) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("WINTERS", resources.getString(R.string.medmath_calc_WINTERS_title), resources.getString(R.string.medmath_category_acid), 1, resources.getString(R.string.medmath_calc_WINTERS_info), 1);		
		
		String[] outputUnits =  {"mmHg"};
		InputLineDescriptor output = new InputLineDescriptor("Exp CO2", 2, "Exp CO2", 2, outputUnits, 0, 0, 0);
		cDescriptor.setOutputLine(0, output);
				
		String[] hco3Units =  {"mEq/L"};
		// Its tag HCO3 is the key evaluate reads.
		InputLineDescriptor hco3 = new InputLineDescriptor("HCO3", 2, "HCO3", 2, hco3Units, 0, 0, 0);
		cDescriptor.setInputLine(0, hco3);
		
		return cDescriptor;
	}
}
