/*
 * Gives typed access to the views of the v2_login layout: username and password input layouts with
 * their edit texts, a password toggle icon and a progress login button. It also covers help,
 * legal, version, notice and error texts, several containers, and a LoginViewModel slot. The
 * constructor stores each view once in a final field, while a subclass implements setViewModel and
 * the bindings. The static inflate methods turn the layout resource into a binding, with or
 * without an explicit binding component.
 */
package com.melsanex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanex.activities.startup.LoginViewModel;
import com.melsanex.uiassets.ui.ProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class V2LoginBinding extends ViewDataBinding {

  public final AppCompatTextView titleText;

  public final ImageView logoImage;

  public final ProgressButton loginButton;

  public final TextView forgotPasswordText;

  public final TextInputLayout usernameLayout;

  public final ImageView passwordToggleIcon;

  public final TextView signUpText;

  public final TextView footerText;

  public final ConstraintLayout formContainer;

  public final AppCompatTextView helpText;

  public final TextView helpLinkText;

  public final TextView versionText;

  public final TextView noticeText;

  public final TextView legalText;

  public final LinearLayout socialButtonsLayout;

  public final ConstraintLayout passwordContainer;

  public final TextInputLayout passwordLayout;

  public final AppCompatTextView helpView;

  public final LinearLayout actionsLayout;

  public final TextInputEditText usernameInput;

  public final TextInputEditText passwordInput;

  public final TextView errorText;

  protected LoginViewModel viewModel;

  /**
   * Arguments are matched by position, so a subclass must pass the views in exactly this order;
   * two TextViews swapped would still compile but would bind the wrong views.
   */
  protected V2LoginBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      AppCompatTextView titleText,
      ImageView logoImage,
      ProgressButton loginButton,
      TextView forgotPasswordText,
      TextInputLayout usernameLayout,
      ImageView passwordToggleIcon,
      TextView signUpText,
      TextView footerText,
      ConstraintLayout formContainer,
      AppCompatTextView helpText,
      TextView helpLinkText,
      TextView versionText,
      TextView noticeText,
      TextView legalText,
      LinearLayout socialButtonsLayout,
      ConstraintLayout passwordContainer,
      TextInputLayout passwordLayout,
      AppCompatTextView helpView,
      LinearLayout actionsLayout,
      TextInputEditText usernameInput,
      TextInputEditText passwordInput,
      TextView errorText) {
    // _localFieldCount fixes how many observable slots the subclass may register.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.logoImage = logoImage;
    this.loginButton = loginButton;
    this.forgotPasswordText = forgotPasswordText;
    this.usernameLayout = usernameLayout;
    this.passwordToggleIcon = passwordToggleIcon;
    this.signUpText = signUpText;
    this.footerText = footerText;
    this.formContainer = formContainer;
    this.helpText = helpText;
    this.helpLinkText = helpLinkText;
    this.versionText = versionText;
    this.noticeText = noticeText;
    this.legalText = legalText;
    this.socialButtonsLayout = socialButtonsLayout;
    this.passwordContainer = passwordContainer;
    this.passwordLayout = passwordLayout;
    this.helpView = helpView;
    this.actionsLayout = actionsLayout;
    this.usernameInput = usernameInput;
    this.passwordInput = passwordInput;
    this.errorText = errorText;
  }

  /**
   * Abstract: the subclass defines how a new LoginViewModel reaches the views.
   */
  public abstract void setViewModel(LoginViewModel viewModel);

  /**
   * Returns the protected viewModel field, which is null until something assigns it.
   */
  public LoginViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Uses the default binding component; attachToRoot true adds the inflated root to root, while
   * false only borrows root's layout parameters.
   */
  public static V2LoginBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static V2LoginBinding inflate(
      LayoutInflater inflater,
      ViewGroup root,
      boolean attachToRoot,
      Object component) {
    // inflateInternal inflates com.melsanex.R.layout.v2_login with the given component and returns
    // the binding registered for that layout, typed as this class.
    return ViewDataBinding.<V2LoginBinding>inflateInternal(inflater, com.melsanex.R.layout.v2_login, root, attachToRoot, component);
  }
}
