/*
 * Assigns an AbbreviationsViewModel to SupportHomeFragment's supportViewModel field, the same type
 * and field name the abbreviations fragment uses.
 */
package com.melsanex.activities.account.views;

import com.melsanex.activities.account.viewmodel.AbbreviationsViewModel;

public final class SupportHomeFragmentMembersInjector {
  public static void injectPresenter(SupportHomeFragment instance, AbbreviationsViewModel presenter) {
    instance.supportViewModel = presenter;
  }
}
