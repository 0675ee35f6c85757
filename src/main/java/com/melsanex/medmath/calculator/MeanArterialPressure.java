/*
 * Computes mean arterial pressure from a systolic and a diastolic reading, both in mmHg.
 * makeDescriptor declares the two inputs and the single output under the same tags that evaluate
 * later looks up, so those strings must match.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class MeanArterialPressure extends MedMathAbstractCalculator {

	/**
	 * Diastolic pressure is weighted twice and the sum is divided by three, with no bounds check.
	 * For 120 over 80 the result is (120 + 160) / 3 = 93.3 mmHg.
	 */
	@Override
	public float evaluate(HashMap<String, InputParam> inputParams,
			String outputTag) throws InputValueOutOfBoundsException {
		InputParam param = inputParams.get("Systolic");
		float Systolic = param.getValue();
		param = inputParams.get("Diastolic");
		float Diastolic = param.getValue();
		return (Systolic+2*Diastolic)/3;
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources res) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("MAP",res.getString(R.string.medmath_calc_MAP_title),res.getString(R.string.medmath_category_cardiology),2,res.getString(R.string.medmath_calc_MAP_info),1);
		
		String[] units = {"mmHg"};
		InputLineDescriptor outputLine = new InputLineDescriptor("MAP",2,"MAP",2,units,0,0,0);
		cDescriptor.setOutputLine(0, outputLine);

		String[] param_units = {"mmHg"};
		InputLineDescriptor Systolic = new InputLineDescriptor("Systolic",2,"Systolic",2,param_units,0,0,0);
		cDescriptor.setInputLine(0, Systolic);

		String[] param_units1 = {"mmHg"};
		InputLineDescriptor Diastolic = new InputLineDescriptor("Diastolic",2,"Diastolic",2,param_units1,0,0,0);
		cDescriptor.setInputLine(1, Diastolic);

		return cDescriptor;
	}
}
