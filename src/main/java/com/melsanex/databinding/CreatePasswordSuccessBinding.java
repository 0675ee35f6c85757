/*
 * Declares the abstract binding for the password-creation success screen. It holds the login
 * button, body and title views plus a bindable view model slot, with static helpers that inflate
 * create_password_success_fragment through the data binding runtime.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.melsanex.R;
import com.melsanex.resetpassword.model.CreateNewPasswordViewModel;

public abstract class CreatePasswordSuccessBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton loginButton;

  @NonNull
  public final TextView successBody;

  @NonNull
  public final TextView successTitle;

  /**
   * No getter in this class exposes this field; only a subclass's setViewModel assigns it.
   */
  @Bindable
  protected CreateNewPasswordViewModel mViewModel;

  /**
   * Views are stored by parameter name. The subclass passes slot 3 as loginButton, slot 2 as
   * successBody and slot 1 as successTitle.
   */
  protected CreatePasswordSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton loginButton, TextView successBody, TextView successTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    this.successBody = successBody;
    this.successTitle = successTitle;
  }

  public abstract void setViewModel(@Nullable CreateNewPasswordViewModel viewModel);

  @NonNull
  public static CreatePasswordSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreatePasswordSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<CreatePasswordSuccessBinding>inflateInternal(inflater, R.layout.create_password_success_fragment, parent, attachToParent, component);
  }
}
