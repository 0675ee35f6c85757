/*
 * Estimates ideal body weight from height and gender. evaluate converts the height to inches,
 * picks an intercept and slope by gender, and computes intercept + (height − 60) × slope in kg. It
 * divides by 0.45359236 when the chosen output unit is lb. makeDescriptor declares the Gender and
 * Height inputs and the Weight output that evaluate reads.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class IdealBodyWeight extends MedMathAbstractCalculator {
	@Override
	public float evaluate(HashMap<String, InputParam> inputParams, String outputTag) throws InputValueOutOfBoundsException, DivideByZeroException {
		InputParam p = inputParams.get("Height");
		float height = p.getValue();
		
		// Convert to inches
		if (p.getUnit().equals("m"))
			height = height * 39.37f;
		else if (p.getUnit().equals("cm"))
			height = height * 0.3937f;			
		
		p = inputParams.get("Gender");
		float male = 51.65f;
		float female = 1.85f;

		// The gender choice is carried in the unit field; every value except "Female" keeps the
		// first pair of coefficients.
		if (p.getUnit().equals("Female")) {
			male = 48.67f;
			female = 1.65f;
		}
		
		// Example: a height of 70 in with the default gender gives 51.65 + 10 × 1.85 = 70.15 kg. A
		// height of 160 cm gives 62.99 in, and "Female" then gives 48.67 + 2.99 × 1.65 ≈ 53.6 kg.
		// Heights under 60 in fall below the intercept.
		float var = male + (height - 60)*female;
	
		// Only the unit of the output line is used here, not its value; 70.15 kg becomes about
		// 154.7 lb.
		p = inputParams.get("Weight");
		
		// Result is in kg; convert to lb if that is the requested output unit
		if (p.getUnit().equals("lb"))
			var = var/0.45359236f;
		
		return var;
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources res) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("IBW", 
																	res.getString(R.string.medmath_calc_IBW_title), 
																	res.getString(R.string.medmath_category_ebm),
																	2, 
																	res.getString(R.string.medmath_calc_IBW_info), 1);
		String[] 			sA = new String[]{"lb", "kg"};
		InputLineDescriptor output = new InputLineDescriptor("Weight", 1, "IBW", 2, sA, 0, 0, 0);		
		cDescriptor.setOutputLine(0, output);
		
		sA = new String[]{"Male", "Female"};
		InputLineDescriptor input = new InputLineDescriptor("Gender", 3, "Gender", 2, sA, 0, 0, 0);
		cDescriptor.setInputLine(0, input);
		
		sA = new String[]{"in", "ft/in", "cm", "m"};
		input = new InputLineDescriptor("Height", 5, "Height", 2, sA, 0, 0, 0);		
		cDescriptor.setInputLine(1, input);
		
		return cDescriptor;
	}

}
