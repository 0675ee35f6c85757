package com.melsanex.api.di;

import com.melsanex.bff.api.MeNumberApi;
import com.melsanex.rest.sdk.rest.MedicalEducationRestService;

/**
 * Supplies MedicalEducationRestService through NetworkModule.createMedicalEducationRepository from
 * MeNumberApi.
 */
public final class ReviewServiceProvider implements f.a.d_2<MedicalEducationRestService> {
  private final NetworkModule module;

  private final i.a.a_2<MeNumberApi> meNumberApiProvider;

  public ReviewServiceProvider(NetworkModule module, i.a.a_2<MeNumberApi> meNumberApiProvider) {
    this.module = module;
    this.meNumberApiProvider = meNumberApiProvider;
  }

  @Override
  public MedicalEducationRestService get() {
    // The api provider is queried on every get().
    return provide(module, meNumberApiProvider.get());
  }

  public static MedicalEducationRestService provide(NetworkModule instance,
      MeNumberApi meNumberApi) {
    return f.a.h_2.c(instance.createMedicalEducationRepository(meNumberApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
