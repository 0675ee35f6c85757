package com.melsanex.activities.notification;

import com.melsanex.Epoc;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Dagger factory for BaseActivityViewModel; each get() builds a new view model with the Epoc of
 * the provider.
 */
public final class BaseActivityViewModel_Factory implements Factory<BaseActivityViewModel> {
  private final Provider<Epoc> epocProvider;

  public BaseActivityViewModel_Factory(Provider<Epoc> epocProvider) {
    this.epocProvider = epocProvider;
  }

  @Override
  public BaseActivityViewModel get() {
    return new BaseActivityViewModel(epocProvider.get());
  }

  public static BaseActivityViewModel_Factory create(Provider<Epoc> epocProvider) {
    return new BaseActivityViewModel_Factory(epocProvider);
  }
}
