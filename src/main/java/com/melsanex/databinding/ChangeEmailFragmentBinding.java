/*
 * Holds typed references to the views of the change_email_fragment layout and a
 * ChangeEmailViewModel slot that a concrete subclass binds to them. Callers get an instance
 * through inflate, which inflates that layout through the data binding runtime and casts the
 * result. They then pass a view model to setViewModel. getViewModel only returns the protected
 * viewModel field.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.account.viewmodel.ChangeEmailViewModel;
import com.melsanex.uiassets.ui.ProgressButton;
import com.melsanex.view.EpocSectionTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ChangeEmailFragmentBinding extends ViewDataBinding {
    public final EpocSectionTextView sectionText;
    public final TextInputLayout emailLayout;
    public final TextInputEditText emailInput;
    public final TextView infoText;
    /**
     * Protected so that a subclass implementing setViewModel can assign it; getViewModel reads
     * this field, so a value stored anywhere else never reaches the getter.
     */
    protected ChangeEmailViewModel viewModel;
    public final ProgressButton loginButton;
    public final View networkErrorView;
    public final ConstraintLayout contentLayout;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText passwordInput;

    /**
     * Parameters arrive in a different order from the field declarations, so each view is matched
     * by type and name. For example, the third view argument, a TextView, becomes infoText, and
     * the last two become sectionText and loginButton.
     */
    protected ChangeEmailFragmentBinding(Object obj, View view, int i, TextInputLayout textInputLayout, TextInputEditText textInputEditText, TextView textView, View view2, TextInputLayout textInputLayout2, TextInputEditText textInputEditText2, ConstraintLayout constraintLayout, EpocSectionTextView epocSectionTextView, ProgressButton progressButton) {
        super(obj, view, i);
        this.emailLayout = textInputLayout;
        this.emailInput = textInputEditText;
        this.infoText = textView;
        this.networkErrorView = view2;
        this.passwordLayout = textInputLayout2;
        this.passwordInput = textInputEditText2;
        this.contentLayout = constraintLayout;
        this.sectionText = epocSectionTextView;
        this.loginButton = progressButton;
    }

    /**
     * Convenience overload that supplies the default binding component from DataBindingUtil, so
     * callers need not pass one.
     */
    public static ChangeEmailFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ChangeEmailFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (ChangeEmailFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.change_email_fragment, viewGroup, z, obj);
    }

    public abstract void setViewModel(ChangeEmailViewModel changeEmailViewModel);

    public ChangeEmailViewModel getViewModel() {
        return viewModel;
    }
}
