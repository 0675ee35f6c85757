/*
 * Gathers the view ids used by the formulary screens as constants named for their role. Each
 * equals its R.id value, so renaming an id in a layout means changing it here too.
 */
package com.melsanex.formulary;

import com.melsanex.R;

public final class FormularyIds {
    public static final int ADD_CONTAINER = R.id.fragment_container;
    public static final int VIEW_CONTAINER = R.id.formulary_lists_container;
    public static final int addFormularyList = R.id.filterListView;
    public static final int img_check_mark = R.id.img_check_mark;
    public static final int textName = R.id.textName;
    public static final int txt_formulary_name = R.id.txt_formulary_name;
    public static final int viewFormularyButton = R.id.btn_add_formulary;
    public static final int viewFormularyList = R.id.recyclerview_formularies;
}
