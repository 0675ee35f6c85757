/*
 * On every call, get() resolves the MeNumberApi and hands it to provide; a null repository from
 * createMeRepository becomes a NullPointerException. The class is built through its public
 * constructor.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.MeNumberApi;
import com.melsanex.rest.sdk.rest.MedicalEducationRestService;

/**
 * Supplies MedicalEducationRestService through NetworkModule.createMeRepository from
 * MeNumberApi.
 */
public final class ReviewServiceProvider implements dagger.internal.Factory<MedicalEducationRestService> {
  private final NetworkModule module;

  private final javax.inject.Provider<MeNumberApi> meNumberApiProvider;

  public ReviewServiceProvider(NetworkModule module, javax.inject.Provider<MeNumberApi> meNumberApiProvider) {
    this.module = module;
    this.meNumberApiProvider = meNumberApiProvider;
  }

  @Override
  public MedicalEducationRestService get() {
    return provide(module, meNumberApiProvider.get());
  }

  /**
   * Usable without the provider when a MeNumberApi is already resolved; nothing is kept between
   * calls.
   */
  public static MedicalEducationRestService provide(NetworkModule instance,
      MeNumberApi meNumberApi) {
    return dagger.internal.Preconditions.checkNotNull(instance.createMeRepository(meNumberApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
