/*
 * Computes a heart-rate-corrected QT as QT divided by the square root of RR, with both in seconds.
 * evaluate converts msec inputs to seconds and computes in seconds. It then scales the result to
 * the unit chosen on the QTc output line, whose unit arrives in the same input map. makeDescriptor
 * registers these three ids, each with sec and msec units.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class CorrectedQT extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams,
			String outputTag) throws InputValueOutOfBoundsException,
			DivideByZeroException {

		float res;

		/** QT interval */
		InputParam temp = inputParams.get("QT");
		float QT = temp.getValue();
		/** sec */
		if (temp.getUnit().equals("msec")) {
			QT = (float) (QT * 0.001);
		}

		/** RR interval */
		temp = inputParams.get("RR");
		float RR; /** sec */
		RR = temp.getValue();
		// RR is checked before the unit conversion, and zero stays zero in either unit.
		if (RR == 0 ) {
			throw new DivideByZeroException("RR");
		}

		if (temp.getUnit().equals("msec")) {
			RR = (float) (RR * 0.001);
		}

		// Example: QT 400 msec becomes 0.4 s and RR 0.81 s gives a square root of 0.9, so the
		// result is about 0.444 s.
		res = (float) (QT / Math.sqrt(RR));

		temp = inputParams.get("QTc");
		// The output line's selected unit is read back from inputParams, so 0.444 s becomes 444.4
		// msec.
		if (temp.getUnit().equals("msec")) {
			res = (float) (res * 1000.0);
		}

		return res;

	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources resources) {

		CalculatorDescriptor calc = new CalculatorDescriptor("QTC", resources
				.getString(R.string.medmath_calc_QTC_title), resources
				.getString(R.string.medmath_category_cardiology), 2, resources
				.getString(R.string.medmath_calc_QTC_info), 1);

		String[] params;
		InputLineDescriptor descr;

		params = new String[] { "sec", "msec" };
		descr = new InputLineDescriptor("QTc",
				1, "QTc",
				2, params, 0, 0, 0);
		descr.unitsType.put("DEFAULT", params[0]);
		calc.setOutputLine(0, descr);

		params = new String[] { "sec", "msec" };
		descr = new InputLineDescriptor("QT",
				1, "QT",
				2, params, 0, 0, 0);
		descr.unitsType.put("DEFAULT", params[0]);
		calc.setInputLine(0, descr);

		params = new String[] { "sec", "msec" };
		descr = new InputLineDescriptor("RR",
				1, "RR",
				2, params, 0, 0, 0);
		descr.unitsType.put("DEFAULT", params[0]);
		calc.setInputLine(1, descr);

		return calc;

	}

}
