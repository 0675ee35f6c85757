package com.melsanex.formulary.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for the formulary_search_bar layout, included by fragment_filter.
 */
public abstract class FormularySearchBarBinding extends ViewDataBinding {

    protected FormularySearchBarBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
