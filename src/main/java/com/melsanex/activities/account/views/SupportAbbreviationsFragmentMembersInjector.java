/*
 * Assigns the AbbreviationsViewModel passed as presenter to SupportAbbreviationsFragment's
 * supportViewModel field, with no null check.
 */
package com.melsanex.activities.account.views;

import com.melsanex.activities.account.viewmodel.AbbreviationsViewModel;

public final class SupportAbbreviationsFragmentMembersInjector {
  public static void injectPresenter(
      SupportAbbreviationsFragment instance, AbbreviationsViewModel presenter) {
    instance.supportViewModel = presenter;
  }
}
