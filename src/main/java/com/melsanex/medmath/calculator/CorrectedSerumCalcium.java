/*
 * Corrects measured serum calcium for albumin: each 1 g/dL that patient albumin lies below the
 * normal albumin adds 0.8 mg/dL. evaluate converts calcium to mg/dL and both albumins to g/dL,
 * then applies the correction. It then converts the result to the unit selected on the Corr. Ca
 * output line. makeDescriptor registers the ids evaluate reads and lists the US unit first and the
 * SI unit second.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class CorrectedSerumCalcium extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams,
			String outputTag) throws InputValueOutOfBoundsException,
			DivideByZeroException {

		float res;

		/** measured Ca */
		InputParam temp = inputParams.get("Ca");
		float Ca = temp.getValue();
		/** mg/dL */
		if (temp.getUnit().equals("mmol/L")) {
			// Dividing by 0.25 converts mmol/L to mg/dL, so 2.0 mmol/L becomes 8.0 mg/dL.
			Ca = Ca / (float) (0.25);
		}
		/** patient albumin */
		temp = inputParams.get("Pt. Alb");
		float Alb = temp.getValue();
		/** g/dL */
		if (temp.getUnit().equals("g/L")) {
			Alb = (float) (Alb * 0.1);
		}
		/** normal albumin */
		temp = inputParams.get("Norm. Alb");
		float CalAlb = temp.getValue();
		/** g/dL */
		if (temp.getUnit().equals("g/L")) {
			CalAlb = (float) (CalAlb * 0.1);
		}
		/** corrected Ca in mg/dL */
		res = (CalAlb - Alb) * 0.8f + Ca;

		// Example: Ca 8.0 mg/dL, patient albumin 2.0 g/dL and normal albumin 4.0 g/dL give (4.0 −
		// 2.0) × 0.8 + 8.0 = 9.6 mg/dL. A patient albumin above normal lowers the result. The
		// output unit is read from the same map, and mmol/L turns 9.6 into 2.4.
		temp = inputParams.get("Corr. Ca");
		if (temp.getUnit().equals("mmol/L")) {
			res = (float) (res * 0.25);
		}

		return res;

	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources resources) {

		CalculatorDescriptor calc = new CalculatorDescriptor("CA_CORRECT", resources
				.getString(R.string.medmath_calc_CA_CORRECT_title), resources
				.getString(R.string.medmath_category_obgyn), 3, resources
				.getString(R.string.medmath_calc_CA_CORRECT_info), 1);

		String[] params;
		InputLineDescriptor descr;

		/** corrected Ca, measured Ca, patient albumin, normal albumin */
		params = new String[] { "mg/dL", "mmol/L" };
		descr = new InputLineDescriptor("Corr. Ca", 1,
				"Corr. Ca", 2, params, 0, 0, 0);
		descr.unitsType.put("US", params[0]);
		descr.unitsType.put("SI", params[1]);
		calc.setOutputLine(0, descr);

		params = new String[] { "mg/dL", "mmol/L" };
		descr = new InputLineDescriptor("Ca", 1, "Ca",
				2, params, 0, 0, 0);
		descr.unitsType.put("US", params[0]);
		descr.unitsType.put("SI", params[1]);
		calc.setInputLine(0, descr);

		params = new String[] { "g/dL", "g/L" };
		descr = new InputLineDescriptor("Pt. Alb", 1,
				"Pt. Alb", 2, params, 0, 0, 0);
		descr.unitsType.put("US", params[0]);
		descr.unitsType.put("SI", params[1]);
		calc.setInputLine(1, descr);

		params = new String[] { "g/dL", "g/L" };
		descr = new InputLineDescriptor("Norm. Alb",
				1, "Norm. Alb",
				2, params, 4, 0, 0);
		descr.unitsType.put("US", params[0]);
		descr.unitsType.put("SI", params[1]);
		calc.setInputLine(2, descr);

		return calc;

	}

}
