/*
 * Supplies a MonographSectionResolver by calling DxMonographModule.provideJtbdMonographHelper
 * afresh on every get(), with no caching in this class.
 */
package com.melsanex.activities.monograph.dxmodule;

import com.melsanex.monograph2.MonographSectionResolver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DxMonographRepositoryFactory
    implements Factory<MonographSectionResolver> {
  private final DxMonographModule module;

  public DxMonographRepositoryFactory(DxMonographModule module) {
    this.module = module;
  }

  @Override
  public MonographSectionResolver get() {
    return provideRepository(module);
  }

  /**
   * A null from the module throws NullPointerException instead of being handed on.
   */
  public static MonographSectionResolver provideRepository(DxMonographModule instance) {
    return Preconditions.checkNotNull(
        instance.provideJtbdMonographHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
