/*
 * Supplies PurposesViewModel objects for dependency injection: create stores twelve providers, get
 * resolves each of them and hands the results to provide, and provide calls the PurposesViewModel
 * constructor with them in the same order. The factory keeps no state beyond the providers, and
 * provide can also be called directly by code that already holds the dependencies.
 */
package io.didomi.sdk;

import io.didomi.sdk.apiEvents.ApiEventsRepository;

import javax.inject.Provider;

/**
 * Every get() call goes through provide, which uses new, so each call returns a distinct
 * PurposesViewModel even when the providers hand back shared instances.
 */
public final class PurposesViewModelFactory implements Provider {
  private final Provider apiEventsRepositoryProvider;

  private final Provider configLoaderProvider;

  private final Provider consentRepositoryProvider;

  private final Provider contextHelperProvider;

  private final Provider eventManagerProvider;

  private final Provider translationManagerProvider;

  private final Provider consentStateHolderProvider;

  private final Provider userStatusRepositoryProvider;

  private final Provider consentToggleProvider;

  private final Provider vendorPurposeManagerProvider;

  private final Provider logoProviderProvider;

  private final Provider consentUiCoordinatorProvider;

  /**
   * This parameter order must match create and provide. Every provider is typed Provider, so swapping
   * two compiles and surfaces no earlier than a ClassCastException when get() runs.
   */
  private PurposesViewModelFactory(Provider apiEventsRepositoryProvider, Provider configLoaderProvider,
      Provider consentRepositoryProvider, Provider contextHelperProvider, Provider eventManagerProvider,
      Provider translationManagerProvider, Provider consentStateHolderProvider,
      Provider userStatusRepositoryProvider, Provider consentToggleProvider,
      Provider vendorPurposeManagerProvider, Provider logoProviderProvider,
      Provider consentUiCoordinatorProvider) {
    this.apiEventsRepositoryProvider = apiEventsRepositoryProvider;
    this.configLoaderProvider = configLoaderProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.consentStateHolderProvider = consentStateHolderProvider;
    this.userStatusRepositoryProvider = userStatusRepositoryProvider;
    this.consentToggleProvider = consentToggleProvider;
    this.vendorPurposeManagerProvider = vendorPurposeManagerProvider;
    this.logoProviderProvider = logoProviderProvider;
    this.consentUiCoordinatorProvider = consentUiCoordinatorProvider;
  }

  @Override
  public PurposesViewModel get() {
    // The twelve providers are resolved left to right, apiEventsRepositoryProvider first and
    // consentUiCoordinatorProvider last; if any get() throws, the later providers are not asked
    // and no view model is built. Both the third and the twelfth values are cast to Didomi, so
    // each of those two providers has to yield an object of that type or this line throws
    // ClassCastException.
    return provide((ApiEventsRepository) apiEventsRepositoryProvider.get(), (ConfigLoader) configLoaderProvider.get(), (Didomi) consentRepositoryProvider.get(), (SdkEnvironment) contextHelperProvider.get(), (EventManager) eventManagerProvider.get(), (TranslationManager) translationManagerProvider.get(), (ConsentStateHolder) consentStateHolderProvider.get(), (UserStatusRepository) userStatusRepositoryProvider.get(), (ConsentToggle) consentToggleProvider.get(), (VendorPurposeManager) vendorPurposeManagerProvider.get(), (LogoProvider) logoProviderProvider.get(), (Didomi) consentUiCoordinatorProvider.get());
  }

  /**
   * create is the public entry point, since the constructor is private; it only wraps the
   * providers and resolves none of them, so a provider that fails is seen no earlier than the
   * first get().
   */
  public static PurposesViewModelFactory create(Provider apiEventsRepositoryProvider,
      Provider configLoaderProvider, Provider consentRepositoryProvider, Provider contextHelperProvider,
      Provider eventManagerProvider, Provider translationManagerProvider, Provider consentStateHolderProvider,
      Provider userStatusRepositoryProvider, Provider consentToggleProvider,
      Provider vendorPurposeManagerProvider, Provider logoProviderProvider,
      Provider consentUiCoordinatorProvider) {
    return new PurposesViewModelFactory(apiEventsRepositoryProvider, configLoaderProvider, consentRepositoryProvider, contextHelperProvider, eventManagerProvider, translationManagerProvider, consentStateHolderProvider, userStatusRepositoryProvider, consentToggleProvider, vendorPurposeManagerProvider, logoProviderProvider, consentUiCoordinatorProvider);
  }

  /**
   * provide performs no null checks of its own; each argument goes unchanged, in the order
   * received, to the PurposesViewModel constructor.
   */
  public static PurposesViewModel provide(ApiEventsRepository apiEventsRepository,
      ConfigLoader configLoader, Didomi consentRepository, SdkEnvironment contextHelper,
      EventManager eventManager, TranslationManager translationManager,
      ConsentStateHolder consentStateHolder, UserStatusRepository userStatusRepository,
      ConsentToggle consentToggle, VendorPurposeManager vendorPurposeManager,
      LogoProvider logoProvider, Didomi consentUiCoordinator) {
    return new PurposesViewModel(apiEventsRepository, configLoader, consentRepository, contextHelper, eventManager, translationManager, consentStateHolder, userStatusRepository, consentToggle, vendorPurposeManager, logoProvider, consentUiCoordinator);
  }
}
