/*
 * Abstract binding for the fragment_about_details layout that keeps the WebView and divider handed
 * in by a concrete subclass, and whose inflate methods build that subclass through the data
 * binding library. The view model sits in a protected field that the subclass writes in
 * setViewModel and callers read back through getViewModel.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.account.viewmodel.AccountMenuViewModel;

public abstract class AboutDetailsBinding extends ViewDataBinding {

    public final WebView webView;
    public final View divider;
    protected AccountMenuViewModel viewModel;

    protected AboutDetailsBinding(
            Object obj,
            View view,
            int localFieldCount,
            WebView webView,
            View division) {
        // localFieldCount is the number of observable slots the subclass will register; it is
        // passed on unchanged.
        super(obj, view, localFieldCount);
        this.webView = webView;
        this.divider = division;
    }

    public static AboutDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Uses the default binding component set through DataBindingUtil, so callers without one
        // of their own can still inflate.
        return inflate(
                inflater,
                parent,
                attachToParent,
                DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static AboutDetailsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent,
            @Nullable Object obj) {
        return (AboutDetailsBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_about_details,
                parent,
                attachToParent,
                obj);
    }

    public abstract void setViewModel(@Nullable AccountMenuViewModel viewModel);

    public AccountMenuViewModel getViewModel() {
        return viewModel;
    }
}
