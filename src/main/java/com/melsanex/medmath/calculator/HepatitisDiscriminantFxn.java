/*
 * Computes a discriminant from prothrombin time, control time and bilirubin. evaluate reads the
 * "Protime", "Control" and "Bilirubin" entries, brings bilirubin to mg/dL if it was entered in
 * mcmol/L, and returns 4.6 × (protime − control) + bilirubin. makeDescriptor declares input lines
 * under those same keys, plus one output line, so the keys in the two methods must stay identical.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class HepatitisDiscriminantFxn extends MedMathAbstractCalculator {
	@Override
	public float evaluate(HashMap<String, InputParam> inputParams, String outputTag) throws InputValueOutOfBoundsException {
		InputParam p = inputParams.get("Protime");
		float 	protime = p.getValue();

		p = inputParams.get("Control");
		float 	control = p.getValue();

		p = inputParams.get("Bilirubin"); 
		float   bilirubinVal = p.getValue();
		
		// Convert bilirubin in SI units to US units
		if (p.getUnit().equals("mcmol/L"))
			bilirubinVal = bilirubinVal / 17.1f;
		
		// Example: protime 16 s, control 12 s, bilirubin 171 mcmol/L → 10 mg/dL, giving 4.6 × 4 +
		// 10 = 28.4.
		return 4.6f*(protime - control) + bilirubinVal;
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources res) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("HEP", 
																	res.getString(R.string.medmath_calc_HEP_title), 
																	res.getString(R.string.medmath_category_gi),
																	3, 
																	res.getString(R.string.medmath_calc_HEP_info), 1);
		
		InputLineDescriptor output = new InputLineDescriptor("Disc. Fxn", 2, "Disc. Fxn", 2, null, 0, 0, 0);
		
		cDescriptor.setOutputLine(0, output);
		
		String[] 			sA = {"sec"};
		InputLineDescriptor input = new InputLineDescriptor("Protime", 2, "Protime", 2, sA, 0, 0, 0);
		
		cDescriptor.setInputLine(0, input);
		
		sA = new String[] {"sec"};
		input = new InputLineDescriptor("Control", 2, "Control", 2, sA, 12, 0, 0);
		
		cDescriptor.setInputLine(1, input);
		
		sA = new String[] {"mg/dL", "mcmol/L"};
		input = new InputLineDescriptor("Bilirubin", 1, "Bilirubin", 2, sA, 0, 0, 0);
		// Mapping US and SI to the two unit strings ties the bilirubin line to the unit system,
		// and evaluate relies on the SI string being "mcmol/L".
		input.unitsType.put("US", sA[0]);
		input.unitsType.put("SI", sA[1]);
		cDescriptor.setInputLine(2, input);
		
		return cDescriptor;
	}

}
