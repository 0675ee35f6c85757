/*
 * Exposes the LeanplumInbox from module.provideLeanplumInbox() as a Factory, with no other inputs
 * and a null check on each result.
 */
package com.melsanex.accountcreation.injection;

import com.leanplum.LeanplumInbox;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds only the module, so building an instance does no work until get() is called.
 */
public final class AccountCreationModule_ProvideLeanPlumInboxFactory implements Factory<LeanplumInbox> {
  private final AccountCreationModule module;

  public AccountCreationModule_ProvideLeanPlumInboxFactory(AccountCreationModule module) {
    this.module = module;
  }

  public static AccountCreationModule_ProvideLeanPlumInboxFactory create(AccountCreationModule module) {
    return new AccountCreationModule_ProvideLeanPlumInboxFactory(module);
  }

  public static LeanplumInbox provideLeanplumInbox(AccountCreationModule module) {
    // A null inbox from the module throws NullPointerException with the fixed message.
    return Preconditions.checkNotNull(module.provideLeanplumInbox(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LeanplumInbox get() {
    // Nothing is stored here; every get() calls into the module again.
    return provideLeanplumInbox(module);
  }
}
