/*
 * Gathers the formulary screen texts as constants, each equal to its R.string id, to be resolved
 * against the current resources wherever they are shown.
 */
package com.melsanex.formulary;

import com.melsanex.R;

public final class FormularyStrings {
    public static final int ADD_NEW_FORMULARY = R.string.formulary_add_new;
    public static final int SAVED_FORMULARY = R.string.formulary_saved;
    public static final int defaultHint = R.string.formulary_search_hint;
    public static final int defaultTitle = R.string.formulary_search_title;
    public static final int openHint = R.string.formulary_search_open_hint;
    public static final int openTitle = R.string.formulary_search_open_title;
}
