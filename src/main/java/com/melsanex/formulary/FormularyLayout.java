/*
 * Gathers the formulary layouts as constants named for their use. Each equals its R.layout value,
 * so a renamed or removed layout resource must be changed here as well.
 */
package com.melsanex.formulary;

import com.melsanex.R;

public final class FormularyLayout {
    public static final int ADD_FORMULARY = R.layout.activity_add_formulary;
    public static final int VIEW_FORMULARY = R.layout.activity_view_formulary;
    public static final int filter_item = R.layout.filter_text;
    public static final int formularySearchBar = R.layout.formulary_search_bar;
    public static final int formulary_list_item = R.layout.formulary_list_item;
    public static final int loading_item = R.layout.loading_item;
    public static final int viewFormulary = R.layout.fragment_formulary;
}
