/*
 * Holds typed references to a zip-code search screen: a back icon, a container for the search bar,
 * an empty-state text, a results list and the root layout, plus a BugsAndDrugsGeoSearchViewModel
 * slot. The static inflate methods build the layout and return its binding as this type. A
 * subclass implements setZipSearchViewModel to store the model and observe its values.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;

public abstract class ZipCodeSearchFragmentBinding extends ViewDataBinding {
    @NonNull
    public final ImageView backIcon;
    @NonNull
    public final LinearLayout searchBarContainer;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final RecyclerView zipList;
    @NonNull
    public final ConstraintLayout zipSearchLayout;
    /**
     * Written by the subclass's setZipSearchViewModel and returned by getZipSearchViewModel; it is
     * null until a model is set.
     */
    protected com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel mZipSearchViewModel;
    /**
     * The five views are stored once in final fields. The local field count tells the base class
     * how many observable slots the subclass registers.
     */
    protected ZipCodeSearchFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView backIcon
        , LinearLayout searchBarContainer
        , TextView emptyText
        , RecyclerView zipList
        , ConstraintLayout zipSearchLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.searchBarContainer = searchBarContainer;
        this.emptyText = emptyText;
        this.zipList = zipList;
        this.zipSearchLayout = zipSearchLayout;
    }

    /**
     * Delegates to the four-argument form using the default binding component from
     * DataBindingUtil.
     */
    @NonNull
    public static ZipCodeSearchFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ZipCodeSearchFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the zip-code search layout through the binding library and casts the binding
        // created for it to this type.
        return (ZipCodeSearchFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bugs_and_drugs_zip_code_search, root, attachToRoot, bindingComponent);
    }

    /**
     * Subclasses store the model and schedule a rebind; null is accepted.
     */
    public abstract void setZipSearchViewModel(@Nullable com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel ZipSearchViewModel);

    public com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel getZipSearchViewModel() {
        return mZipSearchViewModel;
    }
}
