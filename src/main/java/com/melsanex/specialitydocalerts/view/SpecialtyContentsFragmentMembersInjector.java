/*
 * Sets a SpecialtyContentFragment's viewModel field to the given content view model; the field
 * must be non-private.
 */
package com.melsanex.specialitydocalerts.view;

import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel;

@SuppressWarnings("ALL")
public final class SpecialtyContentsFragmentMembersInjector {
  public static void injectPresenter(SpecialtyContentFragment instance,
      SpecialtyDocAlertContentViewModel presenter) {
    instance.viewModel = presenter;
  }
}
