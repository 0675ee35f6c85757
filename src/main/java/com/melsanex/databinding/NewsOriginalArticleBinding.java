/*
 * Abstract base binding for the news_original_article_fragment layout, whose only exposed view is
 * a WebView; it has no view model. inflate passes the default binding component to
 * inflateWithComponent, which inflates that layout and casts the returned binding to this type.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

import com.melsanex.R;

public abstract class NewsOriginalArticleBinding extends ViewDataBinding {

    public final WebView webView;

    protected NewsOriginalArticleBinding(Object bindingComponent, View root, int localFieldCount
        , WebView webView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
    }

    public static NewsOriginalArticleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static NewsOriginalArticleBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return (NewsOriginalArticleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.news_original_article_fragment, root, attachToRoot, bindingComponent);
    }
}
