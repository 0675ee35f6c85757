/*
 * Predicts peak expiratory flow in L/min from sex, age and height, using a log-linear equation
 * whose four coefficients differ by sex. For the gender choice line, the selected option arrives
 * as the parameter's unit rather than its value.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class PeakFlow extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams,
			String outputTag) throws InputValueOutOfBoundsException,
			DivideByZeroException {
		// The male coefficients are the defaults and are replaced below when the selected gender
		// is "Female".
		float red_a = 0.544f;
		float red_b = 0.0151f;
		float red_c = 74.7f;
		float red_d = 5.48f;
		InputParam param = inputParams.get("Gender");
		boolean woman = param.getUnit().equals("Female");
		param = inputParams.get("Age");
		// Age is truncated to whole years. An age of 0 makes the logarithm negative infinity, so
		// the result is 0.
		int age = (int)param.getValue();
		param = inputParams.get("Height");
		float height = param.getValue();
		// The equation needs height in centimetres, so metres are multiplied by 100, and both "in"
		// and "ft/in" are treated as a total in inches. A "cm" entry passes through unchanged.
		if (param.getUnit().equals("m"))
			height = height * 100;
		else if (param.getUnit().equals("ft/in") || param.getUnit().equals("in"))
			height = height * 2.54f;
		if (woman) {
			red_a = 0.376f;
			red_b = 0.012f;
			red_c = 58.38f;
			red_d =  5.63f;
		}
		// A 30-year-old man 175 cm tall gives exp(0.544·ln 30 − 0.0151·30 − 74.7/175 + 5.48) ≈
		// exp(6.45) ≈ 633 L/min.
		return (float)Math.exp(red_a*Math.log(age)-red_b*age-red_c/height+red_d);
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources res) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("PF",res.getString(R.string.medmath_calc_PF_title),res.getString(R.string.medmath_category_fluids),3,res.getString(R.string.medmath_calc_PF_info),1);
		
		String[] units = {"L/min"};
		InputLineDescriptor outputLine = new InputLineDescriptor("Pk flow",2,"Pk flow",2,units,0,0,0);
		cDescriptor.setOutputLine(0, outputLine);

		String[] param_units = {"Male","Female"};
		InputLineDescriptor gender = new InputLineDescriptor("Gender",3,"Gender",0,param_units,0,0,0);
		cDescriptor.setInputLine(0, gender);

		String[] param_units1 = {"yr"};
		InputLineDescriptor age = new InputLineDescriptor("Age",2,"Age",1,param_units1,0,0,0);
		cDescriptor.setInputLine(1, age);

		String[] param_units2 = {"in","ft/in","cm","m"};
		InputLineDescriptor height = new InputLineDescriptor("Height",5,"Height",2,param_units2,0,0,0);
		cDescriptor.setInputLine(2, height);

		return cDescriptor;
	}

}
