/*
 * Corrects measured sodium for hyperglycemia by adding 1.6 mmol/L for every 100 mg/dL of glucose
 * above 100. Sodium is used as entered in mmol/L, and glucose given in mmol/L is first converted
 * to mg/dL. makeDescriptor registers the Na, Glucose and Corr. Na ids, offering only mmol/L for
 * sodium.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class CorrectedSerumSodium extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams,
			String outputTag) throws InputValueOutOfBoundsException,
			DivideByZeroException {

		float res;

		/** measured Na */
		InputParam temp = inputParams.get("Na");
		float Na = temp.getValue();
		/** mmol/L */

		/** glucose */
		temp = inputParams.get("Glucose");
		float Glucose = temp.getValue();
		/** mg/dL */
		if (temp.getUnit().equals("mmol/L")) {
			// Dividing by 0.055 converts mmol/L to mg/dL, so 22 mmol/L becomes 400 mg/dL.
			Glucose = Glucose / (float) (0.055);
		}

		// Example: Na 130 with glucose 400 mg/dL gives 130 + 300 × 1.6 / 100 = 134.8. Glucose
		// below 100 lowers the result.
		res = Na + (Glucose - 100.0f) * 1.6f / 100.0f;
		return res;

	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources resources) {

		CalculatorDescriptor calc = new CalculatorDescriptor("NA_CORRECT", resources
				.getString(R.string.medmath_calc_NA_CORRECT_title), resources
				.getString(R.string.medmath_category_acid), 2, resources
				.getString(R.string.medmath_calc_NA_CORRECT_info), 1);

		String[] params;
		InputLineDescriptor descr;

		/** corrected sodium, measured sodium, glucose */
		params = new String[] { "mmol/L" };
		descr = new InputLineDescriptor("Corr. Na", 2,
				"Corr. Na", 2, params, 0, 0, 0);
		calc.setOutputLine(0, descr);

		params = new String[] { "mmol/L" };
		descr = new InputLineDescriptor("Na", 2, "Na",
				2, params, 0, 0, 0);
		calc.setInputLine(0, descr);

		params = new String[] { "mg/dL", "mmol/L" };
		descr = new InputLineDescriptor("Glucose", 1,
				"Glucose", 2, params, 0, 0, 0);
		descr.unitsType.put("US", params[0]);
		descr.unitsType.put("SI", params[1]);
		calc.setInputLine(1, descr);

		return calc;

	}

}
