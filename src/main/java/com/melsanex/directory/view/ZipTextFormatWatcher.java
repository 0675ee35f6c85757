package com.melsanex.directory.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextView Text format watcher to format Zipcode string like aaaaa-dddd 
 * The '-' and extended dddd characters will be appended only if the length of the 
 * zipcode is more than 5 characters
 *     
 */
public class ZipTextFormatWatcher implements TextWatcher {
	private boolean mFormatting;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public synchronized void afterTextChanged(Editable text) {
		// The guard stops the replace calls below from running this watcher again for their own
		// edits.
		if (!mFormatting) {
			mFormatting = true;
			formatNumber(text);
			mFormatting = false;
		}
	}

	private void formatNumber(Editable text) {

		String zip = text.toString().replaceAll("-", "").trim();	  

		text.replace(0, text.length(), zip);
		if (text.length() > 5) {
			// Typing 123456 gives 12345-6; existing dashes are removed first, so 12345-67 stays
			// 12345-67.
			text.replace(5, 5, "-");
		}    
	}
}
