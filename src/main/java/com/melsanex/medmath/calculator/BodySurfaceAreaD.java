/*
 * Estimates body surface area in square metres as a constant times height in centimetres to one
 * power times weight in kilograms to another. evaluate normalises units first, then combines the
 * powers in double precision before narrowing to float.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class BodySurfaceAreaD extends MedMathAbstractCalculator {

	public BodySurfaceAreaD() {
		super();
	}

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams, String outputKey)
	throws InputValueOutOfBoundsException {

	    // coeff, hexp and wexp are the multiplier, height exponent and weight exponent of the
	    // power formula.
	    float coeff=0.007184f,hexp=0.725f,wexp=0.425f;
		
		InputParam inputParam;
		
		
	    float BSAd, cm, kg;
	    inputParam = inputParams.get("Height");
		cm = inputParam.getValue();
		if(inputParam.getUnit().equals("m")){
			cm = cm*100;
			}
			else if(inputParam.getUnit().equals("ft/in")||inputParam.getUnit().equals("in")){
				cm = cm*2.54f;
			}
		
		inputParam = inputParams.get("Weight");
		kg = inputParam.getValue();
		if(inputParam.getUnit().equals("lb")){
			kg = (kg * 0.45359236f);
		  }
		// Example: 180 cm and 80 kg give 0.007184 × 180^0.725 × 80^0.425 ≈ 0.007184 × 43.17 × 6.44
		// ≈ 2.00 m².
		BSAd = (float) (coeff*Math.pow((double)cm,(double)hexp)*Math.pow((double)kg,(double)wexp));
		
		return BSAd;
	}
	
    @Override
    public CalculatorDescriptor makeDescriptor(Resources resources) {

    	// The output key "BSA" is shared with the other surface-area calculator here, while this
    	// descriptor id differs.
    	CalculatorDescriptor cDescriptor = new CalculatorDescriptor("BSA",
				resources.getString(R.string.medmath_calc_BSAD_title),
                resources.getString(R.string.medmath_category_ebm),
				2,
                resources.getString(R.string.medmath_calc_BSAD_info),1);
    	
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
