/*
 * Hosts the table info screen by inflating its layout after the base activity's creation steps.
 */
package com.melsanex.tables.info;

import android.os.Bundle;

import com.melsanex.R;
import com.melsanex.uiassets.ui.BaseActivity;

public class TableInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_info);
    }
}
