/*
 * Applies the Parkland burn-resuscitation rule of 4 mL per kilogram per percent of burned body
 * surface. makeDescriptor declares two output lines, and evaluate chooses between them by the
 * output tag it receives, so each tag must match a branch below.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class ParklandFormula extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams,
			String outputTag) throws InputValueOutOfBoundsException,
			DivideByZeroException {
		InputParam param = inputParams.get("Weight");
		float weight = param.getValue();
		// Pounds are converted to kilograms; the only other offered unit, kg, is used unchanged,
		// and weight is not range-checked.
		if (param.getUnit().equals("lb"))
			weight *= 0.45359236f;
		param = inputParams.get("Burn BSA");
		float burnBSA = param.getValue();
		// The negated comparisons also reject NaN, since NaN fails both tests.
		if (!(burnBSA >= 0) || !(burnBSA <= 100))
			throw new InputValueOutOfBoundsException("Burn BSA", 0, 100);
		float result;
		// The 0.001 turns millilitres into litres. For example, 70 kg with 30% burned gives 4 × 70
		// × 30 × 0.001 = 8.4 L for "1st 24h", and any other tag, such as "1st 8h", gets half of
		// that, 4.2 L.
		if (outputTag.equals("1st 24h")) result = 4*weight*burnBSA*0.001f;
		else result = 4*weight*burnBSA*0.001f/2;
		return result;
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources res) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("PARKLAND",res.getString(R.string.medmath_calc_PARKLAND_title),res.getString(R.string.medmath_category_fluids),2,res.getString(R.string.medmath_calc_PARKLAND_info),2);
		
		String[] units = {"L"};
		InputLineDescriptor outputLine0 = new InputLineDescriptor("1st 24h",2,"1st 24h",2,units,0,0,0);
		cDescriptor.setOutputLine(0, outputLine0);

		String[] units1 = {"L"};
		InputLineDescriptor outputLine1 = new InputLineDescriptor("1st 8h",2,"1st 8h",2,units1,0,0,0);
		cDescriptor.setOutputLine(1, outputLine1);

		String[] param_units = {"kg","lb"};
		InputLineDescriptor weight = new InputLineDescriptor("Weight",1,"Weight",2,param_units,0,0,0);
		cDescriptor.setInputLine(0, weight);

		String[] param_units1 = {"%"};
		InputLineDescriptor burnBSA = new InputLineDescriptor("Burn BSA",2,"Burn BSA",2,param_units1,0,0,100);
		cDescriptor.setInputLine(1, burnBSA);

		return cDescriptor;
	}

}
