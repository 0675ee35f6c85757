/*
 * Screen that only inflates the calculator categories layout when created; the fragment relaunches
 * it for nested categories.
 */
package com.melsanex.calculators.categories;

import android.os.Bundle;

import com.melsanex.R;
import com.melsanex.uiassets.ui.BaseActivity;

public class CalculatorsCategoriesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculators_categories);
    }
}
