/*
 * Builds a new ThemeProvider on each get call from a ConfigLoader and a LocalizedResources, both
 * taken from the providers that create captures.
 */
package io.didomi.sdk;

import javax.inject.Provider;

public final class ConsentStateFactory implements Provider<ThemeProvider> {
  private final Provider<ConfigLoader> configProvider;

  /**
   * Supplies the LocalizedResources passed to ThemeProvider as its second constructor argument.
   */
  private final Provider<LocalizedResources> timeSourceProvider;

  private ConsentStateFactory(Provider<ConfigLoader> configProvider,
      Provider<LocalizedResources> timeSourceProvider) {
    this.configProvider = configProvider;
    this.timeSourceProvider = timeSourceProvider;
  }

  @Override
  public ThemeProvider get() {
    return provideConsentState(configProvider.get(), timeSourceProvider.get());
  }

  public static ConsentStateFactory create(Provider<ConfigLoader> configProvider,
      Provider<LocalizedResources> timeSourceProvider) {
    return new ConsentStateFactory(configProvider, timeSourceProvider);
  }

  /**
   * No null check is needed here, because a constructor call cannot yield null.
   */
  public static ThemeProvider provideConsentState(ConfigLoader config,
      LocalizedResources time) {
    return new ThemeProvider(config, time);
  }
}
