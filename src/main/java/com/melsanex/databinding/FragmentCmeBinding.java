/*
 * Base binding for the CME list screen, exposing the body, list, refresh container, toolbar and
 * divider views found in R.layout.fragment_cme. It also holds a view model and a handler fragment.
 * setViewModel is left to a subclass, while the handler is plain storage with a getter.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.activities.cme.CmeFragment;
import com.melsanex.activities.cme.CmeViewModel;
import com.melsanex.uiassets.ui.SwipeToRefreshView;

public abstract class FragmentCmeBinding extends ViewDataBinding {
    public final View divider;
    public final RecyclerView cmeList;
    public final ConstraintLayout body;
    public final SwipeToRefreshView swipeRefresh;
    public final Toolbar toolbar;
    /**
     * Set through the subclass's setViewModel; getViewModel returns whatever was last stored
     * there.
     */
    protected CmeViewModel viewModel;
    protected CmeFragment handler;

    /**
     * Parameter order differs from field declaration order: body, cmeList, swipeRefresh,
     * toolbar, divider. Subclasses must pass views in this order.
     */
    protected FragmentCmeBinding(Object bindingComponent, View root, int localFieldCount, ConstraintLayout body, RecyclerView cmeList, SwipeToRefreshView swipeRefresh, Toolbar toolbar, View divider) {
        // Every argument type differs except divider, which accepts any View, so passing the wrong
        // view there still compiles.
        super(bindingComponent, root, localFieldCount);
        this.body = body;
        this.cmeList = cmeList;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
        this.divider = divider;
    }

    public static FragmentCmeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Inflates using the default binding component registered for the app.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentCmeBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast is valid only because R.layout.fragment_cme generates a FragmentCmeBinding.
        return (FragmentCmeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_cme, root, attachToRoot, component);
    }

    public abstract void setViewModel(CmeViewModel viewModel);

    /**
     * The fragment sets itself as handler; no expression of this layout reads it.
     */
    public void setHandler(CmeFragment handler) {
        this.handler = handler;
    }

    /**
     * Returns the last fragment passed to setHandler.
     */
    public CmeFragment getHandler() {
        return handler;
    }

    public CmeViewModel getViewModel() {
        return viewModel;
    }
}
