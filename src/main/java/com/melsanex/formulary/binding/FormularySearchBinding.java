/*
 * Abstract binding for the filter screen that exposes its result list and the search bar's own
 * binding. The concrete subclass that data binding picks for fragment_filter supplies these and
 * implements setViewModel.
 */
package com.melsanex.formulary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.formulary.ui.add.AddFormularyViewModel;

/**
 * Base binding for the fragment_filter layout: its list and the included search bar.
 */
public abstract class FormularySearchBinding extends ViewDataBinding {
    /**
     * Null until setViewModel is called on the concrete binding.
     */
    protected AddFormularyViewModel viewModel;
    public final RecyclerView filterListView;
    /**
     * The included search bar's binding, through which its views are reached.
     */
    public final FormularySearchBarBinding searchBar;

    protected FormularySearchBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView filterListView, FormularySearchBarBinding searchBar) {
        super(bindingComponent, root, localFieldCount);
        this.filterListView = filterListView;
        this.searchBar = searchBar;
    }

    public static FormularySearchBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast holds only if the binding made for fragment_filter extends this class;
        // otherwise it throws ClassCastException.
        return (FormularySearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_filter, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public AddFormularyViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(AddFormularyViewModel viewModel);
}
