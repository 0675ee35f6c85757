/*
 * Exposes the NotificationManager2 from the module through the Factory interface, null-checking
 * each result.
 */
package com.melsanex.accountcreation.injection;

import com.melsanex.activities.notification.NotificationManager2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountCreationModule_ProvideNewsDisplayManagerFactory implements Factory<NotificationManager2> {
  private final AccountCreationModule module;

  public AccountCreationModule_ProvideNewsDisplayManagerFactory(AccountCreationModule module) {
    this.module = module;
  }

  public static AccountCreationModule_ProvideNewsDisplayManagerFactory create(AccountCreationModule module) {
    return new AccountCreationModule_ProvideNewsDisplayManagerFactory(module);
  }

  /**
   * The static name is provideNotification, while the module method called is
   * provideNotificationManager.
   */
  public static NotificationManager2 provideNotification(AccountCreationModule module) {
    // A null result throws NullPointerException with the fixed message.
    return Preconditions.checkNotNull(module.provideNotificationManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public NotificationManager2 get() {
    // Each get() calls the module again, with nothing cached here.
    return provideNotification(module);
  }
}
