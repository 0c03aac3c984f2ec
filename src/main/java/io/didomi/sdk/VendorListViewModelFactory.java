/*
 * Builds VendorListViewModel objects for injection: create stores four providers, get resolves
 * them and passes the values to newInstance, which calls the VendorListViewModel constructor with
 * the same four arguments in the same order.
 */
package io.didomi.sdk;

import javax.inject.Provider;

/**
 * Nothing is cached; each get() returns a distinct view model because newInstance uses new.
 */
public final class VendorListViewModelFactory implements Provider {
  private final Provider configLoaderProvider;

  private final Provider vendorPurposeManagerProvider;

  private final Provider translationManagerProvider;

  private final Provider logoProviderProvider;

  private VendorListViewModelFactory(Provider configLoaderProvider, Provider vendorPurposeManagerProvider,
      Provider translationManagerProvider, Provider logoProviderProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.vendorPurposeManagerProvider = vendorPurposeManagerProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.logoProviderProvider = logoProviderProvider;
  }

  @Override
  public VendorListViewModel get() {
    // The providers are asked in argument order, left to right. All are typed Provider, so a swapped
    // provider compiles and fails here as a ClassCastException.
    return newInstance((ConfigLoader) configLoaderProvider.get(),
        (VendorPurposeManager) vendorPurposeManagerProvider.get(),
        (TranslationManager) translationManagerProvider.get(),
        (LogoProvider) logoProviderProvider.get());
  }

  /**
   * create resolves no provider, so a wrong or failing provider shows up only when get() first
   * runs.
   */
  public static VendorListViewModelFactory create(Provider configLoaderProvider,
      Provider vendorPurposeManagerProvider, Provider translationManagerProvider,
      Provider logoProviderProvider) {
    return new VendorListViewModelFactory(configLoaderProvider, vendorPurposeManagerProvider, translationManagerProvider, logoProviderProvider);
  }

  /**
   * newInstance checks no argument for null and can be used directly by callers that already hold
   * the four dependencies.
   */
  public static VendorListViewModel newInstance(ConfigLoader configLoader,
      VendorPurposeManager vendorPurposeManager, TranslationManager translationManager,
      LogoProvider logoProvider) {
    return new VendorListViewModel(configLoader, vendorPurposeManager, translationManager, logoProvider);
  }
}
