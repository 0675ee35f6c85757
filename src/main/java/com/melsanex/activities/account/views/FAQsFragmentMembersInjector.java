package com.melsanex.activities.account.views;

import com.melsanex.activities.account.viewmodel.AccountSupportViewModel;

public final class FAQsFragmentMembersInjector {
  public static void injectPresenter(FAQsFragment instance, AccountSupportViewModel presenter) {
    // Both FAQs fragments receive an AccountSupportViewModel, and this one stores it in
    // faQsViewModel.
    instance.faQsViewModel = presenter;
  }
}
