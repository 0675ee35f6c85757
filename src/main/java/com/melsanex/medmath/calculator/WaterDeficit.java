/*
 * Estimates free-water deficit in litres from weight, patient sodium and desired sodium, scaled by
 * a sex-dependent factor, and declares the form with those four inputs and one output. The input
 * tags set in makeDescriptor are the keys evaluate looks up.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class WaterDeficit extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams, String outputTag) throws  InputValueOutOfBoundsException, DivideByZeroException {
		InputParam genderParam = inputParams.get("Gender");		
		// Only the exact string Female selects the 0.5 factor; every other value, Male included,
		// gets 0.6.
		boolean gender = genderParam.getUnit().equals("Female");
							
		InputParam weightParam = inputParams.get("Weight");
		float res, weight = weightParam.getValue();
		
		// Pounds are converted to kilograms; any other unit is taken as kilograms already.
		if(weightParam.getUnit().equals("lb")){
			weight *= 0.45359236f;
		}	
		
		InputParam ptNaParam = inputParams.get("Pt Na");
		float ptNa = ptNaParam.getValue();
		
		InputParam normNaParam = inputParams.get("Desired Na");
		float normNa = normNaParam.getValue();
		
		// Example: a 70 kg male with Pt Na 154 and desired Na 140 gives 70 * (14/140) = 7, then 7
		// * 0.6 = 4.2 L. This is float division, so a desired Na of 0 gives an infinite or NaN
		// result rather than an exception, and a patient Na below the desired value gives a
		// negative deficit.
		res = weight * ( (ptNa - normNa) / normNa );
		
		if(gender){
			res *= 0.5f;
		} else {
			res *= 0.6f;
		}
		
		return res;
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources resources) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("WATER_DEF", resources.getString(R.string.medmath_calc_WATER_DEF_title), resources.getString(R.string.medmath_category_acid), 4, resources.getString(R.string.medmath_calc_WATER_DEF_info), 1);		
		
		String[] outputUnits =  {"L"}; 
		InputLineDescriptor output = new InputLineDescriptor("H2O def", 2, "H2O def", 2, outputUnits, 0, 0, 0);
		cDescriptor.setOutputLine(0, output);
		
		String[] genderUnits = {"Male", "Female"};
		InputLineDescriptor gender = new InputLineDescriptor("Gender", 3, "Gender", 0, genderUnits, 0, 0, 0);
		cDescriptor.setInputLine(0, gender);
		
		String[] weightUnits = {"lb", "kg"};
		InputLineDescriptor weight = new InputLineDescriptor("Weight", 1, "Weight", 2, weightUnits, 0, 0, 0);
		cDescriptor.setInputLine(1, weight);
		
		String[] ptNaUnits =  {"mEq/L"};
		InputLineDescriptor ptNa = new InputLineDescriptor("Pt Na", 2, "Pt Na", 2, ptNaUnits, 0, 0, 0);
		cDescriptor.setInputLine(2, ptNa);
		
		String[] normNaUnits =  {"mEq/L"};
		InputLineDescriptor normNa = new InputLineDescriptor("Desired Na", 2, "Desired Na", 2, normNaUnits, 140, 0, 0);
		cDescriptor.setInputLine(3, normNa);
		
		return cDescriptor;
	}

}
