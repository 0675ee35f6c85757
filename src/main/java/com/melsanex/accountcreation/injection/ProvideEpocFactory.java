/*
 * Exposes the module's Epoc through the Factory interface. Six other factories in this package
 * take Epoc as an input.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.Epoc;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideEpocFactory implements Factory<Epoc> {
  private final AccountCreationModule module;

  public ProvideEpocFactory(AccountCreationModule module) {
    this.module = module;
  }

  public static ProvideEpocFactory create(AccountCreationModule module) {
    return new ProvideEpocFactory(module);
  }

  public static Epoc provideEpoc(AccountCreationModule module) {
    // A null Epoc becomes a NullPointerException with the fixed message.
    return Preconditions.checkNotNull(module.provideEpoc(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Epoc get() {
    // Each get() calls module.provideEpoc() again, and no value is cached here.
    return provideEpoc(module);
  }
}
