/*
 * Estimates body surface area with the same structure as the other surface-area calculator but a
 * different multiplier and exponents: height goes to centimetres, weight to kilograms, each is
 * raised to its exponent and the product scaled. makeDescriptor declares identical input lines and
 * an output keyed "BSA" under its own id.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class BodySurfaceAreaGG extends MedMathAbstractCalculator {

	public BodySurfaceAreaGG() {
		super();
	}
	
	@Override
	public float evaluate(HashMap<String, InputParam> inputParams, String outputKey) 
	throws InputValueOutOfBoundsException {

	    float coeff=0.0235f, hexp=0.42246f, wexp=0.51456f;
		
		InputParam inputParam;
		
	    float BSAgg, cm, kg;
		inputParam = inputParams.get("Height");
		cm = inputParam.getValue();
		if(inputParam.getUnit().equals("m")){
			cm = cm*100;
			}
			else if(inputParam.getUnit().equals("ft/in")||inputParam.getUnit().equals("in")){
				// Both "ft/in" and "in" are multiplied by 2.54; "cm" and unlisted units are used
				// unchanged.
				cm = cm*2.54f;
			}

		inputParam = inputParams.get("Weight");
		kg = inputParam.getValue();
		if(inputParam.getUnit().equals("lb")){
			kg = (kg * 0.45359236f);
		  }
		// Example: 180 cm and 80 kg give 0.0235 × 180^0.42246 × 80^0.51456 ≈ 0.0235 × 8.97 × 9.53
		// ≈ 2.01 m²; a zero height or weight gives 0.
		BSAgg = (float) (coeff*Math.pow((double)cm,(double)hexp)*Math.pow((double)kg,(double)wexp));
	
		return BSAgg;
	}

    @Override
    public CalculatorDescriptor makeDescriptor(Resources resources) {
    	
    	CalculatorDescriptor cDescriptor = new CalculatorDescriptor("BSA_GG",
				resources.getString(R.string.medmath_calc_BSA_GG_title),
                resources.getString(R.string.medmath_category_ebm),
				2,
                resources.getString(R.string.medmath_calc_BSA_GG_info),1);
		
    	String[] descUnits = { "m\u00B2" };
    	InputLineDescriptor lDesc = new InputLineDescriptor("BSA", 2, "BSA", 2, descUnits, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setOutputLine(0, lDesc);
    	
    	descUnits = new String[] { "in","ft/in","cm","m" };
    	lDesc = new InputLineDescriptor("Height", 5, "Height", 2, descUnits, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setInputLine(0, lDesc);
    	
    	descUnits = new String[] { "lb","kg" };
    	lDesc = new InputLineDescriptor("Weight", 1, "Weight", 2, descUnits, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setInputLine(1, lDesc);
    	
    	return cDescriptor;
    }

}
