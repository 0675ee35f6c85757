package com.melsanex.formulary.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.formulary.ui.add.AddFormularyViewModel;

/**
 * Binding for the fragment_add_formulary layout: only its root, which is slot 0; nothing is bound.
 */
public class FragmentAddFormularyBinding extends ViewDataBinding {

    private long mDirtyFlags;

    public FragmentAddFormularyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private FragmentAddFormularyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    private AddFormularyViewModel viewModel;

    public static FragmentAddFormularyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (FragmentAddFormularyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_add_formulary, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public AddFormularyViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(AddFormularyViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
