package com.melsanex.bff;

import com.melsanex.rest.sdk.rest.ProductsRestService;

/**
 * Builds a new ProductsService on every get(); nothing is cached.
 */
@SuppressWarnings("ALL")
public final class ProductsServiceFactory implements f.a.d_2<ProductsService> {
  private final i.a.a_2<ProductsRestService> provider;

  public ProductsServiceFactory(i.a.a_2<ProductsRestService> provider) {
    this.provider = provider;
  }

  public static ProductsServiceFactory create(i.a.a_2<ProductsRestService> provider) {
    return new ProductsServiceFactory(provider);
  }

  /**
   * The provider is asked for the rest service on each call, not at construction.
   */
  @Override
  public ProductsService get() {
    return new ProductsService(provider.get());
  }
}
