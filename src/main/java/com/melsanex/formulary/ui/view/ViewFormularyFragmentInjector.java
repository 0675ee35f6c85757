package com.melsanex.formulary.ui.view;

/**
 * Assigns the presenter to FormularyListFragment's viewFormularyModel field, which must stay
 * package-visible.
 */
public final class ViewFormularyFragmentInjector {
  public static void injectPresenter(FormularyListFragment instance, FormularyViewModel presenter) {
    instance.viewFormularyModel = presenter;
  }
}
