package io.didomi.sdk;

import android.content.SharedPreferences;

import io.didomi.sdk.apiEvents.ApiEventsRepository;

import unnamed.a90;
import unnamed.o71;
import unnamed.xl5;

/**
 * The repository comes from DidomiModule2.provideConsentRepository and passes through a90.r.
 * Whether get() returns a fresh object is not decided in this class.
 */
public final class ConsentRepositoryFactory implements xl5 {
  private final DidomiModule2 module;

  private final xl5 apiEventsRepositoryProvider;

  private final xl5 configLoaderProvider;

  private final xl5 dcsRepositoryProvider;

  private final xl5 eventManagerProvider;

  private final xl5 consentResetHandlerProvider;

  private final xl5 gppRepositoryProvider;

  private final xl5 cmpPreferencesWriterProvider;

  private final xl5 consentStatusResolverProvider;

  private final xl5 consentTokenManagerProvider;

  private final xl5 userStatusRepositoryProvider;

  private final xl5 vendorPurposeManagerProvider;

  private final xl5 translationManagerProvider;

  private final xl5 preferencesProvider;

  private final xl5 dispatcherProvider;

  /**
   * The module is the one argument that is not an xl5. The fourteen providers after it share that
   * type, so the constructor, create and provide must keep one order. A swap still compiles and
   * surfaces no earlier than a ClassCastException in get().
   */
  private ConsentRepositoryFactory(DidomiModule2 module, xl5 apiEventsRepositoryProvider,
      xl5 configLoaderProvider, xl5 dcsRepositoryProvider, xl5 eventManagerProvider,
      xl5 consentResetHandlerProvider, xl5 gppRepositoryProvider,
      xl5 cmpPreferencesWriterProvider, xl5 consentStatusResolverProvider,
      xl5 consentTokenManagerProvider, xl5 userStatusRepositoryProvider,
      xl5 vendorPurposeManagerProvider, xl5 translationManagerProvider, xl5 preferencesProvider,
      xl5 dispatcherProvider) {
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
    // All fourteen providers are resolved left to right on every call, ending with the o71
    // dispatcher, before the module is asked. If a provider throws, provideConsentRepository never
    // runs.
    return provide(module, (ApiEventsRepository) apiEventsRepositoryProvider.get(), (ConfigLoader) configLoaderProvider.get(), (DcsRepository) dcsRepositoryProvider.get(), (EventManager) eventManagerProvider.get(), (ConsentResetHandler) consentResetHandlerProvider.get(), (GppRepository) gppRepositoryProvider.get(), (CmpPreferencesWriter) cmpPreferencesWriterProvider.get(), (ConsentStatusResolver) consentStatusResolverProvider.get(), (ConsentTokenManager) consentTokenManagerProvider.get(), (UserStatusRepository) userStatusRepositoryProvider.get(), (VendorPurposeManager) vendorPurposeManagerProvider.get(), (TranslationManager) translationManagerProvider.get(), (SharedPreferences) preferencesProvider.get(), (o71) dispatcherProvider.get());
  }

  public static ConsentRepositoryFactory create(DidomiModule2 module,
      xl5 apiEventsRepositoryProvider, xl5 configLoaderProvider, xl5 dcsRepositoryProvider,
      xl5 eventManagerProvider, xl5 consentResetHandlerProvider, xl5 gppRepositoryProvider,
      xl5 cmpPreferencesWriterProvider, xl5 consentStatusResolverProvider,
      xl5 consentTokenManagerProvider, xl5 userStatusRepositoryProvider,
      xl5 vendorPurposeManagerProvider, xl5 translationManagerProvider, xl5 preferencesProvider,
      xl5 dispatcherProvider) {
    return new ConsentRepositoryFactory(module, apiEventsRepositoryProvider, configLoaderProvider, dcsRepositoryProvider, eventManagerProvider, consentResetHandlerProvider, gppRepositoryProvider, cmpPreferencesWriterProvider, consentStatusResolverProvider, consentTokenManagerProvider, userStatusRepositoryProvider, vendorPurposeManagerProvider, translationManagerProvider, preferencesProvider, dispatcherProvider);
  }

  /**
   * Takes the module and ready dependencies, and the arguments reach provideConsentRepository in
   * the order received. The result passes through a90.r before it is returned.
   */
  public static ConsentRepository provide(DidomiModule2 instance,
      ApiEventsRepository apiEventsRepository, ConfigLoader configLoader,
      DcsRepository dcsRepository, EventManager eventManager,
      ConsentResetHandler consentResetHandler, GppRepository gppRepository,
      CmpPreferencesWriter cmpPreferencesWriter, ConsentStatusResolver consentStatusResolver,
      ConsentTokenManager consentTokenManager, UserStatusRepository userStatusRepository,
      VendorPurposeManager vendorPurposeManager, TranslationManager translationManager,
      SharedPreferences preferences, o71 dispatcher) {
    ConsentRepository consentRepository = instance.provideConsentRepository(apiEventsRepository, configLoader, dcsRepository, eventManager, consentResetHandler, gppRepository, cmpPreferencesWriter, consentStatusResolver, consentTokenManager, userStatusRepository, vendorPurposeManager, translationManager, preferences, dispatcher);
    a90.r(consentRepository);
    return consentRepository;
  }
}
