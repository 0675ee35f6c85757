/*
 * Static setters that write injected dependencies into a SpecialtyDocAlertsListViewActivity. One
 * assigns the fragment dispatching injector and the other the list view model, so both fields need
 * package visibility.
 */
package com.melsanex.specialitydocalerts.view;

import androidx.fragment.app.Fragment;

import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel;

import dagger.android.DispatchingAndroidInjector;

@SuppressWarnings("ALL")
public final class SpecialtyDocAlertsListViewActivityMembersInjector {
  public static void injectFragmentInjector(SpecialtyDocAlertsListViewActivity instance,
      DispatchingAndroidInjector<Fragment> fragmentInjector) {
    // Replaces any injector assigned earlier; the activity can pass this injector on to its
    // fragments.
    instance.fragmentDispatchingAndroidInjector = fragmentInjector;
  }

  /**
   * The presenter argument is stored in the specialtyDocAlertListViewModel field.
   */
  public static void injectPresenter(SpecialtyDocAlertsListViewActivity instance,
      SpecialtyDocAlertListViewModel presenter) {
    instance.specialtyDocAlertListViewModel = presenter;
  }
}
