/*
 * Sets a SpecialtyDocAlertFragment's viewModel field to the given list view model; the field must
 * be non-private.
 */
package com.melsanex.specialitydocalerts.view;

import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel;

@SuppressWarnings("ALL")
public final class SpecialtyDocAlertsListFragmentMembersInjector {
  public static void injectPresenter(SpecialtyDocAlertFragment instance,
      SpecialtyDocAlertListViewModel presenter) {
    instance.viewModel = presenter;
  }
}
