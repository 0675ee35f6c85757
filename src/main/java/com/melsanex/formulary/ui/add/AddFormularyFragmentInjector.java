package com.melsanex.formulary.ui.add;

/**
 * Assigns the presenter to viewModel; the field must stay visible within this package.
 */
public final class AddFormularyFragmentInjector {
  public static void injectPresenter(AddFormularyFragment instance, AddFormularyViewModel presenter) {
    instance.viewModel = presenter;
  }
}
