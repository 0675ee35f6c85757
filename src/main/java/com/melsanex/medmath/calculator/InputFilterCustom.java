package com.melsanex.medmath.calculator;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a numeric field within [min, max]: an edit is taken only when the text it would leave
 * reads as a number in that range; any other edit is dropped.
 */
public class InputFilterCustom implements InputFilter {

	private final double min;
	private final double max;

	public InputFilterCustom(double min, double max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
				+ dest.subSequence(dend, dest.length());
		// Clearing the field is always allowed.
		if (result.length() == 0) {
			return null;
		}
		try {
			double value = Double.parseDouble(result);
			if (value >= min && value <= max) {
				return null;
			}
		} catch (NumberFormatException e) {
		}
		return "";
	}
}
