/*
 * Supplies ProductsService to Dagger: get asks the stored provider for a ProductsRestService and
 * wraps it in a freshly constructed ProductsService on every call.
 */
package com.melsanex.bff;

import com.melsanex.rest.sdk.rest.ProductsRestService;

@SuppressWarnings("ALL")
public final class ProductsServiceFactory implements dagger.internal.Factory<ProductsService> {
  private final javax.inject.Provider<ProductsRestService> provider;

  public ProductsServiceFactory(javax.inject.Provider<ProductsRestService> provider) {
    this.provider = provider;
  }

  public static ProductsServiceFactory create(javax.inject.Provider<ProductsRestService> provider) {
    return new ProductsServiceFactory(provider);
  }

  @Override
  public ProductsService get() {
    // Each call constructs a new service; the REST service behind it is whatever the provider
    // hands out, shared or not according to its scope.
    return new ProductsService(provider.get());
  }
}
