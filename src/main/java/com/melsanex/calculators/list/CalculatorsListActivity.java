package com.melsanex.calculators.list;

import com.melsanex.uiassets.ui.BaseActivity;

/**
 * The list of calculators in one category, opened with the category title in the CATEGORY extra.
 */
public class CalculatorsListActivity extends BaseActivity {
}
