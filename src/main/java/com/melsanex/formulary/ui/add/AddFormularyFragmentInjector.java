package com.melsanex.formulary.ui.add;

/**
 * Assigns the presenter to addFormularyViewModel; the field must stay visible within this package.
 */
public final class AddFormularyFragmentInjector {
  public static void injectPresenter(AddFormularyFragment instance, AddFormularyViewModel presenter) {
    instance.addFormularyViewModel = presenter;
  }
}
