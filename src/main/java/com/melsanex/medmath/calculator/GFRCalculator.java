/*
 * Estimates GFR with the MDRD formula from creatinine, BUN, albumin and age, adjusted for gender
 * and race, and describes the calculator's six input lines and one output line. Gender and Black
 * are choice lines whose options are given as units, so evaluate reads the selected option through
 * getUnit. Values entered in SI units are converted to US units before the formula is applied.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

/**
 * This class represents the GFR (MDRD) calculator. makeDescriptor describes the calculator and its input and output lines;
 * evaluate computes the estimated GFR from the input values.
 */
public class GFRCalculator extends MedMathAbstractCalculator 
{

    @Override
    public float evaluate(HashMap<String, InputParam> inputValues, String output) throws InputValueOutOfBoundsException, DivideByZeroException 
    {
        float retVal = 0.0f;
    	
        InputParam param;
        
		// The choice is read from the unit string. Anything other than "Female" counts as male,
		// and anything other than "Yes" counts as not black.
		param = inputValues.get("Gender");
		boolean isFemale = param.getUnit().equals("Female");;
		
		param = inputValues.get("Black");
		boolean isBlack = param.getUnit().equals("Yes");;
		
		param = inputValues.get("Age");
		// Age is truncated to whole years, e.g. 45.9 becomes 45. An age below 1 therefore becomes
		// 0 and is rejected like a zero age.
		int age = (int)param.getValue();
		if(age == 0)
			throw new DivideByZeroException("Age");
		
		param = inputValues.get("CR");
		float chroneMoles = param.getValue();
		// Zero creatinine, BUN and age are rejected because their negative exponents would make
		// the result infinite. Albumin has a positive exponent and is not checked, so zero albumin
		// yields 0.
		if(chroneMoles == 0)
			throw new DivideByZeroException("CR");
		if( param.getUnit().equals("mcmol/L") ) // if SI units, than covert to mg/dL
			chroneMoles /= 88.4f;

		param = inputValues.get("BUN");
		float BUN = param.getValue();
		if(BUN == 0)
			throw new DivideByZeroException("BUN");
		// Dividing mmol/L by 0.357 gives mg/dL.
		if( param.getUnit().equals("mmol/L") ) // if SI units, than covert to mg/dL
			BUN /= 0.357f;
		
		param = inputValues.get("Alb");
		float albumen = param.getValue();
		if( param.getUnit().equals("g/L") ) // if SI units, than covert to g/dL
			albumen /= 10.0f;

		//GFR_MDRD = 170*(CR^(-0.999))*(BUN^(-0.170))*(ALB^(0.318))*(Age^(-0.176))
		retVal = (float) (170*Math.pow(chroneMoles,-0.999f)*Math.pow(BUN,-0.170f)*Math.pow(albumen,0.318f)*Math.pow(age,-0.176f));

		// Example: CR 1 mg/dL, BUN 10 mg/dL, Alb 4 g/dL and age 50 give 170*1*0.676*1.554*0.502,
		// about 89.7, before these factors; for a female that becomes about 68.4.
		if( isFemale )
			retVal *= 0.762f;

		if( isBlack )
			retVal *= 1.18f;

        return retVal;
    }

	/**
	 * @param res String table
	 */
	@Override
	public CalculatorDescriptor makeDescriptor(Resources res)
	{
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("GFR_MDRD", res.getString(R.string.medmath_calc_GFR_MDRD_title), res.getString(R.string.medmath_category_fluids),
				6, res.getString(R.string.medmath_calc_GFR_MDRD_info), 1);
    	
    	String outputUnits[] = {"mL/min/1.73m\u00B2"};
    	final InputLineDescriptor outputLine = new InputLineDescriptor("Est GFR", 2, "Est GFR", 2, outputUnits, 0f, 0f, 0f);
    	cDescriptor.setOutputLine(0, outputLine);

    	String ULUnits[] = {"Male", "Female"};
    	// For choice lines the option list is passed as the units array, and the selected option
    	// is what evaluate compares against.
    	InputLineDescriptor lineDescriptor = new InputLineDescriptor("Gender", 3, "Gender", 0, ULUnits, 0f, 0f, 0f);
    	cDescriptor.setInputLine(0, lineDescriptor);

    	String ULUnits0[] = {"No", "Yes"};
    	lineDescriptor = new InputLineDescriptor("Black", 3, "Black", 0, ULUnits0, 0f, 0f, 0f);
    	cDescriptor.setInputLine(1, lineDescriptor);

    	String AGUnits[] = {"yr"};
    	lineDescriptor = new InputLineDescriptor("Age", 2, "Age", 1, AGUnits, 0f, 0f, 0f);
    	cDescriptor.setInputLine(2, lineDescriptor);
    	
    	String FTUnits[] = {"mg/dL","mcmol/L"};
    	lineDescriptor = new InputLineDescriptor("CR", 1, "CR", 2, FTUnits, 0f, 0f, 0f);
		lineDescriptor.unitsType.put("US", FTUnits[0]);
		lineDescriptor.unitsType.put("SI", FTUnits[1]);
    	cDescriptor.setInputLine(3, lineDescriptor);

    	String BUNUnits[] = {"mg/dL","mmol/L"};
    	lineDescriptor = new InputLineDescriptor("BUN", 1, "BUN", 2, BUNUnits, 0f, 0f, 0f);
		lineDescriptor.unitsType.put("US", BUNUnits[0]);
		lineDescriptor.unitsType.put("SI", BUNUnits[1]);
    	cDescriptor.setInputLine(4, lineDescriptor);

    	String HTUnits[] = {"g/dL","g/L"};
    	lineDescriptor = new InputLineDescriptor("Alb", 1, "Alb", 2, HTUnits, 0f, 0f, 0f);
		lineDescriptor.unitsType.put("US", HTUnits[0]);
		lineDescriptor.unitsType.put("SI", HTUnits[1]);
    	cDescriptor.setInputLine(5, lineDescriptor);

    	return cDescriptor;
	}
}
