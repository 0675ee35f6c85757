/*
 * Binds specialty_doc_alert_listview_fragment, keeping final references to its app bar, toolbar,
 * swipe-to-refresh view and a RecyclerView. It also holds a SpecialtyDocAlertListViewModel slot
 * that only a subclass's setViewModel fills. Both inflate overloads reach
 * ViewDataBinding.inflateInternal, and the three-argument one supplies the default component.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel;
import com.melsanex.uiassets.ui.SwipeToRefreshView;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Abstract binding for specialty_doc_alert_listview_fragment. A subclass supplies the view
 * references and implements setViewModel.
 */
public abstract class SpecialtyDocAlertListviewBinding extends ViewDataBinding {
    /**
     * Null until setViewModel in a subclass stores a model, and getViewModel hands it back
     * unchanged.
     */
    protected SpecialtyDocAlertListViewModel viewModel;
    public final AppBarLayout appBarLayout;
    public final SwipeToRefreshView swipeRefreshView;
    public final RecyclerView specialtyList;
    public final Toolbar toolbar;

    /**
     * Views arrive as RecyclerView, Toolbar, AppBarLayout, SwipeToRefreshView, an order unlike the
     * field list, and the RecyclerView parameter is stored as specialtyList. index goes to the
     * superclass as its local field count.
     */
    protected SpecialtyDocAlertListviewBinding(Object bindingComponent, View view, int index, RecyclerView recyclerView, Toolbar toolbar, AppBarLayout appBarLayout, SwipeToRefreshView swipeToRefreshView) {
        super(bindingComponent, view, index);
        this.specialtyList = recyclerView;
        this.toolbar = toolbar;
        this.appBarLayout = appBarLayout;
        this.swipeRefreshView = swipeToRefreshView;
    }

    public static SpecialtyDocAlertListviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses whatever default component DataBindingUtil currently holds.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SpecialtyDocAlertListviewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object component) {
        // The cast assumes the layout inflates to a binding of this type. Otherwise it throws
        // ClassCastException.
        return (SpecialtyDocAlertListviewBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.specialty_doc_alert_listview_fragment, viewGroup, attachToParent, component);
    }

    /**
     * Abstract, so the concrete binding decides how the model is stored and bound.
     */
    public abstract void setViewModel(SpecialtyDocAlertListViewModel viewModel);

    public SpecialtyDocAlertListViewModel getViewModel() {
        return viewModel;
    }
}
