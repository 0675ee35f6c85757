/*
 * Computes a MELD score as 11.2 ln(INR) + 3.78 ln(bilirubin) + 9.57 ln(creatinine) + 6.43, with
 * bilirubin and creatinine in mg/dL. Values entered in mcmol/L are divided by 17.1 (bilirubin) or
 * 88.4 (creatinine) first. The "Mayo" output uses the values as entered. Any other tag, such as
 * "UNOS", first clamps them and forces creatinine to 4 when dialysis is "Yes".
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class MELDscore extends MedMathAbstractCalculator {
	@Override
	public float evaluate(HashMap<String, InputParam > inputParams, String outputTag) throws InputValueOutOfBoundsException, DivideByZeroException {
		InputParam p = inputParams.get("Dialysis");
		// The dialysis answer is carried in the unit field; only "Yes" counts as true.
		boolean 	dialysis = 	p.getUnit().equals("Yes");

		p = inputParams.get("INR"); 
		float         inr = p.getValue(); 
		
		// Each zero test guards a Math.log argument. Doing it before the unit conversion is
		// equivalent, since dividing leaves zero as zero.
		if (inr == 0.)
			throw new DivideByZeroException("INR");

		p = inputParams.get("Bilirubin");
		float         first = p.getValue();

		if (first == 0.)
			throw new DivideByZeroException("Bilirubin");
		
		// Convert bilirubin in SI units to US units
		if (p.getUnit().equals("mcmol/L"))
			first = first/17.1f;
		
		p = inputParams.get("CR");
		float         second = p.getValue();

		if (second == 0.)
			throw new DivideByZeroException("CR");
		
		// Convert creatinine in SI units to US units
		if (p.getUnit().equals("mcmol/L"))
			second = second/88.4f;
		
		float var;
		// Without clamping, inputs below 1 contribute negative log terms, so the Mayo score can
		// drop below 6.43.
		if (outputTag.equals("Mayo"))
			var =  (float) (11.2f*Math.log(inr) + 3.78f*Math.log(first) + 9.57f*Math.log(second) + 6.43f);
		else {
			// A floor of 1 makes every log term at least 0. Creatinine is also capped at 4, and
			// dialysis overrides it with 4 whatever was entered.
			if (inr < 1)
				inr = 1;

			if (first < 1)
				first = 1;
			
		 	if (second < 1)
		 		second = 1;
		 	else if (second > 4)
		 		second = 4;
		 	
			if (dialysis) 
				second = 4;
			
			// UNOS: same formula with clamped inputs
			var = (float) (11.2f*Math.log(inr) + 3.78f*Math.log(first) + 9.57f*Math.log(second) + 6.43f);
		}

		return var;
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources res) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("MELD", 
																	res.getString(R.string.medmath_calc_MELD_title), 
																	res.getString(R.string.medmath_category_gi),
																	4, 
																	res.getString(R.string.medmath_calc_MELD_info), 2);
		
		InputLineDescriptor output = new InputLineDescriptor("Mayo", 2, "Mayo", 1, null, 0, 0, 0);		
		cDescriptor.setOutputLine(0, output);
		
		output = new InputLineDescriptor("UNOS", 2, "UNOS", 1, null, 0, 0, 0);	
		cDescriptor.setOutputLine(1, output);
		
		String[]			sA = {"No", "Yes"}; 
		InputLineDescriptor input = new InputLineDescriptor("Dialysis", 3, "Dialysis", 0, sA, 0, 0, 0);		
		cDescriptor.setInputLine(0, input);
		
		input = new InputLineDescriptor("INR", 2, "INR", 2, null, 0, 0, 0);
		cDescriptor.setInputLine(1, input);
		
		sA = new String[] {"mg/dL", "mcmol/L"};
		input = new InputLineDescriptor("Bilirubin", 1, "Bilirubin", 2, sA, 0, 0, 0);
		input.unitsType.put("US", sA[0]);
		input.unitsType.put("SI", sA[1]);
		cDescriptor.setInputLine(2, input);
		
		sA = new String[] {"mg/dL", "mcmol/L"};
		input = new InputLineDescriptor("CR", 1, "CR", 2, sA, 0, 0, 0);
		input.unitsType.put("US", sA[0]);
		input.unitsType.put("SI", sA[1]);
		cDescriptor.setInputLine(3, input);
		
		return cDescriptor;
	}

}
