package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;

/**
 * Base binding for the beta tester fragment, holding the web view and its placeholder view.
 */
public abstract class BetaTesterFragmentBinding extends ViewDataBinding {
    public final View placeholderView;
    public final WebView webView;
    protected com.melsanex.activities.account.viewmodel.AccountStatusViewModel mViewModel;

    /**
     * Subclasses must pass the views in this order: web view first, placeholder second.
     */
    protected BetaTesterFragmentBinding(Object bindingComponent, View root, int localFieldCount
            , WebView webView
            , View placeholderView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
        this.placeholderView = placeholderView;
    }

    public static BetaTesterFragmentBinding inflate(LayoutInflater inflater,
                                                    ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BetaTesterFragmentBinding inflate(LayoutInflater inflater,
                                                    ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The returned binding is for fragment_beta_tester and is attached to root only when
        // attachToRoot is true.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_beta_tester, root, attachToRoot, bindingComponent);
    }

    /**
     * Implementations store the view model and schedule a rebind.
     */
    public abstract void setViewModel(com.melsanex.activities.account.viewmodel.AccountStatusViewModel ViewModel);
}
