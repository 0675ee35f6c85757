/*
 * Assigns the AccountStatusViewModel passed as presenter to BetaTesterFragment's
 * betaTesterViewModel field, with no null check.
 */
package com.melsanex.activities.account.views;

import com.melsanex.activities.account.viewmodel.AccountStatusViewModel;

public final class BetaTesterFragmentMembersInjector {
  public static void injectPresenter(BetaTesterFragment instance, AccountStatusViewModel presenter) {
    instance.betaTesterViewModel = presenter;
  }
}
