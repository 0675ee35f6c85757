/*
 * Gives binding classes a ViewDataBinding base whose constructor passes the component, root view
 * and observed-field count straight through.
 */
package com.melsanex.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractBindingBase extends ViewDataBinding {

    protected AbstractBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
