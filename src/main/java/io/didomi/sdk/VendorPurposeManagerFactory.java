/*
 * Obtains a VendorPurposeManager from a ProvidersModule: get resolves the three providers and
 * calls provide, which delegates to providePurposeRepository on the module and rejects a null
 * result. Whether a call yields a new manager is decided by the module, not here.
 */
package io.didomi.sdk;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VendorPurposeManagerFactory implements Provider {
  private final ProvidersModule module;

  private final Provider configLoaderProvider;

  private final Provider translationManagerProvider;

  private final Provider purposeTranslationsLoaderProvider;

  private VendorPurposeManagerFactory(ProvidersModule module, Provider configLoaderProvider,
      Provider translationManagerProvider, Provider purposeTranslationsLoaderProvider) {
    this.module = module;
    this.configLoaderProvider = configLoaderProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.purposeTranslationsLoaderProvider = purposeTranslationsLoaderProvider;
  }

  @Override
  public VendorPurposeManager get() {
    // The providers are resolved in the order config loader, translations, purpose translations
    // before the module is called; a provider that throws means providePurposeRepository never
    // runs.
    return provide(module, (ConfigLoader) configLoaderProvider.get(),
        (TranslationManager) translationManagerProvider.get(),
        (PurposeTranslationsLoader) purposeTranslationsLoaderProvider.get());
  }

  public static VendorPurposeManagerFactory create(ProvidersModule module,
      Provider configLoaderProvider, Provider translationManagerProvider,
      Provider purposeTranslationsLoaderProvider) {
    return new VendorPurposeManagerFactory(module, configLoaderProvider, translationManagerProvider, purposeTranslationsLoaderProvider);
  }

  public static VendorPurposeManager provide(ProvidersModule instance, ConfigLoader configLoader,
      TranslationManager translations, PurposeTranslationsLoader purposeTranslationsLoader) {
    VendorPurposeManager vendorPurposeManager = instance.providePurposeRepository(configLoader, translations, purposeTranslationsLoader);
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException, so
    // provide never returns null.
    Preconditions.checkNotNullFromProvides(vendorPurposeManager);
    return vendorPurposeManager;
  }
}
