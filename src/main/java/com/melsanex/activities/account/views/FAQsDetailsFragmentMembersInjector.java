/*
 * Assigns the AccountSupportViewModel passed as presenter to FAQsDetailsFragment's faQsViewModel
 * field, with no null check.
 */
package com.melsanex.activities.account.views;

import com.melsanex.activities.account.viewmodel.AccountSupportViewModel;

public final class FAQsDetailsFragmentMembersInjector {
  public static void injectPresenter(
      FAQsDetailsFragment instance, AccountSupportViewModel presenter) {
    instance.faQsViewModel = presenter;
  }
}
