/*
 * Abstract base binding for the fragment_bugs_and_drugs_landing layout, exposing a Lottie
 * animation view and a loading view. A subclass implements setViewModel and fills mViewModel,
 * which getViewModel returns; it is null until a subclass sets it. inflate supplies the default
 * binding component, and inflateWithComponent creates the binding for that layout, cast to this
 * type.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.melsanex.R;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel;

public abstract class FragmentBugsAndDrugsLandingBinding extends ViewDataBinding {

    public final LottieAnimationView animationView;
    public final View loadingView;
    protected BugsAndDrugsGeoSearchViewModel mViewModel;

    protected FragmentBugsAndDrugsLandingBinding(Object bindingComponent, View root, int localFieldCount
        , LottieAnimationView animationView
        , View loadingView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.animationView = animationView;
        this.loadingView = loadingView;
    }

    public abstract void setViewModel(BugsAndDrugsGeoSearchViewModel ViewModel);

    public BugsAndDrugsGeoSearchViewModel getViewModel() {
        return mViewModel;
    }

    public static FragmentBugsAndDrugsLandingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentBugsAndDrugsLandingBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // attachToRoot follows LayoutInflater: when true, the inflated view is added to root.
        return (FragmentBugsAndDrugsLandingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bugs_and_drugs_landing, root, attachToRoot, bindingComponent);
    }
}
