/*
 * Lets Dagger's Android injection fill the fragment's members, such as its view model, when the
 * fragment calls AndroidSupportInjection.inject.
 */
package com.melsanex.resetpassword.createpassword;

import com.melsanex.resetpassword.view.CreatePasswordSuccessFragment;

import dagger.android.AndroidInjector;

/**
 * Subcomponent for {@link com.melsanex.resetpassword.view.CreatePasswordSuccessFragment}
 */
public interface CreateNewPasswordSuccessViewFragmentSubcomponent extends AndroidInjector<CreatePasswordSuccessFragment> {
  /**
   * The builder through which Dagger creates this injector for a given fragment.
   */
  abstract class Builder extends AndroidInjector.Builder<CreatePasswordSuccessFragment> {
  }
}
