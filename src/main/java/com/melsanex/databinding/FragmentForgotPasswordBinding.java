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

public abstract class ForgotPasswordFragmentBinding extends ViewDataBinding {
  @NonNull
  public final TextView backLabel;

  @NonNull
  public final AppCompatButton closeButton;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final TextView helpLabel;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final ProgressButton resetButton;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleLabel;

  protected ForgotPasswordViewModel mViewModel;

  protected ForgotPasswordFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText emailInput, TextInputLayout emailLayout, TextView backLabel,
      ImageView logoImage, TextView errorLabel, TextView helpLabel, ConstraintLayout rootLayout,
      TextView messageLabel, ProgressButton resetButton, AppCompatButton closeButton,
      TextView titleLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.backLabel = backLabel;
    this.logoImage = logoImage;
    this.errorLabel = errorLabel;
    this.helpLabel = helpLabel;
    this.rootLayout = rootLayout;
    this.messageLabel = messageLabel;
    this.resetButton = resetButton;
    this.closeButton = closeButton;
    this.titleLabel = titleLabel;
  }

  public abstract void setViewModel(@Nullable ForgotPasswordViewModel viewModel);

  @NonNull
  public static ForgotPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ForgotPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ForgotPasswordFragmentBinding>inflateInternal(inflater, R.layout.fragment_forgot_password, root, attachToRoot, component);
  }
}
