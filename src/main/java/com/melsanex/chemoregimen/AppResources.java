/*
 * Re-exports layout and view ids from the app's R class under nested Layout and Id holders, so
 * regimen code can refer to AppResources.Layout and AppResources.Id instead of R. Each constant
 * holds the same int as its R field, so either name finds the same resource.
 */
package com.melsanex.chemoregimen;

import com.melsanex.R;

public final class AppResources {

    /**
     * item_chemo_regimen is the row layout that CategoryAdapter inflates.
     */
    public static final class Layout {
        public static final int activity_chemo_regimen_category = R.layout.activity_chemo_regimen_category;
        public static final int activity_chemo_regimen_table = R.layout.activity_chemo_regimen_table;
        public static final int activity_feedback_chemo = R.layout.activity_feedback_chemo;
        public static final int fragment_chemo_regimen_feedback = R.layout.fragment_chemo_regimen_feedback;
        public static final int fragment_chemo_regimen_table = R.layout.fragment_chemo_regimen_table;
        public static final int item_chemo_regimen = R.layout.item_chemo_regimen;
    }

    public static final class Id {
        public static final int btn_feedback = R.id.btn_feedback;
        public static final int feedback_webView = R.id.feedback_webView;
        public static final int progressBar = R.id.progressBar;
        public static final int reference = R.id.reference;
        public static final int txt_name = R.id.txt_name;
        public static final int txt_reference_content = R.id.txt_reference_content;
        public static final int txt_section = R.id.txt_section;
        public static final int txt_title = R.id.txt_title;
        public static final int web_view = R.id.web_view;
    }
}
