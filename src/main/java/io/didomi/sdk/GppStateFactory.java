package io.didomi.sdk;

import android.content.SharedPreferences;

import io.didomi.sdk.consent.GppEncoder;

import javax.inject.Provider;

/**
 * Builds a GppRepository from three providers. Every get() call constructs a new repository.
 */
public final class GppStateFactory implements Provider {
  private final Provider configLoaderProvider;

  private final Provider preferencesProvider;

  private final Provider encoderProvider;

  private GppStateFactory(Provider configLoaderProvider, Provider preferencesProvider,
      Provider encoderProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.preferencesProvider = preferencesProvider;
    this.encoderProvider = encoderProvider;
  }

  @Override
  public GppRepository get() {
    // The providers are resolved left to right on each call. All three are typed Provider, so swapped
    // constructor arguments still compile and fail here as a ClassCastException.
    return newInstance((ConfigLoader) configLoaderProvider.get(),
        (SharedPreferences) preferencesProvider.get(), (GppEncoder) encoderProvider.get());
  }

  public static GppStateFactory create(Provider configLoaderProvider, Provider preferencesProvider,
      Provider encoderProvider) {
    return new GppStateFactory(configLoaderProvider, preferencesProvider, encoderProvider);
  }

  public static GppRepository newInstance(ConfigLoader configLoader, SharedPreferences preferences,
      GppEncoder encoder) {
    return new GppRepository(configLoader, preferences, encoder);
  }
}
