/*
 * A javax.inject Provider that builds a GoogleAdditionalConsentStore from four other providers.
 * Each get() resolves all four providers, casts their results to the constructor's parameter types
 * and passes them to newInstance. newInstance calls the constructor, so each call yields a fresh
 * store rather than a shared one.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

import javax.inject.Provider;

public final class GoogleAdditionalConsentStoreFactory implements Provider {
  private final Provider consentStatusProvider;
  private final Provider configLoaderProvider;
  private final Provider purposeManagerProvider;
  private final Provider preferencesProvider;

  /**
   * Parameters arrive in constructor order (config loader, purpose manager, consent status,
   * preferences), which differs from the field declaration order; create and get follow this
   * order.
   */
  private GoogleAdditionalConsentStoreFactory(Provider configLoaderProvider, Provider purposeManagerProvider, Provider consentStatusProvider, Provider preferencesProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.purposeManagerProvider = purposeManagerProvider;
    this.consentStatusProvider = consentStatusProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public GoogleAdditionalConsentStore get() {
    // A provider yielding the wrong type fails here with ClassCastException before any store is
    // built.
    return newInstance((ConfigLoader) this.configLoaderProvider.get(), (VendorPurposeManager) this.purposeManagerProvider.get(), (ConsentStatusResolver) this.consentStatusProvider.get(), (SharedPreferences) this.preferencesProvider.get());
  }

  public static GoogleAdditionalConsentStoreFactory create(Provider configLoaderProvider, Provider purposeManagerProvider, Provider consentStatusProvider, Provider preferencesProvider) {
    return new GoogleAdditionalConsentStoreFactory(configLoaderProvider, purposeManagerProvider, consentStatusProvider, preferencesProvider);
  }

  public static GoogleAdditionalConsentStore newInstance(ConfigLoader configLoader, VendorPurposeManager vendorPurposeManager, ConsentStatusResolver consentStatusResolver, SharedPreferences sharedPreferences) {
    return new GoogleAdditionalConsentStore(configLoader, vendorPurposeManager, consentStatusResolver, sharedPreferences);
  }
}
