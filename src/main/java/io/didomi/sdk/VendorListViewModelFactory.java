package io.didomi.sdk;

import unnamed.xl5;

/**
 * Each get() builds a new VendorListViewModel from the four providers. create only stores them and
 * resolves nothing.
 */
public final class VendorListViewModelFactory implements xl5 {
  private final xl5 configLoaderProvider;

  private final xl5 vendorPurposeManagerProvider;

  private final xl5 translationManagerProvider;

  private final xl5 logoProviderProvider;

  private VendorListViewModelFactory(xl5 configLoaderProvider, xl5 vendorPurposeManagerProvider,
      xl5 translationManagerProvider, xl5 logoProviderProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.vendorPurposeManagerProvider = vendorPurposeManagerProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.logoProviderProvider = logoProviderProvider;
  }

  @Override
  public VendorListViewModel get() {
    // The providers are asked in argument order, left to right. All are typed xl5, so a swapped
    // provider compiles and fails here as a ClassCastException.
    return newInstance((ConfigLoader) configLoaderProvider.get(),
        (VendorPurposeManager) vendorPurposeManagerProvider.get(),
        (TranslationManager) translationManagerProvider.get(),
        (LogoProvider) logoProviderProvider.get());
  }

  public static VendorListViewModelFactory create(xl5 configLoaderProvider,
      xl5 vendorPurposeManagerProvider, xl5 translationManagerProvider,
      xl5 logoProviderProvider) {
    return new VendorListViewModelFactory(configLoaderProvider, vendorPurposeManagerProvider, translationManagerProvider, logoProviderProvider);
  }

  public static VendorListViewModel newInstance(ConfigLoader configLoader,
      VendorPurposeManager vendorPurposeManager, TranslationManager translationManager,
      LogoProvider logoProvider) {
    return new VendorListViewModel(configLoader, vendorPurposeManager, translationManager, logoProvider);
  }
}
