/*
 * Computes the number needed to treat from two event risks entered as percentages. evaluate checks
 * each risk, scales it to a fraction and returns the reciprocal of the difference between them.
 * makeDescriptor supplies the matching input and output tags.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class NNtreat extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams,
			String outputTag) throws InputValueOutOfBoundsException,
			DivideByZeroException {
		InputParam param = inputParams.get("Base Risk");
		float baseRisk = param.getValue();
		// The negated comparisons reject NaN as well as values outside 0 to 100, because NaN fails
		// both tests.
		if (!(baseRisk >= 0) || !(baseRisk <= 100))
			throw new InputValueOutOfBoundsException("Base Risk", 0, 100);
		baseRisk = baseRisk / 100;
		param = inputParams.get("Tx Risk");
		float txRisk = param.getValue();
		if (!(txRisk >= 0) || !(txRisk <= 100))
			throw new InputValueOutOfBoundsException("Tx Risk", 0, 100);
		txRisk = txRisk / 100;
		// A base risk of 20% and a treated risk of 15% give 1 / 0.05 = 20. A treated risk above
		// the base risk gives a negative result.
		float result = 1 / (baseRisk - txRisk);
		// Equal risks give 1 / 0.0, which is positive infinity in float arithmetic, and that case
		// is returned as 0.
		if (result == Float.POSITIVE_INFINITY)
			result = 0;
		return result;
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources res) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("NNT",res.getString(R.string.medmath_calc_NNT_title),res.getString(R.string.medmath_category_ebm),2,
				res.getString(R.string.medmath_calc_NNT_info),1);
		
		InputLineDescriptor outputLine = new InputLineDescriptor("NNT",2,"NNT",1,null,0,0,0);
		cDescriptor.setOutputLine(0, outputLine);

		String[] param_units = {"%"};
		InputLineDescriptor baseRisk = new InputLineDescriptor("Base Risk",2,"Base Risk",2,param_units,0,0,0);
		cDescriptor.setInputLine(0, baseRisk);

		String[] param_units1 = {"%"};
		InputLineDescriptor txRisk = new InputLineDescriptor("Tx Risk",2,"Tx Risk",2,param_units1,0,0,0);
		cDescriptor.setInputLine(1, txRisk);

		return cDescriptor;
	}

}
