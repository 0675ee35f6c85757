/*
 * Declares the base binding for the beta tester screen, which holds a web view, a network error
 * view and an AccountStatusViewModel field. The static inflate methods build an instance from
 * R.layout.fragment_beta_tester, using the default binding component unless one is passed.
 * Subclasses supply setViewModel.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;

public abstract class FragmentBetaTesterBinding extends ViewDataBinding {
    public final View networkErrorView;
    public final WebView webView;
    protected com.melsanex.activities.account.viewmodel.AccountStatusViewModel viewModel;

    /**
     * The web view comes before the error view here, the reverse of the field declarations, so
     * callers must pass them in this order.
     */
    protected FragmentBetaTesterBinding(Object bindingComponent, View root, int localFieldCount
            , WebView webView
            , View networkErrorView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
        this.networkErrorView = networkErrorView;
    }

    public static FragmentBetaTesterBinding inflate(LayoutInflater inflater,
                                                    ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBetaTesterBinding inflate(LayoutInflater inflater,
                                                    ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_beta_tester, root, attachToRoot, bindingComponent);
    }

    public abstract void setViewModel(com.melsanex.activities.account.viewmodel.AccountStatusViewModel ViewModel);

    /**
     * Returns the field as last stored; nothing in this class writes it.
     */
    public com.melsanex.activities.account.viewmodel.AccountStatusViewModel getViewModel() {
        return viewModel;
    }
}
