/*
 * Computes Kt/V as −ln(R − 0.03) + (4 − 3.5R) × UF/W, where R is post BUN / pre BUN, UF is
 * ultrafiltration volume and W is post weight in kg. Weight in lb is converted to kg, and each BUN
 * in mg/dL is multiplied by 0.357. Because the two BUNs enter only as a ratio, they just need to
 * be in the same unit. Zero weight, zero pre BUN and a post BUN exactly 3% of pre BUN each throw
 * DivideByZeroException naming the offending line.
 */
package com.melsanex.medmath.calculator;

import android.content.res.Resources;

import com.melsanex.R;

import java.util.HashMap;

public class KtvDaugirdas extends MedMathAbstractCalculator {
	@Override
	public float evaluate(HashMap<String, InputParam> inputParams, String outputTag) throws InputValueOutOfBoundsException, DivideByZeroException {
		InputParam p = inputParams.get("UF Vol");
		float 	ufVol 		   = p.getValue();

		p = inputParams.get("Weight");
		float   postWeight = p.getValue();
		// Testing before the lb conversion gives the same result, since converting leaves zero as
		// zero.
		if (postWeight == 0)
			throw new DivideByZeroException("Post Wt");
		
		// Convert to kg if necessary
		if (p.getUnit().equals("lb"))
			postWeight = postWeight*0.45359236f;

		p = inputParams.get("Pre BUN");
		float   BUN_0     = p.getValue();

		// Convert to mmol/L if necessary
		if (p.getUnit().equals("mg/dL"))
			BUN_0 = BUN_0*0.357f;
		
		p = inputParams.get("Post BUN");
		float   BUN_1     = p.getValue();

		// Convert to mmol/L if necessary
		if (p.getUnit().equals("mg/dL"))
			BUN_1 = BUN_1*0.357f;
		
		if (BUN_0 == 0)
			throw new DivideByZeroException("Pre BUN");
		
		float   BUN_ratio = BUN_1/BUN_0;
		
		// At exactly 3% the log argument is zero. Float equality catches only that exact value; a
		// ratio below 0.03 makes Math.log return NaN, which is returned unchanged.
		if (BUN_1 == 0.03f*BUN_0)
			throw new DivideByZeroException("Post BUN\nPre BUN");
		
		// Example: UF 3 L, weight 70 kg, pre 60 and post 20 mg/dL gives R = 0.333. Then −ln(0.303)
		// ≈ 1.193 and (4 − 1.167) × 3/70 ≈ 0.121, so Kt/V ≈ 1.31.
		return  (float) (-Math.log(BUN_ratio - 0.03f) + (4 - 3.5f*BUN_ratio)*(ufVol/postWeight));
	}

	@Override
	public CalculatorDescriptor makeDescriptor(Resources res) {
		CalculatorDescriptor cDescriptor = new CalculatorDescriptor("KTV", 
																	res.getString(R.string.medmath_calc_KTV_title), 
																	res.getString(R.string.medmath_category_renal),
																	4, 
																	res.getString(R.string.medmath_calc_KTV_info), 1);
		
		InputLineDescriptor output = new InputLineDescriptor("Kt/V", 2, "Kt/V", 2, null, 0, 0, 0);		
		cDescriptor.setOutputLine(0, output);
		
		String[]			sA = {"L"};
		InputLineDescriptor input = new InputLineDescriptor("UF Vol", 2, "UF Vol", 2, sA, 0, 0, 0);
		
		cDescriptor.setInputLine(0, input);

		sA = new String[] {"kg", "lb"};
		input = new InputLineDescriptor("Weight", 1, "Post Wt", 2, sA, 0, 0, 0);
		cDescriptor.setInputLine(1, input);

		sA = new String[] {"mg/dL", "mmol/L"}; 
		input = new InputLineDescriptor("Pre BUN", 1, "Pre BUN", 2, sA, 0, 0, 0);
		input.unitsType.put("US", sA[0]);
		input.unitsType.put("SI", sA[1]);

		cDescriptor.setInputLine(2, input);
		
		sA = new String[] {"mg/dL", "mmol/L"};
		input = new InputLineDescriptor("Post BUN", 1, "Post BUN", 2, sA, 0, 0, 0);
		input.unitsType.put("US", sA[0]);
		input.unitsType.put("SI", sA[1]);
		cDescriptor.setInputLine(3, input);
		
		return cDescriptor;
	}

}
