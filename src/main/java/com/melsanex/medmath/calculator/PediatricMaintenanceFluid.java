/*
 * Computes a child's daily maintenance fluid from weight bands and can scale it to an hourly rate.
 * The output unit is read from the "Fluids" entry of the same parameter map, so callers must place
 * the selected output line there as well as the weight.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class PediatricMaintenanceFluid extends MedMathAbstractCalculator {
	
	@Override
	public float evaluate(HashMap<String,InputParam> inputParams, String outputTag) throws InputValueOutOfBoundsException {

		InputParam param = inputParams.get("Weight");
		float weight = param.getValue();
		if (param.getUnit().equals("lb")) weight *= 0.45359236f;
		float fluids;
		// The bands give 100 mL/kg up to 10 kg, then 50 mL/kg for each kilogram from 10 to 20,
		// then 20 mL/kg above 20. For example, 25 kg gives 1500 + 100 = 1600 mL/day, or about 66.7
		// mL/hr. The bands meet at 1000 and 1500, so the result has no jumps.
		if (weight <= 10) {
			fluids = 100*weight;
		} else if (weight <= 20) {
			fluids = 1000 + 500*(weight-10)/10;
		} else {			
			fluids = 1500 + 20*(weight-20);
		}  

		param = inputParams.get("Fluids");
		if (param.getUnit().equals("mL/hr")) fluids /= 24;
		return fluids;
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources res) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("PEDFLUIDS",res.getString(R.string.medmath_calc_PEDFLUIDS_title),res.getString(R.string.medmath_category_fluids),1,res.getString(R.string.medmath_calc_PEDFLUIDS_info),1);
		
		String[] units = {"mL/hr","mL/day"};
		InputLineDescriptor outputLine = new InputLineDescriptor("Fluids",1,"Fluids",2,units,0,0,0);
		cDescriptor.setOutputLine(0, outputLine);

		String[] param_units = {"lb","kg"};
		InputLineDescriptor weight = new InputLineDescriptor("Weight",1,"Weight",2,param_units,0,0,0);
		cDescriptor.setInputLine(0, weight);

		return cDescriptor;
	}

}
