/*
 * Computes an absolute neutrophil count and builds the descriptor whose line keys evaluate reads
 * back. evaluate looks up "WBC", "Polys" and "Bands", rejects either percentage outside 0–100, and
 * scales the count by their summed fraction. makeDescriptor declares one output line and three
 * input lines in that order.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class AbsNeutrophilCount extends MedMathAbstractCalculator {

	public AbsNeutrophilCount() {
		super();
	}
	
	@Override
	public float evaluate(HashMap<String, InputParam> inputParams, String outputKey)
	throws InputValueOutOfBoundsException, DivideByZeroException {
		
		float leukocytes, neutrophiles, bandcells;
		float ALC;
		
		InputParam inputParam = inputParams.get("WBC");
		// A key absent from the map makes get return null, so getValue throws
		// NullPointerException; the count itself has no range check.
		leukocytes = inputParam.getValue();
		
		inputParam = inputParams.get("Polys");
		neutrophiles = inputParam.getValue();
		// The negated test also rejects NaN, since every comparison with NaN is false.
		if(! (neutrophiles >= 0 && neutrophiles <= 100) ){
			throw new InputValueOutOfBoundsException("Polys",0,100);
			}
		
		inputParam = inputParams.get("Bands");
		bandcells = inputParam.getValue();
		if(! (bandcells>=0 && bandcells <= 100) ){
			throw new InputValueOutOfBoundsException("Bands",0,100);
			}

		// Example: WBC 8000, Polys 60, Bands 5 gives 8000 × (0.60 + 0.05) = 5200, in the same unit
		// as WBC.
		ALC = leukocytes * ( neutrophiles/100f + bandcells/100f );
		
		return ALC;

	}
	
    @Override
    public CalculatorDescriptor makeDescriptor(Resources resources) {
    	CalculatorDescriptor cDescriptor = new CalculatorDescriptor("ABSNC",
    			resources.getString(R.string.medmath_calc_ABSNC_title),
                resources.getString(R.string.medmath_category_hematology),
    			3,
                resources.getString(R.string.medmath_calc_ABSNC_info),1);
    	
    	String[] descUnits = { "/mm\u00B3" };
    	InputLineDescriptor lDesc = new InputLineDescriptor("ABSNC", 2, "ABSNC", 2, descUnits, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setOutputLine(0, lDesc);
    	
    	descUnits = new String[] { "/mm\u00B3" };
    	lDesc = new InputLineDescriptor("WBC", 2, "WBC", 2, descUnits, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setInputLine(0, lDesc);
    	
    	descUnits = new String[] { "%" };
    	lDesc = new InputLineDescriptor("Polys", 2, "Polys", 2, descUnits, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setInputLine(1, lDesc);
    	
    	descUnits = new String[] { "%" };
    	lDesc = new InputLineDescriptor("Bands", 2, "Bands", 2, descUnits, 0.0f, 0.0f, 0.0f);
    	cDescriptor.setInputLine(2, lDesc);
    	
    	return cDescriptor;
    }

}
