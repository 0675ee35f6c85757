/*
 * Assigns the AccountMenuViewModel passed as presenter to AboutDetailsFragment's viewModel field;
 * a null argument is stored as is.
 */
package com.melsanex.activities.account.views;

import com.melsanex.activities.account.viewmodel.AccountMenuViewModel;

public final class AboutDetailsFragmentMembersInjector {
  public static void injectPresenter(
      AboutDetailsFragment instance, AccountMenuViewModel presenter) {
    instance.viewModel = presenter;
  }
}
