/*
 * Puts the given AccountMenuViewModel into AboutFragment's viewModel field, replacing whatever
 * value the field held.
 */
package com.melsanex.activities.account.views;

import com.melsanex.activities.account.viewmodel.AccountMenuViewModel;

public final class AboutFragmentMembersInjector {
  public static void injectPresenter(AboutFragment instance, AccountMenuViewModel presenter) {
    instance.viewModel = presenter;
  }
}
