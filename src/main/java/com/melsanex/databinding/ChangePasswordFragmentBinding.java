/*
 * Declares typed handles for a password-change screen: two text inputs with their layouts, an
 * included rule-indicator binding and a progress submit button, plus a slot for the view model. A
 * concrete subclass collects the views, passes them to the protected constructor and implements
 * setViewModel to push model state into those views.
 */
package com.melsanex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ChangePasswordFragmentBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout confirmPasswordLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText confirmPasswordText;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout newPasswordLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText newPasswordText;
    /**
     * Holds the model last passed to setViewModel. It stays null until one is stored, and
     * executeBindings in the implementation reads it on each pass.
     */
    protected com.melsanex.resetpassword.model.CreateNewPasswordViewModel mViewModel;
    @NonNull
    public final FourTextBinding passwordVerification;
    @NonNull
    public final com.melsanex.uiassets.ui.ProgressButton submitButton;
    /**
     * Each view is stored once in a final field, so the set of views is fixed for the life of the
     * binding. The local field count tells the base class how many observable slots the subclass
     * will register.
     */
    protected ChangePasswordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.textfield.TextInputLayout confirmPasswordLayout
        , com.google.android.material.textfield.TextInputEditText confirmPasswordText
        , com.google.android.material.textfield.TextInputLayout newPasswordLayout
        , com.google.android.material.textfield.TextInputEditText newPasswordText
        , FourTextBinding passwordVerification
        , com.melsanex.uiassets.ui.ProgressButton submitButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmPasswordLayout = confirmPasswordLayout;
        this.confirmPasswordText = confirmPasswordText;
        this.newPasswordLayout = newPasswordLayout;
        this.newPasswordText = newPasswordText;
        this.passwordVerification = passwordVerification;
        this.submitButton = submitButton;
    }
    /**
     * The implementation stores the model and schedules a rebind. Passing null is allowed, and the
     * views then receive null or unboxed default values.
     */
    public abstract void setViewModel(@Nullable com.melsanex.resetpassword.model.CreateNewPasswordViewModel viewModel);
}
