/*
 * Supplies ProductsRestService by passing a PurchaseApi and an ErrorMapper to
 * NetworkModule.createProductsRepository. On each call, get() resolves the PurchaseApi provider
 * first and the ErrorMapper provider second, then calls provide, which throws NullPointerException
 * if the module returns null.
 */
package com.melsanex.api.di;

import com.melsanex.bff.api.PurchaseApi;
import com.melsanex.rest.sdk.rest.ProductsRestService;
import com.melsanex.rest.sdk.resource.ErrorMapper;

public final class ImageServiceProvider implements dagger.internal.Factory<ProductsRestService> {
  private final NetworkModule module;

  private final javax.inject.Provider<PurchaseApi> purchaseApiProvider;

  /**
   * ErrorMapper is also taken by SearchServiceProvider and RemoteDataSourceProvider; whether they
   * all receive one shared mapper is decided by the provider passed in.
   */
  private final javax.inject.Provider<ErrorMapper> errorMapperProvider;

  public ImageServiceProvider(NetworkModule module, javax.inject.Provider<PurchaseApi> purchaseApiProvider,
      javax.inject.Provider<ErrorMapper> errorMapperProvider) {
    this.module = module;
    this.purchaseApiProvider = purchaseApiProvider;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public ProductsRestService get() {
    return provide(module, purchaseApiProvider.get(), errorMapperProvider.get());
  }

  public static ImageServiceProvider create(NetworkModule module,
      javax.inject.Provider<PurchaseApi> purchaseApiProvider, javax.inject.Provider<ErrorMapper> errorMapperProvider) {
    return new ImageServiceProvider(module, purchaseApiProvider, errorMapperProvider);
  }

  /**
   * Takes resolved values; no provider is called here.
   */
  public static ProductsRestService provide(NetworkModule instance, PurchaseApi purchaseApi,
      ErrorMapper errorMapper) {
    return dagger.internal.Preconditions.checkNotNull(instance.createProductsRepository(purchaseApi, errorMapper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
