/*
 * Static setters that write injected dependencies straight into a CreateNewPasswordActivity's
 * fields. Because the assignments happen from this class, those fields cannot be private.
 */
package com.melsanex.resetpassword.view;

import androidx.fragment.app.Fragment;

import com.melsanex.resetpassword.model.CreateNewPasswordViewModel;

import dagger.android.DispatchingAndroidInjector;

@SuppressWarnings("ALL")
public final class CreateNewPasswordActivityMembersInjector {
  public static void injectFragmentInjector(CreateNewPasswordActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentInjector;
  }

  public static void injectPresenter(CreateNewPasswordActivity instance,
      CreateNewPasswordViewModel presenter) {
    // Each call overwrites any view model stored earlier.
    instance.passwordViewModel = presenter;
  }
}
