/*
 * Estimates LDL as total cholesterol − HDL − triglycerides / 5, working in mg/dL. Inputs given in
 * mmol/L are divided by 0.0259 (cholesterol, HDL) or 0.0113 (triglycerides) first. The result is
 * multiplied back by 0.0259 when the LDL output unit is mmol/L. The "LDL" entry is read only for
 * its unit.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class LDLcholesterol extends MedMathAbstractCalculator {
	@Override
	public float evaluate(HashMap<String, InputParam> inputParams, String outputTag) throws InputValueOutOfBoundsException {
		InputParam p = inputParams.get("Tot Chol");
		float 		cholVal =   p.getValue(); 
		
		// Example: 5.18 mmol/L ÷ 0.0259 = 200 mg/dL.
		if (p.getUnit().equals("mmol/L"))
			cholVal =  cholVal/0.0259f;
		
		p = inputParams.get("HDL");
		float 		HDLval =   p.getValue(); 		

		if (p.getUnit().equals("mmol/L"))
			HDLval =  HDLval/0.0259f;
		
		p = inputParams.get("Triglyc");
		float 		triglycVal =  p.getValue();
		
		if (p.getUnit().equals("mmol/L"))
			triglycVal =  triglycVal/0.0113f;
		
		// The divide-by-5 term is valid only in mg/dL, which is why every input is converted
		// before this line. Example: 200 − 50 − 150/5 = 120 mg/dL.
		float 		var = cholVal - HDLval - triglycVal/5f ;
		
		p = inputParams.get("LDL");
		// Example: 120 mg/dL × 0.0259 ≈ 3.11 mmol/L.
		if (p.getUnit().equals("mmol/L"))
			var =  var*0.0259f;
			
		return var;
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources res) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("LDL", 
																	res.getString(R.string.medmath_calc_LDL_title), 
																	res.getString(R.string.medmath_category_cardiology),
																	3, 
																	res.getString(R.string.medmath_calc_LDL_info), 1);
		
		String[]			sA = {"mg/dL", "mmol/L"};
		InputLineDescriptor output = new InputLineDescriptor("LDL", 1, "LDL", 2, sA, 0, 0, 0);
		// The output line gets the same US/SI mapping as the inputs, so its unit follows the unit
		// system.
		output.unitsType.put("US", sA[0]);
		output.unitsType.put("SI", sA[1]);
		
		cDescriptor.setOutputLine(0, output);
		
		sA = new String[] {"mg/dL", "mmol/L"};
		InputLineDescriptor input = new InputLineDescriptor("Tot Chol", 1, "Tot Chol", 2, sA, 0, 0, 0);
		input.unitsType.put("US", sA[0]);
		input.unitsType.put("SI", sA[1]);
		
		cDescriptor.setInputLine(0, input);
		
		sA = new String[] {"mg/dL", "mmol/L"};
		input = new InputLineDescriptor("HDL", 1, "HDL", 2, sA, 0, 0, 0);
		input.unitsType.put("US", sA[0]);
		input.unitsType.put("SI", sA[1]);
		
		cDescriptor.setInputLine(1, input);
		
		sA = new String[] {"mg/dL", "mmol/L"};
		input = new InputLineDescriptor("Triglyc", 1, "Triglyc", 2, sA, 0, 0, 0);	
		input.unitsType.put("US", sA[0]);
		input.unitsType.put("SI", sA[1]);
		
		cDescriptor.setInputLine(2, input);
				
		return cDescriptor;
	}

}
