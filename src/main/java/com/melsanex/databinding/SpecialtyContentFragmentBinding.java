/*
 * Declares the base binding for a paged content screen: a loading view, a network error view, an
 * included pager indicator binding and a ViewPager2, plus a SpecialtyDocAlertContentViewModel
 * field read through getViewModel. The static inflate methods create it from
 * R.layout.specialty_content_viewpager_fragment.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.melsanex.R;

public abstract class SpecialtyContentFragmentBinding extends ViewDataBinding {
    public final View loadProgress;
    public final View networkErrorView;
    /**
     * A nested binding of type PagerIndicatorBinding, the base that SpecialtyItemBindingImpl
     * extends; it takes the same view model type as this binding.
     */
    public final PagerIndicatorBinding indicatorLayout;
    public final ViewPager2 viewPager;
    protected com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel viewModel;

    protected SpecialtyContentFragmentBinding(Object bindingComponent, View root, int localFieldCount
            , View loadProgress
            , View networkErrorView
            , PagerIndicatorBinding indicatorLayout
            , ViewPager2 viewPager
    ) {
        super(bindingComponent, root, localFieldCount);
        this.loadProgress = loadProgress;
        this.networkErrorView = networkErrorView;
        this.indicatorLayout = indicatorLayout;
        this.viewPager = viewPager;
    }

    public static SpecialtyContentFragmentBinding inflate(LayoutInflater inflater,
                                                          ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; the deprecated overload lets callers pass
        // their own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SpecialtyContentFragmentBinding inflate(LayoutInflater inflater,
                                                          ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.specialty_content_viewpager_fragment, root, attachToRoot, bindingComponent);
    }

    public abstract void setViewModel(com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel ViewModel);

    /**
     * Returns the field as last stored; nothing in this class writes it.
     */
    public com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel getViewModel() {
        return viewModel;
    }
}
