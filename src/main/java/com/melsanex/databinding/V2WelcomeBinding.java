/*
 * Base binding for the welcome screen, exposing the logo, message, guideline and three buttons
 * found in R.layout.v2_welcome. It also holds a WelcomeViewModel whose setter a subclass supplies.
 * The inflate methods build the binding either with the default component or with one passed in.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.startup.WelcomeViewModel;

public abstract class V2WelcomeBinding extends ViewDataBinding {
    public final Guideline guideline;
    public final ImageView logo;
    public final TextView message;
    public final AppCompatButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final AppCompatButton tertiaryButton;
    /**
     * Written by the subclass's setViewModel and returned as is by getViewModel.
     */
    protected WelcomeViewModel viewModel;

    /**
     * Views arrive as primary, secondary and tertiary button, then logo, message and guideline,
     * which differs from the field order; callers must match this parameter order.
     */
    protected V2WelcomeBinding(Object bindingComponent, View root, int localFieldCount, AppCompatButton primaryButton, AppCompatButton secondaryButton, AppCompatButton tertiaryButton, ImageView logo, TextView message, Guideline guideline) {
        super(bindingComponent, root, localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.logo = logo;
        this.message = message;
        this.guideline = guideline;
    }

    public static V2WelcomeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static V2WelcomeBinding inflateWithComponent(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast relies on v2_welcome producing a V2WelcomeBinding; any other layout id here
        // would throw ClassCastException at runtime.
        return (V2WelcomeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.v2_welcome, root, attachToRoot, component);
    }

    public abstract void setViewModel(WelcomeViewModel viewModel);

    public WelcomeViewModel getViewModel() {
        return viewModel;
    }
}
