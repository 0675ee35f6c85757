/*
 * Dagger factory for FormularyRepository. It gathers the seven DAOs, FormularyPreferences and a
 * Retrofit instance from their providers and passes them to
 * DatabaseModule.provideFormularyRepository. The static provideRepository takes already-resolved
 * arguments and applies the same non-null check. create and the constructor only store the
 * providers, so resolution happens when get runs.
 */
package com.melsanex.formulary.di;

import com.melsanex.formulary.data.database.CodeDao;
import com.melsanex.formulary.data.database.FormularyDao;
import com.melsanex.formulary.data.database.FormulationDao;
import com.melsanex.formulary.data.database.IgnoreFSCDao;
import com.melsanex.formulary.data.database.PlanTypeDao;
import com.melsanex.formulary.data.database.RestrictionDao;
import com.melsanex.formulary.data.database.StateDao;
import com.melsanex.formulary.repository.FormularyRepository;
import com.melsanex.formulary.preferences.FormularyPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class RepositoryFactory implements Factory<FormularyRepository> {
  private final DatabaseModule module;

  private final Provider<FormularyDao> formularyDaoProvider;

  private final Provider<CodeDao> codeDaoProvider;

  private final Provider<FormulationDao> formulationDaoProvider;

  private final Provider<RestrictionDao> restrictionDaoProvider;

  private final Provider<StateDao> stateDaoProvider;

  private final Provider<PlanTypeDao> planTypeDaoProvider;

  private final Provider<IgnoreFSCDao> ignoreFscDaoProvider;

  /**
   * Provider of the FormularyPreferences, passed to the module after the DAOs.
   */
  private final Provider<FormularyPreferences> localRepositoryProvider;

  /**
   * Provider of the Retrofit instance, passed to the module as the last argument.
   */
  private final Provider<Retrofit> retrofitProvider;

  public RepositoryFactory(DatabaseModule module, Provider<FormularyDao> formularyDaoProvider,
                           Provider<CodeDao> codeDaoProvider, Provider<FormulationDao> formulationDaoProvider,
                           Provider<RestrictionDao> restrictionDaoProvider, Provider<StateDao> stateDaoProvider,
                           Provider<PlanTypeDao> planTypeDaoProvider, Provider<IgnoreFSCDao> ignoreFscDaoProvider,
                           Provider<FormularyPreferences> localRepositoryProvider,
                           Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.formularyDaoProvider = formularyDaoProvider;
    this.codeDaoProvider = codeDaoProvider;
    this.formulationDaoProvider = formulationDaoProvider;
    this.restrictionDaoProvider = restrictionDaoProvider;
    this.stateDaoProvider = stateDaoProvider;
    this.planTypeDaoProvider = planTypeDaoProvider;
    this.ignoreFscDaoProvider = ignoreFscDaoProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FormularyRepository get() {
    // All nine providers are queried on every call, in the order listed, before the module builds
    // the repository. Each DAO provider may in turn resolve the database. Whether those calls
    // share one database depends on the providers' scoping.
    return provideRepository(module, formularyDaoProvider.get(), codeDaoProvider.get(), formulationDaoProvider.get(), restrictionDaoProvider.get(), stateDaoProvider.get(), planTypeDaoProvider.get(), ignoreFscDaoProvider.get(), localRepositoryProvider.get(), retrofitProvider.get());
  }

  public static RepositoryFactory create(DatabaseModule module,
                                         Provider<FormularyDao> formularyDaoProvider,
                                         Provider<CodeDao> codeDaoProvider,
                                         Provider<FormulationDao> formulationDaoProvider,
                                         Provider<RestrictionDao> restrictionDaoProvider,
                                         Provider<StateDao> stateDaoProvider,
                                         Provider<PlanTypeDao> planTypeDaoProvider,
                                         Provider<IgnoreFSCDao> ignoreFscDaoProvider,
                                         Provider<FormularyPreferences> localRepositoryProvider,
                                         Provider<Retrofit> retrofitProvider) {
    // Only stores the module and the nine providers. No DAO is resolved here.
    return new RepositoryFactory(module, formularyDaoProvider, codeDaoProvider, formulationDaoProvider, restrictionDaoProvider, stateDaoProvider, planTypeDaoProvider, ignoreFscDaoProvider, localRepositoryProvider, retrofitProvider);
  }

  public static FormularyRepository provideRepository(DatabaseModule instance,
                                                      FormularyDao formularyDao, CodeDao codeDao,
                                                      FormulationDao formulationDao,
                                                      RestrictionDao restrictionDao,
                                                      StateDao stateDao,
                                                      PlanTypeDao planTypeDao,
                                                      IgnoreFSCDao ignoreFscDao,
                                                      FormularyPreferences formularyPreferences,
                                                      Retrofit retrofit) {
    // The nine arguments go to the module positionally. Because each has a distinct type, a
    // misordered call would not compile. A null repository from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideFormularyRepository(formularyDao, codeDao, formulationDao, restrictionDao, stateDao, planTypeDao, ignoreFscDao, formularyPreferences, retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
