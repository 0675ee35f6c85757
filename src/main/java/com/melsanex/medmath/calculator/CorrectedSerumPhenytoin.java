/*
 * Adjusts a measured phenytoin level for albumin by dividing it by 0.1 + 0.2 × albumin in g/dL.
 * evaluate works in mcmol/L, converting mg/L input by multiplying by 3.96. It divides by 3.96
 * again when the Corr. Phe output line is set to mg/L. makeDescriptor registers the ids and unit
 * lists that evaluate compares against.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class CorrectedSerumPhenytoin extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams,
			String outputTag) throws InputValueOutOfBoundsException,
			DivideByZeroException {

		float res;

		/** measured Phe */

		InputParam temp = inputParams.get("Phe");
		float Phe = temp.getValue();
		/** mcmol/L */
		if (temp.getUnit().equals("mg/L")) {
			Phe = Phe * 3.96f;
		}

		/** albumin */
		temp = inputParams.get("Albumin");
		float Alb = temp.getValue();
		/** g/dL */
		if (temp.getUnit().equals("g/L")) {
			// Multiplying g/L by 0.1 gives g/dL, so 20 g/L becomes 2.0 g/dL.
			Alb = (float) (Alb * 0.1);
		}

		// For non-negative albumin the divisor is at least 0.1. Example: 10 mg/L becomes 39.6
		// mcmol/L, and albumin 2.0 g/dL gives a divisor of 0.5, so the result is 79.2 mcmol/L, or
		// 20 mg/L.
		res = Phe / (0.1f + 0.2f * Alb);

		temp = inputParams.get("Corr. Phe");
		if (temp.getUnit().equals("mg/L")) {
			res = res / 3.96f;
		}

		return res;

	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources resources) {

		CalculatorDescriptor calc = new CalculatorDescriptor("PH_CORRECT", resources
				.getString(R.string.medmath_calc_PH_CORRECT_title), resources
				.getString(R.string.medmath_category_acid), 2, resources
				.getString(R.string.medmath_calc_PH_CORRECT_info), 1);

		String[] params;
		InputLineDescriptor descr;

		/** corrected Phe, measured Phe, albumin */
		params = new String[] { "mg/L", "mcmol/L" };
		descr = new InputLineDescriptor("Corr. Phe",
				1, "Corr. Phe",
				2, params, 0, 0, 0);
		descr.unitsType.put("US", params[0]);
		descr.unitsType.put("SI", params[1]);
		calc.setOutputLine(0, descr);

		params = new String[] { "mg/L", "mcmol/L" };
		descr = new InputLineDescriptor("Phe", 1,
				"Phe", 2, params, 0, 0, 0);
		descr.unitsType.put("US", params[0]);
		descr.unitsType.put("SI", params[1]);
		calc.setInputLine(0, descr);

		params = new String[] { "g/dL", "g/L" };
		descr = new InputLineDescriptor("Albumin", 1,
				"Albumin", 2, params, 0, 0, 0);
		descr.unitsType.put("US", params[0]);
		descr.unitsType.put("SI", params[1]);
		calc.setInputLine(1, descr);

		return calc;

	}

}
