/*
 * Sets a SpecialtyContentFragment2's viewModel field to the given content view model; the field
 * must be non-private.
 */
package com.melsanex.specialitydocalerts.view;

import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel;

@SuppressWarnings("ALL")
public final class SpecialtyDocAlertsFragmentMembersInjector {
  public static void injectPresenter(SpecialtyContentFragment2 instance,
      SpecialtyDocAlertContentViewModel presenter) {
    instance.viewModel = presenter;
  }
}
