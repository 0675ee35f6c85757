/*
 * Holds typed references to a home screen's views: an app bar with a collapsing toolbar, header
 * image, logo and title, a toolbar with a menu icon, a status-bar backdrop and a RecyclerView
 * list. It also holds a HomeViewModel slot. The static inflate methods build the layout and return
 * its binding as this type. A subclass implements setRebrandViewModel to store the model and push
 * its values into the views.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.home.rebrand.homescreen.HomeViewModel;

public abstract class RebrandHomeFragmentBinding extends ViewDataBinding {
    @NonNull
    public final View statusBarBackground;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final android.widget.ImageView headerImage;
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final android.widget.ImageView logo;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;
    @NonNull
    public final android.widget.ImageView menuIcon;
    /**
     * Written by the subclass's setRebrandViewModel and returned by getRebrandViewModel; it is
     * null until a model is set.
     */
    protected HomeViewModel viewModel;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    protected RebrandHomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View statusBarBackground
        , android.widget.TextView title
        , com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbar
        , android.widget.ImageView headerImage
        , com.google.android.material.appbar.AppBarLayout appBar
        , android.widget.ImageView logo
        , androidx.recyclerview.widget.RecyclerView list
        , android.widget.ImageView menuIcon
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusBarBackground = statusBarBackground;
        this.title = title;
        this.collapsingToolbar = collapsingToolbar;
        this.headerImage = headerImage;
        this.appBar = appBar;
        this.logo = logo;
        this.list = list;
        this.menuIcon = menuIcon;
        this.toolbar = toolbar;
    }

    /**
     * Delegates to the four-argument form using the default binding component from
     * DataBindingUtil.
     */
    @NonNull
    public static RebrandHomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static RebrandHomeFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the rebrand home layout through the binding library and casts the binding
        // created for it to this type. A null root with attachToRoot false leaves the view
        // unattached.
        return (RebrandHomeFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.rebrand_fragment_home, root, attachToRoot, bindingComponent);
    }

    /**
     * Subclasses store the model in the protected field and refresh the views bound to it; null is
     * accepted.
     */
    public abstract void setRebrandViewModel(@Nullable HomeViewModel rebrandViewModel);

    /**
     * Returns the stored reference as is, or null if no model has been set.
     */
    public HomeViewModel getRebrandViewModel() {
        return viewModel;
    }
}
