/*
 * When Constants.AmazonDevice.isAmazonDevice() returns true, this EditText rewrites the input type
 * it got from XML, mapping a few exact text types to replacement values that drop the text class
 * and no-suggestions flags. Any other value that lacks the number class becomes the
 * visible-password variation.
 */
package com.melsanex.directory.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.melsanex.data.Constants;

/**
 * Class to provide edittext for Kindle devices without suggestions
 */
public class CustomEditText extends EditText {


	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This runs after the EditText constructor has applied the XML attributes, so
		// getInputType() sees the declared inputType.
		disableSuggestionsForKindle();

	}

	private void disableSuggestionsForKindle() {
		// disable all suggestions for Kindle devices
		if(this != null && Constants.AmazonDevice.isAmazonDevice()) {
			int inputType = this.getInputType();
			// These are exact equality checks, so a type that carries any extra flag falls through
			// to the later branches.
			if(inputType == InputType.TYPE_NULL || inputType ==  InputType.TYPE_CLASS_TEXT || inputType == (InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_URI) ) {
				setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

			} else if(inputType == (InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_CLASS_TEXT|
					InputType.TYPE_TEXT_VARIATION_FILTER |
					InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)){
				// This keeps the decimal flag and the filter variation, and drops TYPE_CLASS_TEXT
				// and the no-suggestions flag.
				setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL|
						InputType.TYPE_TEXT_VARIATION_FILTER);
			} else if(inputType == (InputType.TYPE_CLASS_TEXT|
					InputType.TYPE_TEXT_VARIATION_FILTER |
					InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)){
				setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
			} else if(inputType ==  (InputType.TYPE_CLASS_TEXT|
					InputType.TYPE_TEXT_VARIATION_FILTER |
					InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
					InputType.TYPE_TEXT_FLAG_MULTI_LINE |
					InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) ) {

				setInputType(InputType.TYPE_TEXT_VARIATION_FILTER|
						InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
						InputType.TYPE_TEXT_FLAG_MULTI_LINE );

			} else if((inputType & (InputType.TYPE_CLASS_TEXT|InputType.TYPE_CLASS_NUMBER)) == 0 ||
					(inputType & InputType.TYPE_CLASS_NUMBER) == 0){
				// This catches any type without the TYPE_CLASS_NUMBER bit. For example,
				// TYPE_CLASS_TEXT|TYPE_TEXT_FLAG_CAP_WORDS (0x2001 & 0x2 = 0) ends up here, while
				// number types keep their value.
				setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}

		}
	}
}
