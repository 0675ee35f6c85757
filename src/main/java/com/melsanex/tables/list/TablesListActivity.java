/*
 * Hosts the tables list screen by inflating its layout after the base activity's own creation
 * steps.
 */
package com.melsanex.tables.list;

import android.os.Bundle;

import com.melsanex.R;
import com.melsanex.uiassets.ui.BaseActivity;

public class TablesListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables_list);
    }
}
