/*
 * Computes body mass index as kilograms divided by metres squared, after converting height and
 * weight from whichever units were selected. makeDescriptor offers four height units and two
 * weight units; the output line has no unit list.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class BodyMassIndex extends MedMathAbstractCalculator {

	public BodyMassIndex() {
		super();
	}

	/*
	 * Height is converted to metres and weight to kilograms
	 * when another unit is selected.
	 */
	@Override
	public float evaluate(HashMap<String, InputParam> inputParams, String outputKey) 
	throws InputValueOutOfBoundsException, DivideByZeroException {
		
		InputParam inputParam;
		
		float m, kg;
		inputParam = inputParams.get("Height");
		m = inputParam.getValue();
		// The zero test runs on the raw entry, before conversion, so any nonzero height passes in
		// any unit; a zero weight simply yields 0.
		if(m==0){
			throw new DivideByZeroException("Height");
			}
		if(inputParam.getUnit().equals("cm")){
			m = (float) (m*0.01);
		  }
		else if(inputParam.getUnit().equals("ft/in") || inputParam.getUnit().equals("in") ){
			// Both "ft/in" and "in" are read as a total in inches; "m" and any unlisted unit are
			// left as metres.
			m = m*0.0254f;
			}
		inputParam = inputParams.get("Weight");
		kg = inputParam.getValue();
		if(inputParam.getUnit().equals("lb")){
			kg = (kg * 0.45359236f);
		  }
		float BMI;
		
		// Example: 70 kg and 175 cm (1.75 m) gives 70 / 3.0625 ≈ 22.9.
		BMI = (float)( kg/Math.pow(m,(double)2) );
		
		return BMI;
	}

    @Override
    public CalculatorDescriptor makeDescriptor(Resources resources) {
    	CalculatorDescriptor cDescriptor = new CalculatorDescriptor("BMI",
				resources.getString(R.string.medmath_calc_BMI_title),
                resources.getString(R.string.medmath_category_ebm),
				2,
                resources.getString(R.string.medmath_calc_BMI_info),1);
		
    	InputLineDescriptor lDesc = new InputLineDescriptor("BMI", 2, "BMI", 2, null, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setOutputLine(0, lDesc);
    	
    	String[] descUnits = new String[] { "in","ft/in","cm","m" };
    	lDesc = new InputLineDescriptor("Height", 5, "Height", 2, descUnits, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setInputLine(0, lDesc);
    	
    	descUnits = new String[] { "lb","kg" };
    	lDesc = new InputLineDescriptor("Weight", 1, "Weight", 2, descUnits, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setInputLine(1, lDesc);
    	
    	return cDescriptor;
    }

}
