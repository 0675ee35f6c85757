/*
 * Computes measured creatinine clearance in mL/min as Ucr × Vol / (Pcr × hours × 60). evaluate
 * converts creatinine to mg/dL, volume to mL and hours to minutes. It throws before a zero time or
 * plasma creatinine reaches the divisor. makeDescriptor registers the four input ids that evaluate
 * reads and the single mL/min output.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class CrClearanceMeasured extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams,
			String outputTag) throws InputValueOutOfBoundsException,
			DivideByZeroException {

		float Ucr;
		float Pcr;
		float Vol;
		int T;

		/** U[CR], P[CR], urine volume, time */
		InputParam temp = inputParams.get( "U[Cr]" );
		Ucr = temp.getValue();
		if ( temp.getUnit().equals("mcmol/L") )
		{
			// Both creatinines use the same division by 88.4, so the conversion cancels in the
			// ratio and only matters when the two are entered in different units.
			Ucr = Ucr / 88.4f;
		}

		temp = inputParams.get( "P[Cr]" );
		Pcr = temp.getValue();
		if ( temp.getUnit().equals("mcmol/L") )
		{
			Pcr = Pcr / 88.4f;
		}
		
		temp = inputParams.get( "Urine Vol" );
		Vol = temp.getValue();
		if ( temp.getUnit().equals("L") )
		{
			Vol = Vol * 1000;
		}

		temp = inputParams.get( "Time" );
		// The int cast truncates hours, so any value below 1 becomes 0 and raises the exception.
		T = (int) temp.getValue();
		if ( T == 0 )
		{
			throw new DivideByZeroException("Time");
		}
		if ( Pcr == 0 )
		{
			throw new DivideByZeroException("P[Cr]");
		}

		// Example: U[Cr] 100 mg/dL, P[Cr] 1 mg/dL and 1440 mL over 24 hr give 144000 / 1440 = 100
		// mL/min.
		return (Ucr * Vol / (T * Pcr * 60.0f));
		
	}


	@Override
	public CalculatorDescriptor makeDescriptor(Resources resources) {
		
		CalculatorDescriptor calc = new CalculatorDescriptor(
				"CRCL_ME",
				resources.getString(R.string.medmath_calc_CRCL_ME_title),
				resources.getString(R.string.medmath_category_hematology),
				4, resources.getString(R.string.medmath_calc_CRCL_ME_info), 1 );

		String[] params;
		InputLineDescriptor descr;
		
		/** CrCl */
		params = new String[] { "mL/min" };
		descr = new InputLineDescriptor("CrCl", 2,
				"CrCl", 2, params, 0, 0, 0);
		calc.setOutputLine( 0, descr );

		/** U[CR], P[CR], urine volume, time */
		params = new String[] { "mg/dL", "mcmol/L" };
		descr = new InputLineDescriptor("U[Cr]", 1,
				"U[Cr]", 2, params, 0, 0, 0);
		descr.unitsType.put("US", params[0]);
		descr.unitsType.put("SI", params[1]);
		calc.setInputLine( 0, descr );
		
		params = new String[] { "mg/dL", "mcmol/L" };
		descr = new InputLineDescriptor("P[Cr]", 1,
				"P[Cr]", 2, params, 0, 0, 0);
		descr.unitsType.put("US", params[0]);
		descr.unitsType.put("SI", params[1]);
		calc.setInputLine( 1, descr );
		
		params = new String[] { "mL", "L" };
		descr = new InputLineDescriptor("Urine Vol", 1,
				"Urine Vol", 2, params, 0, 0, 0);
		descr.unitsType.put("DEFAULT", params[0]);
		calc.setInputLine( 2, descr );
		
		params = new String[] { "hr" };
		descr = new InputLineDescriptor("Time", 2,
				"Time", 1, params, 24, 0, 0);
		calc.setInputLine( 3, descr );
		
		return calc;
		
	}

}
