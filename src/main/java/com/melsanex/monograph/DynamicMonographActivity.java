/*
 * Hosts the monograph screen by inflating a single layout; any further behavior comes from that
 * layout's contents.
 */
package com.melsanex.monograph;

import android.os.Bundle;

import com.melsanex.R;
import com.melsanex.uiassets.ui.BaseActivity;

public class DynamicMonographActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_monograph);
    }
}
