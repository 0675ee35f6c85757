/*
 * Converts one number between paired units (mass, temperature, length) picked from a fixed list,
 * and declares the calculator's form: one chooser, one numeric input and one output. The tags
 * built in makeDescriptor are the keys evaluate reads back, so the two must change together.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class UnitConversion extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams, String outputTag) throws InputValueOutOfBoundsException {
		// A missing key yields null here, so the call on the next line throws.
		InputParam unitParam = inputParams.get("Unit conversion:");
		String type = unitParam.getUnit();
		InputParam valueParam = inputParams.get("UNITCONVFROM");
		float res, value = valueParam.getValue();
	
		// The direction string comes from the chooser's unit and must match an entry of the units
		// array exactly; any other string falls through and returns the input unchanged. Example:
		// 100 with Fº to Cº gives (100-32)*5/9 = 37.78.
		if(type.equals("kg to lb")){
			res = value * 2.2046225f;
		} else if(type.equals("lb to kg")) {
			res = value * 0.45359236f;
		} else if (type.equals("F\u00ba to C\u00ba")) {
			res = ((value-32.0f)*5.0f)/9.0f;
		} else if (type.equals("C\u00ba to F\u00ba")) {
			res = (value*9.0f)/5.0f + 32.0f;
		} else if (type.equals("cm to in")) {
			res = value * 0.3937f;			
		} else if (type.equals("in to cm")) {
			res = value * 2.54f;
		} else
			res = value;
		
		return res;
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources resources) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("UNITCONV", resources.getString(R.string.medmath_calc_UCONV_title), resources.getString(R.string.medmath_category_gi), 2, resources.getString(R.string.medmath_calc_UCONV_info), 1);		
		
		InputLineDescriptor output = new InputLineDescriptor("UNITCONVTO", 2, "UNITCONVTO", 2, null, 0, 0, 0);
		cDescriptor.setOutputLine(0, output);
		
		String[] units = { "kg to lb", "lb to kg", "F\u00ba to C\u00ba", "C\u00ba to F\u00ba", "cm to in", "in to cm" }; 
		InputLineDescriptor type = new InputLineDescriptor("Unit conversion:", 3, "Unit conversion:", 0, units, 0, 0, 0);
		cDescriptor.setInputLine(0, type);
		
		InputLineDescriptor from = new InputLineDescriptor("UNITCONVFROM", 2, "UNITCONVFROM", 2, null, 0, 0, 0);
		cDescriptor.setInputLine(1, from);
		
		return cDescriptor;
	}
	
}
