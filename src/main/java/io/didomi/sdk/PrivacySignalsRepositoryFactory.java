/*
 * A javax.inject Provider that creates a new PrivacySignalsRepository on each get() from a
 * ConfigLoader and a PrivacySignalsMapper, each resolved from its own provider at call time.
 */
package io.didomi.sdk;

import io.didomi.sdk.consent.google.gcm.PrivacySignalsMapper;

import javax.inject.Provider;

public final class PrivacySignalsRepositoryFactory implements Provider {
  private final Provider mapperProvider;
  private final Provider configLoaderProvider;

  /**
   * The constructor takes the config loader first and the mapper second, the reverse of the field
   * declaration order; create keeps the constructor's order.
   */
  private PrivacySignalsRepositoryFactory(Provider configLoaderProvider, Provider mapperProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public PrivacySignalsRepository get() {
    return newInstance((ConfigLoader) this.configLoaderProvider.get(), (PrivacySignalsMapper) this.mapperProvider.get());
  }

  public static PrivacySignalsRepositoryFactory create(Provider configLoaderProvider, Provider mapperProvider) {
    return new PrivacySignalsRepositoryFactory(configLoaderProvider, mapperProvider);
  }

  public static PrivacySignalsRepository newInstance(ConfigLoader configLoader, PrivacySignalsMapper privacySignalsMapper) {
    return new PrivacySignalsRepository(configLoader, privacySignalsMapper);
  }
}
