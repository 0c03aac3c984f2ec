package io.didomi.sdk;

import unnamed.xl5;

/**
 * Supplies a ThemeProvider constructed from config and LocalizedResources; get() resolves both
 * providers and builds a new instance every time, so no instance is shared through this factory.
 */
public final class ConsentStateFactory implements xl5<ThemeProvider> {
  private final xl5<ConfigLoader> configProvider;

  private final xl5<LocalizedResources> timeSourceProvider;

  private ConsentStateFactory(xl5<ConfigLoader> configProvider,
      xl5<LocalizedResources> timeSourceProvider) {
    this.configProvider = configProvider;
    this.timeSourceProvider = timeSourceProvider;
  }

  @Override
  public ThemeProvider get() {
    return provideConsentState(configProvider.get(), timeSourceProvider.get());
  }

  public static ConsentStateFactory create(xl5<ConfigLoader> configProvider,
      xl5<LocalizedResources> timeSourceProvider) {
    return new ConsentStateFactory(configProvider, timeSourceProvider);
  }

  public static ThemeProvider provideConsentState(ConfigLoader config,
      LocalizedResources time) {
    return new ThemeProvider(config, time);
  }
}
