/*
 * Exposes the views of the fragment_change_password layout as final fields: three input layouts,
 * each paired with its edit text, a hint text and a progress submit button. It also holds the
 * ChangePasswordViewModel they bind to. A subclass supplies setViewModel and the binding logic,
 * and the static inflate methods build the instance from the layout resource. The view fields are
 * fixed at construction, so callers read input straight from them, for example
 * currentPasswordInput.getText().
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.activities.account.viewmodel.ChangePasswordViewModel;

public abstract class FragmentChangePasswordBinding extends androidx.databinding.ViewDataBinding {

  public final com.google.android.material.textfield.TextInputLayout currentPasswordLayout;

  public final com.google.android.material.textfield.TextInputEditText currentPasswordInput;

  public final android.widget.TextView hintText;

  public final com.google.android.material.textfield.TextInputLayout newPasswordLayout;

  public final com.google.android.material.textfield.TextInputEditText newPasswordInput;

  public final com.google.android.material.textfield.TextInputLayout confirmPasswordLayout;

  public final com.google.android.material.textfield.TextInputEditText confirmPasswordInput;

  public final com.melsanex.uiassets.ui.ProgressButton submitButton;

  protected ChangePasswordViewModel viewModel;

  /**
   * _localFieldCount sets how many observable slots the subclass may register; each view reference
   * is assigned once here and is never replaced.
   */
  protected FragmentChangePasswordBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      com.google.android.material.textfield.TextInputLayout currentPasswordLayout,
      com.google.android.material.textfield.TextInputEditText currentPasswordInput,
      android.widget.TextView hintText,
      com.google.android.material.textfield.TextInputLayout newPasswordLayout,
      com.google.android.material.textfield.TextInputEditText newPasswordInput,
      com.google.android.material.textfield.TextInputLayout confirmPasswordLayout,
      com.google.android.material.textfield.TextInputEditText confirmPasswordInput,
      com.melsanex.uiassets.ui.ProgressButton submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentPasswordLayout = currentPasswordLayout;
    this.currentPasswordInput = currentPasswordInput;
    this.hintText = hintText;
    this.newPasswordLayout = newPasswordLayout;
    this.newPasswordInput = newPasswordInput;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.confirmPasswordInput = confirmPasswordInput;
    this.submitButton = submitButton;
  }

  /**
   * Abstract, so how a new model reaches the views is defined by the subclass.
   */
  public abstract void setViewModel(ChangePasswordViewModel viewModel);

  /**
   * Returns the protected field as is; it is null until something assigns it.
   */
  public ChangePasswordViewModel getViewModel() {
    return viewModel;
  }

  /**
   * With attachToRoot true, the inflated view is added to root; with false, root only supplies
   * layout parameters.
   */
  public static FragmentChangePasswordBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChangePasswordBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates R.layout.fragment_change_password and returns the binding
    // registered for that layout, typed as this class.
    return ViewDataBinding.<FragmentChangePasswordBinding>inflateInternal(inflater, R.layout.fragment_change_password, root, attachToRoot, component);
  }
}
