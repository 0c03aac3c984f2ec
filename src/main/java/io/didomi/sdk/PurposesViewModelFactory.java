package io.didomi.sdk;

import io.didomi.sdk.apiEvents.ApiEventsRepository;

import unnamed.xl5;

/**
 * Builds a new PurposesViewModel on every get(). create only stores the twelve providers and
 * resolves none of them.
 */
public final class PurposesViewModelFactory implements xl5 {
  private final xl5 apiEventsRepositoryProvider;

  private final xl5 configLoaderProvider;

  private final xl5 consentRepositoryProvider;

  private final xl5 contextHelperProvider;

  private final xl5 eventManagerProvider;

  private final xl5 translationManagerProvider;

  private final xl5 consentStateHolderProvider;

  private final xl5 userStatusRepositoryProvider;

  private final xl5 consentToggleProvider;

  private final xl5 vendorPurposeManagerProvider;

  private final xl5 logoProviderProvider;

  private final xl5 consentUiCoordinatorProvider;

  /**
   * This parameter order must match create and provide. Every provider is typed xl5, so swapping
   * two compiles and surfaces no earlier than a ClassCastException when get() runs.
   */
  private PurposesViewModelFactory(xl5 apiEventsRepositoryProvider, xl5 configLoaderProvider,
      xl5 consentRepositoryProvider, xl5 contextHelperProvider, xl5 eventManagerProvider,
      xl5 translationManagerProvider, xl5 consentStateHolderProvider,
      xl5 userStatusRepositoryProvider, xl5 consentToggleProvider,
      xl5 vendorPurposeManagerProvider, xl5 logoProviderProvider,
      xl5 consentUiCoordinatorProvider) {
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
    // The providers are asked left to right, starting with apiEventsRepositoryProvider. If one
    // throws, the later ones are never asked and no view model is built. Each cast must match its
    // parameter position in provide.
    return provide((ApiEventsRepository) apiEventsRepositoryProvider.get(), (ConfigLoader) configLoaderProvider.get(), (ConsentRepository) consentRepositoryProvider.get(), (ContextHelper) contextHelperProvider.get(), (EventManager) eventManagerProvider.get(), (TranslationManager) translationManagerProvider.get(), (ConsentStateHolder) consentStateHolderProvider.get(), (UserStatusRepository) userStatusRepositoryProvider.get(), (ConsentToggle) consentToggleProvider.get(), (VendorPurposeManager) vendorPurposeManagerProvider.get(), (LogoProvider) logoProviderProvider.get(), (ConsentUiCoordinator) consentUiCoordinatorProvider.get());
  }

  public static PurposesViewModelFactory create(xl5 apiEventsRepositoryProvider,
      xl5 configLoaderProvider, xl5 consentRepositoryProvider, xl5 contextHelperProvider,
      xl5 eventManagerProvider, xl5 translationManagerProvider, xl5 consentStateHolderProvider,
      xl5 userStatusRepositoryProvider, xl5 consentToggleProvider,
      xl5 vendorPurposeManagerProvider, xl5 logoProviderProvider,
      xl5 consentUiCoordinatorProvider) {
    return new PurposesViewModelFactory(apiEventsRepositoryProvider, configLoaderProvider, consentRepositoryProvider, contextHelperProvider, eventManagerProvider, translationManagerProvider, consentStateHolderProvider, userStatusRepositoryProvider, consentToggleProvider, vendorPurposeManagerProvider, logoProviderProvider, consentUiCoordinatorProvider);
  }

  /**
   * Takes ready dependencies and builds the view model directly, with no provider lookups or
   * casts. The arguments reach the constructor in the order received.
   */
  public static PurposesViewModel provide(ApiEventsRepository apiEventsRepository,
      ConfigLoader configLoader, ConsentRepository consentRepository, ContextHelper contextHelper,
      EventManager eventManager, TranslationManager translationManager,
      ConsentStateHolder consentStateHolder, UserStatusRepository userStatusRepository,
      ConsentToggle consentToggle, VendorPurposeManager vendorPurposeManager,
      LogoProvider logoProvider, ConsentUiCoordinator consentUiCoordinator) {
    return new PurposesViewModel(apiEventsRepository, configLoader, consentRepository, contextHelper, eventManager, translationManager, consentStateHolder, userStatusRepository, consentToggle, vendorPurposeManager, logoProvider, consentUiCoordinator);
  }
}
