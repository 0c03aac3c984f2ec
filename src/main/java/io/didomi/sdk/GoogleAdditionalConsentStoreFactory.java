package io.didomi.sdk;

import android.content.SharedPreferences;

import unnamed.xl5;

public final class GoogleAdditionalConsentStoreFactory implements xl5 {
  private final xl5 consentStatusProvider;
  private final xl5 configLoaderProvider;
  private final xl5 purposeManagerProvider;
  private final xl5 preferencesProvider;

  /**
   * Parameter order is config, purpose manager, consent status, then preferences. This differs
   * from the field declarations, and create and newInstance follow this same order.
   */
  private GoogleAdditionalConsentStoreFactory(xl5 configLoaderProvider, xl5 purposeManagerProvider, xl5 consentStatusProvider, xl5 preferencesProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.purposeManagerProvider = purposeManagerProvider;
    this.consentStatusProvider = consentStatusProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public GoogleAdditionalConsentStore get() {
    // All four providers are resolved on each call, so every get() builds a new store. A provider
    // yielding the wrong type throws ClassCastException.
    return newInstance((ConfigLoader) this.configLoaderProvider.get(), (VendorPurposeManager) this.purposeManagerProvider.get(), (ConsentStatusResolver) this.consentStatusProvider.get(), (SharedPreferences) this.preferencesProvider.get());
  }

  public static GoogleAdditionalConsentStoreFactory create(xl5 configLoaderProvider, xl5 purposeManagerProvider, xl5 consentStatusProvider, xl5 preferencesProvider) {
    return new GoogleAdditionalConsentStoreFactory(configLoaderProvider, purposeManagerProvider, consentStatusProvider, preferencesProvider);
  }

  public static GoogleAdditionalConsentStore newInstance(ConfigLoader configLoader, VendorPurposeManager vendorPurposeManager, ConsentStatusResolver consentStatusResolver, SharedPreferences sharedPreferences) {
    return new GoogleAdditionalConsentStore(configLoader, vendorPurposeManager, consentStatusResolver, sharedPreferences);
  }
}
