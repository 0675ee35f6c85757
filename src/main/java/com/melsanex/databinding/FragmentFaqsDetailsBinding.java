/*
 * Holds the web view and network error view references and the AccountSupportViewModel slot for
 * FAQ details bindings, with factory methods that inflate the FAQ details layout. Concrete
 * subclasses implement setViewModel to store the model in viewModel and schedule a rebind.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.account.viewmodel.AccountSupportViewModel;

public abstract class FragmentFaqsDetailsBinding extends ViewDataBinding {
    public final WebView webView;
    public final View networkErrorView;
    /**
     * Null until setViewModel runs.
     */
    protected AccountSupportViewModel viewModel;

    protected FragmentFaqsDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount, WebView webView,
            View networkErrorView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.webView = webView;
        this.networkErrorView = networkErrorView;
    }

    public abstract void setViewModel(AccountSupportViewModel viewModel);

    public AccountSupportViewModel getViewModel() {
        return viewModel;
    }

    public static FragmentFaqsDetailsBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentFaqsDetailsBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, Object component) {
        // The result is cast to this type, so the binding that inflateInternal creates for the
        // layout must extend it.
        return (FragmentFaqsDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_faqs_details, root, attachToRoot, component);
    }
}
