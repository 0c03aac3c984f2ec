package io.didomi.sdk;

import io.didomi.sdk.consent.google.gcm.PrivacySignalsMapper;

import unnamed.xl5;

public final class PrivacySignalsRepositoryFactory implements xl5 {
  private final xl5 mapperProvider;
  private final xl5 configLoaderProvider;

  /**
   * The config provider comes first here, and create and newInstance use this same order.
   */
  private PrivacySignalsRepositoryFactory(xl5 configLoaderProvider, xl5 mapperProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public PrivacySignalsRepository get() {
    // Resolves both providers anew on each call, so no repository is shared between get() calls.
    return newInstance((ConfigLoader) this.configLoaderProvider.get(), (PrivacySignalsMapper) this.mapperProvider.get());
  }

  public static PrivacySignalsRepositoryFactory create(xl5 configLoaderProvider, xl5 mapperProvider) {
    return new PrivacySignalsRepositoryFactory(configLoaderProvider, mapperProvider);
  }

  public static PrivacySignalsRepository newInstance(ConfigLoader configLoader, PrivacySignalsMapper privacySignalsMapper) {
    return new PrivacySignalsRepository(configLoader, privacySignalsMapper);
  }
}
