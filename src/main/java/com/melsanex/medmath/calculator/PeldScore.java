/*
 * Computes a PELD score from two yes/no choices plus INR, bilirubin and albumin. makeDescriptor
 * offers US and SI units for the lab values, and evaluate converts SI entries to mg/dL and g/dL.
 * It then combines the logarithms and adds fixed amounts for each yes answer.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class PeldScore extends MedMathAbstractCalculator {

	@Override
	public float evaluate(HashMap<String, InputParam> inputParams,
			String outputTag) throws InputValueOutOfBoundsException {
		InputParam param = inputParams.get("Gr<-2 SD");
		// A yes/no answer arrives as the selected option in the parameter's unit, not as its
		// numeric value.
		boolean gr2SD = param.getUnit().equals("Yes");
		param = inputParams.get("Age<1yr");
		boolean ageLT1 = param.getUnit().equals("Yes");
		param = inputParams.get("INR");
		float inr = param.getValue();
		param = inputParams.get("Bilirubin");
		float bilirubin = param.getValue();
		// Dividing a value in µmol/L by 17.1 converts it to mg/dL.
		if (param.getUnit().equals("mcmol/L"))
			bilirubin = bilirubin/17.1f;
		param = inputParams.get("Albumin");
		float albumin = param.getValue();
		if (param.getUnit().equals("g/L"))
			albumin = (float) (albumin*0.1);
		
		// Clamping at 1 keeps every logarithm at zero or above, so a value below 1 contributes
		// nothing to the score.
		if (inr < 1)
			inr = 1;
		if (bilirubin < 1)
			bilirubin = 1;
		if (albumin < 1)
			albumin = 1;
		
		// For example, bilirubin 3 mg/dL, INR 1.5 and albumin 3.5 g/dL give 5.27 + 7.53 − 8.61 ≈
		// 4.20. Answering yes for age under one year adds 4.36, for a total of 8.56.
		float peld = (float) (4.8f*Math.log(bilirubin)+18.57f*Math.log(inr)-6.87f*Math.log(albumin));
		
		if (ageLT1)
			peld += 4.36f;
		if (gr2SD)
			peld += 6.67f;
		
		return peld;
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources res) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("PELD",res.getString(R.string.medmath_calc_PELD_title),res.getString(R.string.medmath_category_gi),5,res.getString(R.string.medmath_calc_PELD_info),1);

		InputLineDescriptor outputLine = new InputLineDescriptor("PELD",2,"PELD",1,null,0,0,0);
		cDescriptor.setOutputLine(0, outputLine);

		String[] gr2SDUnits = {"No","Yes"};
		InputLineDescriptor gr2SD = new InputLineDescriptor("Gr<-2 SD",3,"Gr<-2 SD",0,gr2SDUnits,0,0,0);
		cDescriptor.setInputLine(0, gr2SD);

		String[] ageLTUnits = {"No","Yes"};
		InputLineDescriptor ageLT = new InputLineDescriptor("Age<1yr",3,"Age<1yr",0,ageLTUnits,0,0,0);
		cDescriptor.setInputLine(1, ageLT);

		String[] UnitsUSSI = {"g/dL","g/L"};
		InputLineDescriptor albumin = new InputLineDescriptor("Albumin",1,"Albumin",2,UnitsUSSI,0,0,0);
		// unitsType maps the "US" and "SI" keys to the matching entry in the unit list.
		albumin.unitsType.put("US", UnitsUSSI[0]);
		albumin.unitsType.put("SI", UnitsUSSI[1]);
		cDescriptor.setInputLine(2, albumin);

		UnitsUSSI = new String[]{"mg/dL","mcmol/L"};
		InputLineDescriptor bilirubin = new InputLineDescriptor("Bilirubin",1,"Bilirubin",2,UnitsUSSI,0,0,0);
		bilirubin.unitsType.put("US", UnitsUSSI[0]);
		bilirubin.unitsType.put("SI", UnitsUSSI[1]);
		cDescriptor.setInputLine(3, bilirubin);

		// INR is unitless, so no unit list is passed.
		InputLineDescriptor inr = new InputLineDescriptor("INR",2,"INR",2,null,0,0,0);
		cDescriptor.setInputLine(4, inr);

		return cDescriptor;
	}

}
