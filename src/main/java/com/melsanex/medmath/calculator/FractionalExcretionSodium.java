/*
 * Computes the fractional excretion of sodium as a percentage from urine and plasma sodium and
 * creatinine, and describes the calculator's four input lines and its percent output line. The
 * line names in makeDescriptor are the same strings evaluate uses as map keys. Creatinine entered
 * in mcmol/L is converted to mg/dL before the ratio is taken.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

/**
 * This class represents the Fractional Excretion Sodium calculator. 
 *
 */
public class FractionalExcretionSodium extends MedMathAbstractCalculator 
{

    @Override
    public float evaluate(HashMap<String, InputParam> inputValues, String output) throws InputValueOutOfBoundsException, DivideByZeroException
    {
        float retVal = 0.0f;

        InputParam param;
        
		// (UNA*PCR)/(PNA*UCR) * 100%
        param = inputValues.get("U[Na]");
        float UNA = param.getValue();
        
		param = inputValues.get("U[Cr]");
		float UCR = param.getValue();
		// Zero creatinine values and zero plasma sodium are rejected because they end up as
		// divisors; the checks test the raw value, before unit conversion.
		if(UCR == 0)
			throw new DivideByZeroException("U[Cr]");
		// Dividing by 88.4 turns mcmol/L into mg/dL. This matters when the two creatinines use
		// different units, since only their ratio enters the result.
		if( param.getUnit().equals("mcmol/L") )
			UCR /= 88.4f;
		
		param = inputValues.get("P[Na]");
        float PNA = param.getValue();
        if (PNA==0)
        	throw new DivideByZeroException("P[Na]");
        
		param = inputValues.get("P[Cr]");
		float PCR = param.getValue();
		if(PCR == 0)
			throw new DivideByZeroException("P[Cr]");
		if( param.getUnit().equals("mcmol/L") )
			PCR /= 88.4f;
		
        // Example: U[Na] 40, U[Cr] 100 mg/dL, P[Na] 140 and P[Cr] 1 mg/dL give
        // 100*((40/100)/(140/1)), about 0.286 %.
        retVal = 100.0f*((UNA/UCR)/(PNA/PCR));

        return retVal;
    }

	/**
	 * @param res String table
	 */
	@Override
	public CalculatorDescriptor makeDescriptor(Resources res)
	{
		
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("FENA", res.getString(R.string.medmath_calc_FENA_title), res.getString(R.string.medmath_category_acid),
				4, res.getString(R.string.medmath_calc_FENA_info), 1);
    	
    	String outputUnits[] = {"%"};
    	final InputLineDescriptor outputLine = new InputLineDescriptor("FE Na", 2, "FE Na", 2, outputUnits, 0f, 0f, 0f);
    	cDescriptor.setOutputLine(0, outputLine);

    	String ULUnits[] = {"mEq/L"};
    	InputLineDescriptor lineDescriptor = new InputLineDescriptor("U[Na]", 2, "U[Na]", 2, ULUnits, 0f, 0f, 0f);
    	cDescriptor.setInputLine(0, lineDescriptor);
    	
    	String IUUnits[] = {"mg/dL","mcmol/L"};
    	// Creatinine lines offer both units, with unitsType naming which one belongs to the US and
    	// which to the SI system.
    	lineDescriptor = new InputLineDescriptor("U[Cr]", 1, "U[Cr]", 2, IUUnits, 0f, 0f, 0f);
		lineDescriptor.unitsType.put("US", IUUnits[0]);
		lineDescriptor.unitsType.put("SI", IUUnits[1]);
    	cDescriptor.setInputLine(1, lineDescriptor);

    	String PLUnits[] = {"mEq/L"};
    	lineDescriptor = new InputLineDescriptor("P[Na]", 2, "P[Na]", 2, PLUnits, 0f, 0f, 0f);
    	cDescriptor.setInputLine(2, lineDescriptor);
    	
    	String PAUnits[] = {"mg/dL","mcmol/L"};
    	lineDescriptor = new InputLineDescriptor("P[Cr]", 1, "P[Cr]", 2, PAUnits, 0f, 0f, 0f);
		lineDescriptor.unitsType.put("US", PAUnits[0]);
		lineDescriptor.unitsType.put("SI", PAUnits[1]);
    	cDescriptor.setInputLine(3, lineDescriptor);
		
    	return cDescriptor;
	}
}
