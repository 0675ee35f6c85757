/*
 * Estimates creatinine clearance in mL/min by the Cockcroft-Gault form (140 − age) × weight / (72
 * × creatinine), scaled by 0.85 for females. evaluate converts weight to kg and creatinine to
 * mg/dL. makeDescriptor registers the ids evaluate reads, including a Gender line whose Male and
 * Female options are carried in the unit slot.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class CrClearanceCG extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams,
			String outputTag) throws InputValueOutOfBoundsException,
			DivideByZeroException {

		float res;

		/** Male/Female factor (female is true) , Age, Ideal Body Weight, CR */
		InputParam temp = inputParams.get("Gender");
		// The selected gender arrives as the parameter's unit string, so this comparison must
		// match the Female option listed in makeDescriptor exactly.
		boolean factor = temp.getUnit().equals("Female");

		temp = inputParams.get("Age");
		// The int cast truncates age to whole years.
		int age = (int) temp.getValue();

		temp = inputParams.get("Weight");
		float weight = temp.getValue();
		if (temp.getUnit().equals("lb")) {
			weight = weight * 0.45359236f;
		}

		temp = inputParams.get("CR");
		float cr = temp.getValue();
		// Checked before the unit conversion, since zero is zero in either unit.
		if (cr == 0) {
			throw new DivideByZeroException("CR");
		}

		if (temp.getUnit().equals("mcmol/L")) {
			cr = cr / 88.4f;
		}

		// Example: age 60, 70 kg and creatinine 1.0 mg/dL give 80 × 70 / 72, about 77.8 mL/min, or
		// about 66.1 for a female.
		res = (140 - age) * weight / (72.0f * cr);

		if (factor) {
			res = res * 0.85f;
		}

		return res;

	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources resources) {

		CalculatorDescriptor calc = new CalculatorDescriptor("CRCL_CG", resources
				.getString(R.string.medmath_calc_CRCL_CG_title), resources
				.getString(R.string.medmath_category_hematology), 4, resources
				.getString(R.string.medmath_calc_CRCL_CG_info), 1);

		String[] params;
		InputLineDescriptor descr;

		/** Est. CrCl */
		params = new String[] { "mL/min" };
		descr = new InputLineDescriptor("Est. CrCl",
				2, "Est. CrCl",
				2, params, 0, 0, 0);
		calc.setOutputLine(0, descr);

		/** gender, age, ideal weight(kg,lb), CR */
		params = new String[] { "Male", "Female" };
		descr = new InputLineDescriptor("Gender",
				3, "Gender",
				2, params, 0, 0, 0);
		calc.setInputLine(0, descr);

		params = new String[] { "yr" };
		descr = new InputLineDescriptor("Age", 2,
				"Age", 1, params, 0, 0, 0);
		calc.setInputLine(1, descr);

		params = new String[] { "kg", "lb" };
		descr = new InputLineDescriptor("Weight", 1,
				"Ideal Wt", 2, params, 0, 0,
				0);
		calc.setInputLine(2, descr);

		params = new String[] { "mg/dL", "mcmol/L" };
		descr = new InputLineDescriptor("CR", 1, "CR",
				2, params, 0, 0, 0);
		descr.unitsType.put("US", params[0]);
		descr.unitsType.put("SI", params[1]);
		calc.setInputLine(3, descr);

		return calc;

	}

}
