/*
 * Base binding that keeps final references to the title texts, drug recycler and root layout of a
 * drug-list screen, plus a protected BugsAndDrugsViewModel slot for subclasses; it adds no binding
 * logic of its own.
 */
package com.melsanex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel;

public abstract class DrugListBaseBinding extends ViewDataBinding {
    protected BugsAndDrugsViewModel viewModel;
    public final RecyclerView drugListRecycler;
    public final TextView emptyText;
    public final TextView footerText;
    public final TextView subtitleText;
    public final TextView titleText;
    public final ConstraintLayout rootLayout;

    /**
     * Views are supplied in layout order rather than field order and are assigned by name; the
     * index argument goes straight to ViewDataBinding.
     */
    protected DrugListBaseBinding(Object bindingComponent, View view, int index, TextView titleText, TextView subtitleText, RecyclerView recyclerView, ConstraintLayout rootLayout, TextView emptyText, TextView footerText) {
        super(bindingComponent, view, index);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.drugListRecycler = recyclerView;
        this.rootLayout = rootLayout;
        this.emptyText = emptyText;
        this.footerText = footerText;
    }

}
