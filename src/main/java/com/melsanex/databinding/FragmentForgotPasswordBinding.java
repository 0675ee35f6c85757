/*
 * Abstract data binding base for fragment_forgot_password that keeps eleven final view references
 * and a ForgotPasswordViewModel slot, leaving setViewModel to a subclass. A subclass hands the
 * views to the protected constructor in its parameter order, which differs from the field
 * declaration order. The three-argument inflate forwards to the deprecated four-argument form with
 * the default component, which passes an explicit type argument to inflateInternal in place of a
 * cast.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.resetpassword.model.ForgotPasswordViewModel;
import com.melsanex.uiassets.ui.ProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FragmentForgotPasswordBinding extends ViewDataBinding {
  @NonNull
  public final TextView backLabel;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final TextView helpLabel;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final ProgressButton submitButton;

  @NonNull
  public final ConstraintLayout errorLayout;

  @NonNull
  public final TextView infoText;

  /**
   * Nothing in this class writes this field, so getViewModel returns null until a subclass assigns
   * it.
   */
  protected ForgotPasswordViewModel viewModel;

  /**
   * Five arguments are TextViews, so passing any two of them swapped compiles but binds the wrong
   * labels.
   */
  protected FragmentForgotPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText emailInput, TextInputLayout emailInputLayout, TextView backLabel,
      ImageView logoImage, TextView emailText, TextView helpLabel, ConstraintLayout errorLayout,
      TextView messageLabel, ProgressButton submitButton, AppCompatButton actionButton,
      TextView infoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.backLabel = backLabel;
    this.logoImage = logoImage;
    this.emailText = emailText;
    this.helpLabel = helpLabel;
    this.errorLayout = errorLayout;
    this.messageLabel = messageLabel;
    this.submitButton = submitButton;
    this.actionButton = actionButton;
    this.infoText = infoText;
  }

  public abstract void setViewModel(@Nullable ForgotPasswordViewModel viewModel);

  public ForgotPasswordViewModel getViewModel() {
    return viewModel;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With the explicit type argument the type check happens when the value is returned, so a
    // layout that maps to another binding still throws ClassCastException.
    return ViewDataBinding.<FragmentForgotPasswordBinding>inflateInternal(inflater, R.layout.fragment_forgot_password, root, attachToRoot, component);
  }
}
