/*
 * Declares a Dagger Android injector whose inject call fills the fields of a
 * ForgotPasswordFragment.
 */
package com.melsanex.resetpassword.createpassword;

import com.melsanex.resetpassword.view.ForgotPasswordFragment;

import dagger.android.AndroidInjector;

/**
 * Subcomponent for {@link com.melsanex.resetpassword.view.ForgotPasswordFragment}
 */
public interface ForgotPasswordActivitySubcomponent extends AndroidInjector<ForgotPasswordFragment> {
  /**
   * Empty because AndroidInjector.Builder already declares seedInstance and build.
   */
  abstract class Builder extends AndroidInjector.Builder<ForgotPasswordFragment> {
  }
}
