/*
 * Typed binding for the fragment_bugs_and_drugs_drug_list layout, exposing its single RecyclerView
 * and a BugsAndDrugsViewModel slot; the static inflate methods build it from that layout id, and a
 * subclass supplies setViewModel.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel;

public abstract class FragmentBugsAndDrugsDrugListBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Written only by a subclass's setViewModel; stays null until then.
     */
    protected BugsAndDrugsViewModel viewModel;

    protected FragmentBugsAndDrugsDrugListBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    /**
     * Uses DataBindingUtil's default component, same as passing it to the four-argument inflate.
     */
    public static FragmentBugsAndDrugsDrugListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentBugsAndDrugsDrugListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast fails with ClassCastException if the layout produces a binding of a different
        // type.
        return (FragmentBugsAndDrugsDrugListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_bugs_and_drugs_drug_list, root, attachToRoot, component);
    }

    public abstract void setViewModel(@Nullable BugsAndDrugsViewModel viewModel);

    public BugsAndDrugsViewModel getViewModel() {
        return viewModel;
    }
}
