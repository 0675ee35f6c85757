/*
 * Estimates daily basal energy expenditure in kcal/day from gender, height, weight and age, with
 * one linear formula for males and another for every other case. evaluate reads gender from the
 * selected unit string, truncates age, converts height to centimetres and weight to kilograms,
 * then applies the chosen coefficients.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class BasalEnergyExp extends MedMathAbstractCalculator {

	public BasalEnergyExp() {
		super();
	}
	
	@Override
	public float evaluate(HashMap<String, InputParam> inputParams, String outputKey) throws InputValueOutOfBoundsException {
		float BEE;
	    // Male coefficients: constant, then per kilogram, per centimetre and per year of age.
	    float mw =66.5f, ww=13.75f, hw=5.003f, aw=6.775f;
	    boolean isMale;
		InputParam inputParam = inputParams.get("Gender");
		// Gender is carried as the selected unit; anything other than "Male" falls to the female
		// formula.
		isMale = inputParam.getUnit().equals("Male");
		
		inputParam = inputParams.get("Age");
		// The cast truncates, so 30.9 years counts as 30.
		int age = (int)inputParam.getValue();
		
		float cm = 0.0f, kg = 0.0f;
		inputParam = inputParams.get("Height");
		cm = inputParam.getValue();
		if(inputParam.getUnit().equals("m")){
			cm = cm*100;
			}
			else if(inputParam.getUnit().equals("ft/in")||inputParam.getUnit().equals("in")){
				// Both "ft/in" and "in" values are multiplied by 2.54, so either is taken as a
				// total in inches; "cm" and unlisted units pass through unchanged.
				cm = cm*2.54f;
			}

		inputParam = inputParams.get("Weight");
		kg = inputParam.getValue();
		if(inputParam.getUnit().equals("lb")){
			kg = (kg * 0.45359236f);
		  }

			if(isMale){
				// males
	        	BEE = mw + ww*kg + hw*cm - aw*age;
		    	}
		    else {
		      // females
		    	  BEE = (655.1f + 9.563f*kg) + (1.850f*cm) - (4.676f*age);
		      }
	    
		return BEE;
    }
	
    @Override
    public CalculatorDescriptor makeDescriptor(Resources resources) {
    	CalculatorDescriptor cDescriptor = new CalculatorDescriptor("BEE",
    			resources.getString(R.string.medmath_calc_BEE_title),
                resources.getString(R.string.medmath_category_obgyn),
    			4,
                resources.getString(R.string.medmath_calc_BEE_info),1);
    	
    	String[] descUnits = { "kcal/day" };
    	InputLineDescriptor lDesc = new InputLineDescriptor("BEE", 2, "BEE", 2, descUnits, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setOutputLine(0, lDesc);
    	
    	// These two strings are exactly what evaluate compares the Gender unit against.
    	descUnits = new String[] {"Male","Female"};
    	lDesc = new InputLineDescriptor("Gender", 3, "Gender", 0, descUnits, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setInputLine(0, lDesc);
    	
    	descUnits = new String[] { "in","ft/in","cm","m" };
    	lDesc = new InputLineDescriptor("Height", 5, "Height", 2, descUnits, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setInputLine(1, lDesc);
    	
    	descUnits = new String[] { "lb","kg" };
    	lDesc = new InputLineDescriptor("Weight", 1, "Weight", 2, descUnits, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setInputLine(2, lDesc);
    	
    	descUnits = new String[] { "yr" };
    	lDesc = new InputLineDescriptor("Age", 2, "Age", 1, descUnits, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setInputLine(3, lDesc);
    	
    	return cDescriptor;
    }

}
