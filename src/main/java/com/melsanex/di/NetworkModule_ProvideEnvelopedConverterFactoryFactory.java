/*
 * Supplies the EnvelopeConverterFactory binding by calling
 * NetworkModule.provideEnvelopedConverterFactory with no inputs, through either get or the static
 * proxy, and rejects a null result.
 */
package com.melsanex.di;

import com.melsanex.EnvelopeConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideEnvelopedConverterFactoryFactory
    implements Factory<EnvelopeConverterFactory> {
  private final NetworkModule module;

  public NetworkModule_ProvideEnvelopedConverterFactoryFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public EnvelopeConverterFactory get() {
    return proxyProvideEnvelopedConverterFactory(module);
  }

  public static NetworkModule_ProvideEnvelopedConverterFactoryFactory create(NetworkModule module) {
    return new NetworkModule_ProvideEnvelopedConverterFactoryFactory(module);
  }

  public static EnvelopeConverterFactory proxyProvideEnvelopedConverterFactory(
      NetworkModule instance) {
    // No converter factory is cached here, so each get runs the module method again; any reuse of
    // one instance must come from that method.
    return Preconditions.checkNotNull(
        instance.provideEnvelopedConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
