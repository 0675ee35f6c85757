/*
 * Declares a Dagger Android injector whose inject call fills the fields of a
 * CreateNewPasswordActivity.
 */
package com.melsanex.resetpassword.createpassword;

import com.melsanex.resetpassword.view.CreateNewPasswordActivity;

import dagger.android.AndroidInjector;

/**
 * Subcomponent for {@link com.melsanex.resetpassword.view.CreateNewPasswordActivity}
 */
public interface CreateNewPasswordActivitySubcomponent extends AndroidInjector<CreateNewPasswordActivity> {
  /**
   * Empty because AndroidInjector.Builder already declares seedInstance and build.
   */
  abstract class Builder extends AndroidInjector.Builder<CreateNewPasswordActivity> {
  }
}
