package io.didomi.sdk;

import unnamed.a90;
import unnamed.xl5;

/**
 * The instance comes from ProvidersModule.providePurposeRepository, so whether get() yields a
 * fresh object is not decided in this class.
 */
public final class VendorPurposeManagerFactory implements xl5 {
  private final ProvidersModule module;

  private final xl5 configLoaderProvider;

  private final xl5 translationManagerProvider;

  private final xl5 purposeTranslationsLoaderProvider;

  private VendorPurposeManagerFactory(ProvidersModule module, xl5 configLoaderProvider,
      xl5 translationManagerProvider, xl5 purposeTranslationsLoaderProvider) {
    this.module = module;
    this.configLoaderProvider = configLoaderProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.purposeTranslationsLoaderProvider = purposeTranslationsLoaderProvider;
  }

  @Override
  public VendorPurposeManager get() {
    // The three providers are resolved left to right before the module is called. A provider that
    // yields the wrong type throws ClassCastException at its cast, and the module is then never
    // asked.
    return provide(module, (ConfigLoader) configLoaderProvider.get(),
        (TranslationManager) translationManagerProvider.get(),
        (PurposeTranslationsLoader) purposeTranslationsLoaderProvider.get());
  }

  public static VendorPurposeManagerFactory create(ProvidersModule module,
      xl5 configLoaderProvider, xl5 translationManagerProvider,
      xl5 purposeTranslationsLoaderProvider) {
    return new VendorPurposeManagerFactory(module, configLoaderProvider, translationManagerProvider, purposeTranslationsLoaderProvider);
  }

  public static VendorPurposeManager provide(ProvidersModule instance, ConfigLoader configLoader,
      TranslationManager translations, PurposeTranslationsLoader purposeTranslationsLoader) {
    VendorPurposeManager vendorPurposeManager = instance.providePurposeRepository(configLoader, translations, purposeTranslationsLoader);
    a90.r(vendorPurposeManager);
    return vendorPurposeManager;
  }
}
