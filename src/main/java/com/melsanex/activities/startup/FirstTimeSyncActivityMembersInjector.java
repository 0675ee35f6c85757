/*
 * Static setters that store the Epoc object and the SyncProgressViewModel into
 * FirstTimeSyncActivity's fields. initActionBar reads both right after AndroidInjection.inject.
 */
package com.melsanex.activities.startup;

import com.melsanex.Epoc;

public final class FirstTimeSyncActivityMembersInjector {

  public static void injectEpoc(FirstTimeSyncActivity instance, Epoc epoc) {
    instance.epoc = epoc;
  }

  public static void injectViewModel(FirstTimeSyncActivity instance, SyncProgressViewModel viewModel) {
    instance.syncViewModel = viewModel;
  }
}
