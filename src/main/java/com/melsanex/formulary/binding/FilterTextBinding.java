/*
 * Keeps the data binding bookkeeping for a layout with no expressions: construction marks it dirty
 * and asks for a rebind, and each rebind just clears the flag.
 */
package com.melsanex.formulary.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for the filter_text layout: only its root, which is slot 0; nothing is bound.
 */
public class FilterTextBinding extends ViewDataBinding {

    /**
     * Nonzero while a rebind is pending; the -1 set in the constructor is replaced at once by
     * invalidateAll's 1.
     */
    private long mDirtyFlags;

    public FilterTextBinding(DataBindingComponent bindingComponent, View root) {
        // One slot is mapped, the root, with no includes and no views looked up by id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, null));
    }

    private FilterTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Nothing is observed, so no field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
