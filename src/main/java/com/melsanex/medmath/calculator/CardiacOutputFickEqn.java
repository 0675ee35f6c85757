/*
 * Computes cardiac output in L/min by the Fick ratio. evaluate reads each value under the ids that
 * makeDescriptor registers. It converts the inputs to mL/min, g/dL and fractions, and throws
 * before dividing by zero or accepting a saturation outside 0–100 %. Renaming an id or unit string
 * in one method needs the same change in the other, because evaluate matches them literally.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class CardiacOutputFickEqn extends MedMathAbstractCalculator  {

@Override
public float evaluate(HashMap<String, InputParam> inputParams,
			String outputTag) throws InputValueOutOfBoundsException,
			DivideByZeroException {
		
		float res;
		
		/** O2 consumption */
		InputParam temp = inputParams.get( "VO2" );
		float VO2 = temp.getValue();
		/** mL/min */
	
		/** Hb(blood) */
		temp = inputParams.get( "Hb" );
		float Hb = temp.getValue();
		// The zero test runs before the unit conversion, and zero is zero in both units, so one
		// check covers both.
		if ( Hb == 0 )
		{
			throw new DivideByZeroException( "Hb" );
		}
		if ( temp.getUnit().equals( "mmol/L" ) )
		{
			// Converts mmol/L to g/dL, so 9.3 mmol/L / 0.621 gives about 14.98 g/dL.
			Hb = Hb / (float)(0.621);
		}
		/** g/dL */
		
		/** arterial O2 saturation */
		temp = inputParams.get( "SaO2" );
		float SaO2 = temp.getValue();
		// Percent is turned into a fraction only after the 0–100 range check, so 98 % becomes
		// 0.98.
		if ( ( SaO2 >= 0.0f) && ( SaO2 <= 100.0f ) )
		{
			SaO2 = SaO2 / 100.0f;
		}
		else
		{
			throw new InputValueOutOfBoundsException( "SaO2", 0.0f, 100.0f );
		}
		/** % */
		
		/** venous O2 saturation */
		temp = inputParams.get( "SvO2" );
		float SvO2 = temp.getValue();
		if ( ( SvO2 >= 0.0f) && ( SvO2 <= 100.0f ) )
		{
			SvO2 = SvO2 / 100.0f;
		}
		else
		{
			throw new InputValueOutOfBoundsException( "SvO2", 0.0f, 100.0f );
		}
		/** % */
		
		if ( ( SaO2 - SvO2 ) == 0.0f )
		{
			// Equal saturations would make the denominator zero, so both fields are named in the
			// exception.
			throw new DivideByZeroException( "SaO2\nSvO2" );
		}

		/* CO in L/min; the factor 10 converts the O2 content difference from mL/dL to mL/L */
		res = VO2 / (10.0f * Hb * 1.39f * (SaO2 - SvO2));
		
		// Example: VO2 250, Hb 15 g/dL, SaO2 98 % and SvO2 73 % give 250 / (10 × 15 × 1.39 × 0.25)
		// = 250 / 52.125, about 4.80 L/min.
		return res;
	
}

@Override
public CalculatorDescriptor makeDescriptor(Resources resources) {
	
	CalculatorDescriptor calc = new CalculatorDescriptor(
			"FICK",
			resources.getString(R.string.medmath_calc_FICK_title),
			resources.getString(R.string.medmath_category_cardiology),
			4, resources.getString(R.string.medmath_calc_FICK_info), 1 );

	String[] params;
	InputLineDescriptor descr;
	params = new String[] { "L/min" };
	descr = new InputLineDescriptor("CO", 2,
			"CO", 2, params, 0, 0, 0);
	calc.setOutputLine( 0, descr );
	
	params = new String[] { "mL/min" };
	descr = new InputLineDescriptor("VO2", 2,
			"VO2", 2, params, 0, 0, 0);
	calc.setInputLine( 0, descr );

	params = new String[] { "g/dL", "mmol/L" };
	descr = new InputLineDescriptor("Hb", 1,
			"Hb", 2, params, 0, 0, 0);
	descr.unitsType.put("US", params[0]);
	descr.unitsType.put("SI", params[1]);
	calc.setInputLine( 1, descr );

	params = new String[] { "%" };
	descr = new InputLineDescriptor("SaO2", 2,
			"SaO2", 2, params, 0, 0, 0);
	calc.setInputLine( 2, descr );

	params = new String[] { "%" };
	descr = new InputLineDescriptor("SvO2", 2,
			"SvO2", 2, params, 0, 0, 0);
	calc.setInputLine( 3, descr );

	return calc;
		
	}

}
