package com.melsanex.accountcreation.injection;

import com.melsanex.Epoc;
import com.melsanex.activities.cme.CmeAnalytics;
import com.melsanex.analytics3.TrackerRegistry;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the CmeAnalytics built by module.provideCmeHelper from a TrackerRegistry and an Epoc.
 */
public final class AccountCreationModule_ProvideCmeHelperFactory implements Factory<CmeAnalytics> {
  private final AccountCreationModule module;

  private final Provider<TrackerRegistry> sessionProvider;

  private final Provider<Epoc> epocProvider;

  public AccountCreationModule_ProvideCmeHelperFactory(AccountCreationModule module, Provider<TrackerRegistry> sessionProvider,
      Provider<Epoc> epocProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.epocProvider = epocProvider;
  }

  public static AccountCreationModule_ProvideCmeHelperFactory create(AccountCreationModule module,
      Provider<TrackerRegistry> sessionProvider, Provider<Epoc> epocProvider) {
    return new AccountCreationModule_ProvideCmeHelperFactory(module, sessionProvider, epocProvider);
  }

  /**
   * A null from the module throws NullPointerException with the fixed message.
   */
  public static CmeAnalytics provideCmeHelper(AccountCreationModule module, TrackerRegistry session,
      Epoc epoc) {
    return Preconditions.checkNotNull(module.provideCmeHelper(session, epoc), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CmeAnalytics get() {
    // The TrackerRegistry provider runs before the Epoc provider, following the parameter order of
    // provideCmeHelper. Swapping the arguments changes which provider runs first.
    return provideCmeHelper(module, sessionProvider.get(), epocProvider.get());
  }
}
