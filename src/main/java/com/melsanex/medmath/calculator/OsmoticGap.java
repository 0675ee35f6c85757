/*
 * Computes the stool osmotic gap by subtracting twice the summed stool sodium and potassium from
 * an osmolality value. makeDescriptor names the three inputs with fixed units, and evaluate
 * fetches them by exactly those tags, so renaming one side alone breaks the lookup.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class OsmoticGap extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams,
			String outputTag) throws InputValueOutOfBoundsException {
		InputParam param = inputParams.get("P osm");
		float osm = param.getValue();
		param = inputParams.get("Stool Na");
		float stoolNa = param.getValue();
		param = inputParams.get("Stool K");
		float stoolK = param.getValue();
		// With 290 mmol/kg, stool Na 60 and stool K 40, the gap is 290 − 2 × 100 = 90 mmol/L. High
		// stool electrolytes make the result negative, and no input is range-checked.
		return osm - 2*(stoolNa + stoolK);
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources res) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("STOOL_OG",res.getString(R.string.medmath_calc_STOOL_OG_title),res.getString(R.string.medmath_category_gi),3,res.getString(R.string.medmath_calc_STOOL_OG_info),1);
		
		String[] units = {"mmol/L"};
		InputLineDescriptor outputLine = new InputLineDescriptor("Osm gap",2,"Osm gap",2,units,0,0,0);
		cDescriptor.setOutputLine(0, outputLine);

		String[] param_units = {"mmol/kg"};
		InputLineDescriptor osm = new InputLineDescriptor("P osm",2,"P osm",2,param_units,290,0,0);
		cDescriptor.setInputLine(0, osm);

		String[] param_units1 = {"mmol/L"};
		InputLineDescriptor stoolNa = new InputLineDescriptor("Stool Na",2,"Stool Na",2,param_units1,0,0,0);
		cDescriptor.setInputLine(1, stoolNa);

		String[] param_units2 = {"mmol/L"};
		InputLineDescriptor stoolK = new InputLineDescriptor("Stool K",2,"Stool K",2,param_units2,0,0,0);
		cDescriptor.setInputLine(2, stoolK);

		return cDescriptor;
	}

}
