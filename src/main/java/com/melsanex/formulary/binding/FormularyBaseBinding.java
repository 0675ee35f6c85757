/*
 * Abstract data binding for the formulary view layout. It exposes the layout's button, list and
 * container views and holds a presenter that each subclass sets through setPresenter. The static
 * inflate methods inflate FormularyLayout.viewFormulary and cast the binding that data binding
 * returns to this type.
 */
package com.melsanex.formulary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.formulary.FormularyLayout;
import com.melsanex.formulary.ui.view.FormularyViewModel;

public abstract class FormularyBaseBinding extends ViewDataBinding {
    /**
     * Set only through the subclass's setPresenter.
     */
    protected FormularyViewModel presenter;
    public final AppCompatButton button;
    public final RecyclerView recyclerView;
    public final ConstraintLayout container;

    protected FormularyBaseBinding(Object bindingComponent, View root, int localFieldCount, AppCompatButton button, RecyclerView recyclerView, ConstraintLayout constraintLayout) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.recyclerView = recyclerView;
        this.container = constraintLayout;
    }

    /**
     * Uses the default binding component from DataBindingUtil. With attachToRoot false, the
     * inflated view is returned unattached and root only supplies layout parameters.
     */
    public static FormularyBaseBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FormularyBaseBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast throws ClassCastException if the binding created for that layout is not a
        // FormularyBaseBinding subclass.
        return (FormularyBaseBinding) ViewDataBinding.inflateInternal(inflater, FormularyLayout.viewFormulary, root, attachToRoot, bindingComponent);
    }

    public abstract void setPresenter(FormularyViewModel presenter);
}
