/*
 * Supplies a SyncProgressViewModel by handing a FirstTimeSyncActivity and an Epoc to
 * FirstTimeSyncModule.provideSyncProgressViewModelForActivity. get pulls both inputs from their
 * providers and then delegates to the static proxy, which rejects a null view model. create builds
 * the same factory from the module and the two providers, and no input is resolved until get runs.
 */
package com.melsanex.di;

import com.melsanex.Epoc;
import com.melsanex.activities.startup.FirstTimeSyncActivity;
import com.melsanex.activities.startup.SyncProgressViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FirstTimeSyncModule_ProvideFirstTimeSyncViewModelForActivityFactory
    implements Factory<SyncProgressViewModel> {
  private final FirstTimeSyncModule module;

  /**
   * Source of the activity passed to the module; read once per get call.
   */
  private final Provider<FirstTimeSyncActivity> firstTimeSyncActivityProvider;

  /**
   * Source of the Epoc passed alongside the activity; also read on each get.
   */
  private final Provider<Epoc> epocProvider;

  public FirstTimeSyncModule_ProvideFirstTimeSyncViewModelForActivityFactory(
      FirstTimeSyncModule module,
      Provider<FirstTimeSyncActivity> firstTimeSyncActivityProvider,
      Provider<Epoc> epocProvider) {
    this.module = module;
    this.firstTimeSyncActivityProvider = firstTimeSyncActivityProvider;
    this.epocProvider = epocProvider;
  }

  @Override
  public SyncProgressViewModel get() {
    // Java evaluates arguments left to right, so the activity is obtained before the Epoc, and a
    // provider that throws stops the build before the module method runs.
    return proxyProvideFirstTimeSyncViewModelForActivity(
        module, firstTimeSyncActivityProvider.get(), epocProvider.get());
  }

  public static FirstTimeSyncModule_ProvideFirstTimeSyncViewModelForActivityFactory create(
      FirstTimeSyncModule module,
      Provider<FirstTimeSyncActivity> firstTimeSyncActivityProvider,
      Provider<Epoc> epocProvider) {
    return new FirstTimeSyncModule_ProvideFirstTimeSyncViewModelForActivityFactory(
        module, firstTimeSyncActivityProvider, epocProvider);
  }

  public static SyncProgressViewModel proxyProvideFirstTimeSyncViewModelForActivity(
      FirstTimeSyncModule instance,
      FirstTimeSyncActivity firstTimeSyncActivity,
      Epoc epoc) {
    // A null view model from the module throws NullPointerException carrying the message below
    // rather than reaching the caller.
    return Preconditions.checkNotNull(
        instance.provideSyncProgressViewModelForActivity(firstTimeSyncActivity, epoc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
