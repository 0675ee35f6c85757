/*
 * Static setters that write injected dependencies into a SpecialtyContentsViewActivity. They
 * assign its fragment injector and its content view model, and both fields must be accessible from
 * this package.
 */
package com.melsanex.specialitydocalerts.view;

import androidx.fragment.app.Fragment;

import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel;

import dagger.android.DispatchingAndroidInjector;

@SuppressWarnings("ALL")
public final class SpecialtyContentsViewActivityMembersInjector {
  public static void injectFragmentInjector(SpecialtyContentsViewActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentInjector;
  }

  public static void injectPresenter(SpecialtyContentsViewActivity instance,
      SpecialtyDocAlertContentViewModel presenter) {
    // The content view model is stored in the field named specialtyDocAlertListViewModel.
    instance.specialtyDocAlertListViewModel = presenter;
  }
}
