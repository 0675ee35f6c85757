/*
 * Declares a Dagger Android injector whose inject call fills the fields of a
 * CreatePasswordFragment.
 */
package com.melsanex.resetpassword.createpassword;

import com.melsanex.resetpassword.view.CreatePasswordFragment;

import dagger.android.AndroidInjector;

/**
 * Subcomponent for {@link com.melsanex.resetpassword.view.CreatePasswordFragment}
 */
public interface CreateNewPasswordFragmentSubcomponent extends AndroidInjector<CreatePasswordFragment> {
  /**
   * Empty because AndroidInjector.Builder already declares seedInstance and build.
   */
  abstract class Builder extends AndroidInjector.Builder<CreatePasswordFragment> {
  }
}
