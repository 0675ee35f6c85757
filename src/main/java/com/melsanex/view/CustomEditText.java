/*
 * Edit text that rewrites its input type once, at construction, after the superclass has read the
 * XML attributes, and only on devices the Constants check reports as Amazon; elsewhere the
 * declared type is kept.
 */
package com.melsanex.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.melsanex.data.Constants;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyInputType();
    }

    // On Amazon devices, maps the declared input type to a variant without keyboard suggestions (visible password variation).
    private void applyInputType() {
        if (Constants.AmazonDevice.isAmazonDevice()) {
            int inputType = getInputType();
            // Input types 0, 1 and 17 fall to the else branch and are replaced outright by the
            // visible-password variation.
            if (inputType != 0 && inputType != 1 && inputType != 17) {
                if (inputType == 532657) {
                    setInputType(8368);
                } else if (inputType == 524465) {
                    setInputType(176);
                } else if (inputType == 671921) {
                    setInputType(147632);
                } else if ((inputType & 3) == 0 || (inputType & 2) == 0) {
                    setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            } else {
                setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
        }
    }
}
