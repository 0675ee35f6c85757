/*
 * Holds final references to the add-drug screen's views and a DrugSearchViewModel slot. The views
 * include a search field, a RecyclerView of drugs, a toolbar and three icon ImageViews. Both
 * inflate overloads end in ViewDataBinding.inflateInternal for jtbd_ic_add_drug_fragment, and the
 * three-argument one fills in DataBindingUtil's default component. The model field starts null, is
 * written only by a subclass's setViewModel and is read back by getViewModel.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.interactioncheck.jtbd.viewmodel.DrugSearchViewModel;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Base binding for R.layout.jtbd_ic_add_drug_fragment. Subclasses supply the DrugSearchViewModel
 * binding.
 */
public abstract class JtbdIcAddDrugFragmentBinding extends ViewDataBinding {

    /**
     * All view fields are final and set once in the constructor. closeButton, backButton and
     * clearButton are all ImageViews, so only the argument position tells them apart.
     */
    public final AppBarLayout appBar;
    public final CardView cardContainer;
    public final ImageView closeButton;
    public final ImageView backButton;
    public final EditText searchEditText;
    public final RecyclerView drugList;
    public final RelativeLayout addDrugRoot;
    public final Toolbar toolbar;
    public final ImageView clearButton;
    public final TextView titleView;
    /**
     * Stays null until the subclass's setViewModel writes it, and getViewModel returns it
     * unchanged.
     */
    protected DrugSearchViewModel mViewModel;

    /**
     * This parameter order differs from the field order. appBar and cardContainer come after
     * clearButton, so subclasses must follow this order and not the field list.
     */
    protected JtbdIcAddDrugFragmentBinding(Object bindingComponent, View view, int localFieldCount,
                                         ImageView closeButton, ImageView backButton,
                                         EditText searchEditText, RecyclerView drugList,
                                         RelativeLayout addDrugRoot, Toolbar toolbar,
                                         ImageView clearButton, AppBarLayout appBar,
                                         CardView cardContainer, TextView titleView) {
        super(bindingComponent, view, localFieldCount);
        this.closeButton = closeButton;
        this.backButton = backButton;
        this.searchEditText = searchEditText;
        this.drugList = drugList;
        this.addDrugRoot = addDrugRoot;
        this.toolbar = toolbar;
        this.clearButton = clearButton;
        this.appBar = appBar;
        this.cardContainer = cardContainer;
        this.titleView = titleView;
    }

    /**
     * force is handed on as attachToParent, so true adds the inflated root to parent.
     */
    public static JtbdIcAddDrugFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean force) {
        // Uses the default binding component.
        return inflate(inflater, parent, force, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static JtbdIcAddDrugFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean force, Object component) {
        // The cast throws ClassCastException if the binding built for this layout is not of this
        // type.
        return (JtbdIcAddDrugFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.jtbd_ic_add_drug_fragment, parent, force, component);
    }

    public abstract void setViewModel(DrugSearchViewModel viewModel);

    public DrugSearchViewModel getViewModel() {
        return mViewModel;
    }
}
