/*
 * Estimates calculated serum osmolality from sodium in mmol/L and from glucose and BUN in mg/dL.
 * makeDescriptor declares those three inputs with fixed units, and evaluate reads them back by the
 * same tags.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class Osmolality extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams,
			String outputTag) throws InputValueOutOfBoundsException {
		InputParam param = inputParams.get("Na");
		float osm = param.getValue();
		param = inputParams.get("Glucose");
		float glucose = param.getValue();
		param = inputParams.get("BUN");
		float bun = param.getValue();
		// Sodium is doubled, and dividing glucose by 18 and BUN by 2.8 turns mg/dL into mmol/L.
		// For example, Na 140, glucose 90 and BUN 14 give 280 + 5 + 5 = 290 mmol/kg. No input is
		// range-checked here.
		return 2*osm+(glucose/18)+(bun/2.8f);
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources res) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("OSM",res.getString(R.string.medmath_calc_OSM_title),res.getString(R.string.medmath_category_fluids),3,res.getString(R.string.medmath_calc_OSM_info),1);
		
		String[] units = {"mmol/kg"};
		InputLineDescriptor outputLine = new InputLineDescriptor("Calc. osm",2,"Calc. osm",2,units,0,0,0);
		cDescriptor.setOutputLine(0, outputLine);

		String[] param_units = {"mmol/L"};
		InputLineDescriptor osm = new InputLineDescriptor("Na",2,"Na",2,param_units,0,0,0);
		cDescriptor.setInputLine(0, osm);

		String[] param_units1 = {"mg/dL"};
		InputLineDescriptor glucose = new InputLineDescriptor("Glucose",2,"Glucose",2,param_units1,0,0,0);
		cDescriptor.setInputLine(1, glucose);

		String[] param_units2 = {"mg/dL"};
		InputLineDescriptor bun = new InputLineDescriptor("BUN",2,"BUN",2,param_units2,0,0,0);
		cDescriptor.setInputLine(2, bun);

		return cDescriptor;
	}

}
