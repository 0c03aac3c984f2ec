package io.didomi.sdk;

import android.content.SharedPreferences;

import io.didomi.sdk.apiEvents.ApiEventsRepository;

import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;
import javax.inject.Provider;

/**
 * The repository comes from DidomiModule2.provideConsentRepository and passes through Preconditions.checkNotNullFromProvides.
 * Whether get() returns a fresh object is not decided in this class.
 */
public final class ConsentRepositoryFactory implements Provider {
  private final DidomiModule2 module;

  private final Provider apiEventsRepositoryProvider;

  private final Provider configLoaderProvider;

  private final Provider dcsRepositoryProvider;

  private final Provider eventManagerProvider;

  private final Provider consentResetHandlerProvider;

  private final Provider gppRepositoryProvider;

  private final Provider cmpPreferencesWriterProvider;

  private final Provider consentStatusResolverProvider;

  private final Provider consentTokenManagerProvider;

  private final Provider userStatusRepositoryProvider;

  private final Provider vendorPurposeManagerProvider;

  private final Provider translationManagerProvider;

  private final Provider preferencesProvider;

  private final Provider dispatcherProvider;

  /**
   * The module is the one argument that is not a Provider. The fourteen providers after it share that
   * type, so the constructor, create and provide must keep one order. A swap still compiles and
   * surfaces no earlier than a ClassCastException in get().
   */
  private ConsentRepositoryFactory(DidomiModule2 module, Provider apiEventsRepositoryProvider,
      Provider configLoaderProvider, Provider dcsRepositoryProvider, Provider eventManagerProvider,
      Provider consentResetHandlerProvider, Provider gppRepositoryProvider,
      Provider cmpPreferencesWriterProvider, Provider consentStatusResolverProvider,
      Provider consentTokenManagerProvider, Provider userStatusRepositoryProvider,
      Provider vendorPurposeManagerProvider, Provider translationManagerProvider, Provider preferencesProvider,
      Provider dispatcherProvider) {
    this.module = module;
    this.apiEventsRepositoryProvider = apiEventsRepositoryProvider;
    this.configLoaderProvider = configLoaderProvider;
    this.dcsRepositoryProvider = dcsRepositoryProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.consentResetHandlerProvider = consentResetHandlerProvider;
    this.gppRepositoryProvider = gppRepositoryProvider;
    this.cmpPreferencesWriterProvider = cmpPreferencesWriterProvider;
    this.consentStatusResolverProvider = consentStatusResolverProvider;
    this.consentTokenManagerProvider = consentTokenManagerProvider;
    this.userStatusRepositoryProvider = userStatusRepositoryProvider;
    this.vendorPurposeManagerProvider = vendorPurposeManagerProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ConsentRepository get() {
    // All fourteen providers are resolved left to right on every call, ending with the CoroutineDispatcher
    // dispatcher, before the module is asked. If a provider throws, provideConsentRepository never
    // runs.
    return provide(module, (ApiEventsRepository) apiEventsRepositoryProvider.get(), (ConfigLoader) configLoaderProvider.get(), (DcsRepository) dcsRepositoryProvider.get(), (EventManager) eventManagerProvider.get(), (ConsentResetHandler) consentResetHandlerProvider.get(), (GppRepository) gppRepositoryProvider.get(), (CmpPreferencesWriter) cmpPreferencesWriterProvider.get(), (ConsentStatusResolver) consentStatusResolverProvider.get(), (TokenRepository) consentTokenManagerProvider.get(), (UserStatusRepository) userStatusRepositoryProvider.get(), (VendorPurposeManager) vendorPurposeManagerProvider.get(), (TranslationManager) translationManagerProvider.get(), (SharedPreferences) preferencesProvider.get(), (CoroutineDispatcher) dispatcherProvider.get());
  }

  public static ConsentRepositoryFactory create(DidomiModule2 module,
      Provider apiEventsRepositoryProvider, Provider configLoaderProvider, Provider dcsRepositoryProvider,
      Provider eventManagerProvider, Provider consentResetHandlerProvider, Provider gppRepositoryProvider,
      Provider cmpPreferencesWriterProvider, Provider consentStatusResolverProvider,
      Provider consentTokenManagerProvider, Provider userStatusRepositoryProvider,
      Provider vendorPurposeManagerProvider, Provider translationManagerProvider, Provider preferencesProvider,
      Provider dispatcherProvider) {
    return new ConsentRepositoryFactory(module, apiEventsRepositoryProvider, configLoaderProvider, dcsRepositoryProvider, eventManagerProvider, consentResetHandlerProvider, gppRepositoryProvider, cmpPreferencesWriterProvider, consentStatusResolverProvider, consentTokenManagerProvider, userStatusRepositoryProvider, vendorPurposeManagerProvider, translationManagerProvider, preferencesProvider, dispatcherProvider);
  }

  /**
   * Takes the module and ready dependencies, and the arguments reach provideConsentRepository in
   * the order received. The result passes through Preconditions.checkNotNullFromProvides before it is returned.
   */
  public static ConsentRepository provide(DidomiModule2 instance,
      ApiEventsRepository apiEventsRepository, ConfigLoader configLoader,
      DcsRepository dcsRepository, EventManager eventManager,
      ConsentResetHandler consentResetHandler, GppRepository gppRepository,
      CmpPreferencesWriter cmpPreferencesWriter, ConsentStatusResolver consentStatusResolver,
      TokenRepository consentTokenManager, UserStatusRepository userStatusRepository,
      VendorPurposeManager vendorPurposeManager, TranslationManager translationManager,
      SharedPreferences preferences, CoroutineDispatcher dispatcher) {
    ConsentRepository consentRepository = instance.provideConsentRepository(apiEventsRepository, configLoader, dcsRepository, eventManager, consentResetHandler, gppRepository, cmpPreferencesWriter, consentStatusResolver, consentTokenManager, userStatusRepository, vendorPurposeManager, translationManager, preferences, dispatcher);
    Preconditions.checkNotNullFromProvides(consentRepository);
    return consentRepository;
  }
}
