/*
 * Hosts the table category screen by inflating its layout after the base activity's own creation
 * steps.
 */
package com.melsanex.tables.categories;

import android.os.Bundle;

import com.melsanex.R;
import com.melsanex.uiassets.ui.BaseActivity;

public class TablesCategoriesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables_categories);
    }
}
