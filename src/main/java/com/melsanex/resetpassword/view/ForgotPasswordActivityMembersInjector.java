/*
 * Static setters that write injected dependencies directly into a ForgotPasswordActivity. The
 * fields they assign, fragmentDispatchingAndroidInjector and model, must be non-private for these
 * assignments to compile.
 */
package com.melsanex.resetpassword.view;

import androidx.fragment.app.Fragment;

import com.melsanex.resetpassword.model.ForgotPasswordViewModel;

import dagger.android.DispatchingAndroidInjector;

@SuppressWarnings("ALL")
public final class ForgotPasswordActivityMembersInjector {
  public static void injectFragmentInjector(ForgotPasswordActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    // The stored injector is what the activity can use to inject its fragments.
    instance.fragmentDispatchingAndroidInjector = fragmentInjector;
  }

  /**
   * The presenter argument is stored in the model field.
   */
  public static void injectPresenter(ForgotPasswordActivity instance,
      ForgotPasswordViewModel presenter) {
    instance.model = presenter;
  }
}
