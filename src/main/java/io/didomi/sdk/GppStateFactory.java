package io.didomi.sdk;

import android.content.SharedPreferences;

import io.didomi.sdk.consent.GppEncoder;

import unnamed.xl5;

/**
 * Builds a GppRepository from three providers. Every get() call constructs a new repository.
 */
public final class GppStateFactory implements xl5 {
  private final xl5 configLoaderProvider;

  private final xl5 preferencesProvider;

  private final xl5 encoderProvider;

  private GppStateFactory(xl5 configLoaderProvider, xl5 preferencesProvider,
      xl5 encoderProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.preferencesProvider = preferencesProvider;
    this.encoderProvider = encoderProvider;
  }

  @Override
  public GppRepository get() {
    // The providers are resolved left to right on each call. All three are typed xl5, so swapped
    // constructor arguments still compile and fail here as a ClassCastException.
    return newInstance((ConfigLoader) configLoaderProvider.get(),
        (SharedPreferences) preferencesProvider.get(), (GppEncoder) encoderProvider.get());
  }

  public static GppStateFactory create(xl5 configLoaderProvider, xl5 preferencesProvider,
      xl5 encoderProvider) {
    return new GppStateFactory(configLoaderProvider, preferencesProvider, encoderProvider);
  }

  public static GppRepository newInstance(ConfigLoader configLoader, SharedPreferences preferences,
      GppEncoder encoder) {
    return new GppRepository(configLoader, preferences, encoder);
  }
}
