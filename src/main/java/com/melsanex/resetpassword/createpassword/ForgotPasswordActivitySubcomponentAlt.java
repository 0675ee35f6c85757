/*
 * Declares a Dagger Android injector whose inject call fills the fields of a
 * ForgotPasswordActivity.
 */
package com.melsanex.resetpassword.createpassword;

import com.melsanex.resetpassword.view.ForgotPasswordActivity;

import dagger.android.AndroidInjector;

/**
 * Subcomponent for {@link com.melsanex.resetpassword.view.ForgotPasswordActivity}
 */
public interface ForgotPasswordActivitySubcomponentAlt extends AndroidInjector<ForgotPasswordActivity> {
  /**
   * Empty because AndroidInjector.Builder already declares seedInstance and build.
   */
  abstract class Builder extends AndroidInjector.Builder<ForgotPasswordActivity> {
  }
}
