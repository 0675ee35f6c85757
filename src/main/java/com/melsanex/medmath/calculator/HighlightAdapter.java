/*
 * Shades one row of the drip-rate chart grey and every other row with a faint white tint. The
 * constructor picks that row once. If the list has exactly MAX_LOW_VALUES + MAX_HIGH_VALUES + 1
 * rows, the row is the one right after the low values. Otherwise it is the row whose DOSE_KEY
 * number is closest to the patient weight. getView then colours each row as it is drawn.
 */
package com.melsanex.medmath.calculator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class HighlightAdapter extends SimpleAdapter {
	/**
	 * Masking with 0x20ffffff keeps the RGB and sets alpha to 0x20; for example 0xFF444444 becomes
	 * 0x20444444.
	 */
	private final int WHITE_SEE_THROUGH = 0xFFFFFFFF & 0x20ffffff;
	private final int GREY_SEE_THROUGH  = 0xFF444444 & 0x20ffffff;
	
	private int highlightIndex;
	
	public HighlightAdapter(Context context, float _patientWeight, List<HashMap<String,String>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		
		highlightIndex = -1;
		if (data.size()  == DripRateChartActivity.MAX_LOW_VALUES + DripRateChartActivity.MAX_HIGH_VALUES + 1) {
			highlightIndex = DripRateChartActivity.MAX_LOW_VALUES;
		} else {
			// Highlight the last row whose dose is closest to the target
			int 	count 		 = 0; 
			// Because the test is <=, a tie moves the highlight to the later row. An empty list
			// leaves highlightIndex at -1, so no row is shaded.
			double  minDelta 	 = Float.MAX_VALUE;
			
			Iterator<HashMap<String,String>> iter = data.iterator();
			
			while (iter.hasNext()) {
				String map = iter.next().get(DripRateChartActivity.DOSE_KEY);
				// Only the text before the first space is parsed. If that text is not a number,
				// Double.valueOf throws NumberFormatException.
				String[] sparts = map.split(" ");
				
				double weight = Double.valueOf(sparts[0]).doubleValue();
				
				if (Math.abs(weight-_patientWeight) <= minDelta) {
					highlightIndex = count;
					minDelta = Math.abs(weight-_patientWeight);
				}
				count = count + 1;
			}
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		
		// Both branches set a colour because convertView may be a recycled row that still carries
		// the grey background.
		if (position == highlightIndex)
			v.setBackgroundColor(GREY_SEE_THROUGH);
		else 
			v.setBackgroundColor(WHITE_SEE_THROUGH);
		
		return(v);
	}
}
