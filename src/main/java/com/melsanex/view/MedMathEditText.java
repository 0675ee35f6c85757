package com.melsanex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit field of the MedMath calculators; its input comes from the calculators' own keyboard.
 */
public class MedMathEditText extends AppCompatEditText {

    public MedMathEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
