/*
 * Defines the typed binding for the change_account_fragment layout: thirteen final references to
 * its views plus a slot for a LoginViewModel. Callers get an instance through the static inflate
 * methods, which pass the layout id to ViewDataBinding.inflateInternal and cast the result to this
 * type. Writing the view model into the views is left to a subclass through the abstract
 * setViewModel. getViewModel only reads back the protected field that such a subclass stores.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.startup.LoginViewModel;
import com.melsanex.uiassets.ui.ProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract, so instances come only from inflate or from a subclass that implements setViewModel
 * and the binding logic.
 */
public abstract class ChangeAccountBinding extends ViewDataBinding {

    @NonNull
    public final ProgressButton submitButton;
    @NonNull
    public final TextInputLayout oldPasswordLayout;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ConstraintLayout formContainer;
    @NonNull
    public final AppCompatTextView helpText;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final View divider;
    @NonNull
    public final ConstraintLayout buttonContainer;
    @NonNull
    public final TextInputLayout newPasswordLayout;
    @NonNull
    public final TextInputEditText oldPasswordInput;
    @NonNull
    public final TextInputEditText newPasswordInput;
    /**
     * Null until a subclass's setViewModel stores a value; getViewModel returns it unchanged.
     */
    protected LoginViewModel viewModel;

    /**
     * The local field count is passed to ViewDataBinding, which uses it to size its slots for
     * observed fields; the views are stored exactly as passed.
     */
    protected ChangeAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ProgressButton submitButton
            , TextInputLayout oldPasswordLayout
            , ImageView avatarImage
            , TextView titleText
            , TextView subtitleText
            , ConstraintLayout formContainer
            , AppCompatTextView helpText
            , TextView errorText
            , View divider
            , ConstraintLayout buttonContainer
            , TextInputLayout newPasswordLayout
            , TextInputEditText oldPasswordInput
            , TextInputEditText newPasswordInput
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.oldPasswordLayout = oldPasswordLayout;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.formContainer = formContainer;
        this.helpText = helpText;
        this.errorText = errorText;
        this.divider = divider;
        this.buttonContainer = buttonContainer;
        this.newPasswordLayout = newPasswordLayout;
        this.oldPasswordInput = oldPasswordInput;
        this.newPasswordInput = newPasswordInput;
    }

    public static ChangeAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component, so the result matches calling the
        // four-argument form with that component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ChangeAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true and root is non-null, the inflated view is added to root; the
        // cast throws ClassCastException if the layout yields a binding of another type.
        return (ChangeAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.change_account_fragment, root, attachToRoot, component);
    }

    public abstract void setViewModel(@Nullable LoginViewModel viewModel);

    public LoginViewModel getViewModel() {
        return viewModel;
    }
}
