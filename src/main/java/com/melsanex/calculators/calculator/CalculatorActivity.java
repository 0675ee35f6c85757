/*
 * Shows the calculator screen: after BaseActivity's own setup, it only sets activity_calculator as
 * the content layout.
 */
package com.melsanex.calculators.calculator;

import android.os.Bundle;

import com.melsanex.R;
import com.melsanex.uiassets.ui.BaseActivity;

public class CalculatorActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
    }
}
