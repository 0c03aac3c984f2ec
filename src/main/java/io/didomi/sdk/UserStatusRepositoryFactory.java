package io.didomi.sdk;

import android.content.SharedPreferences;

import unnamed.xl5;

/**
 * Builds a new UserStatusRepository on every get() from ten providers. create stores them without
 * resolving any.
 */
public final class UserStatusRepositoryFactory implements xl5 {
  private final xl5 configLoaderProvider;

  private final xl5 additionalConsentRepositoryProvider;

  private final xl5 dcsRepositoryProvider;

  private final xl5 gppRepositoryProvider;

  private final xl5 cmpPreferencesWriterProvider;

  private final xl5 consentStatusResolverProvider;

  private final xl5 consentTokenManagerProvider;

  private final xl5 userRepositoryProvider;

  private final xl5 vendorPurposeManagerProvider;

  private final xl5 preferencesProvider;

  /**
   * The ten providers share the type xl5, so the constructor, create and provide must keep one
   * order. A swap compiles and is caught no earlier than a ClassCastException in get().
   */
  private UserStatusRepositoryFactory(xl5 configLoaderProvider,
      xl5 additionalConsentRepositoryProvider, xl5 dcsRepositoryProvider,
      xl5 gppRepositoryProvider, xl5 cmpPreferencesWriterProvider,
      xl5 consentStatusResolverProvider, xl5 consentTokenManagerProvider,
      xl5 userRepositoryProvider, xl5 vendorPurposeManagerProvider, xl5 preferencesProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.additionalConsentRepositoryProvider = additionalConsentRepositoryProvider;
    this.dcsRepositoryProvider = dcsRepositoryProvider;
    this.gppRepositoryProvider = gppRepositoryProvider;
    this.cmpPreferencesWriterProvider = cmpPreferencesWriterProvider;
    this.consentStatusResolverProvider = consentStatusResolverProvider;
    this.consentTokenManagerProvider = consentTokenManagerProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.vendorPurposeManagerProvider = vendorPurposeManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public UserStatusRepository get() {
    // The providers are resolved left to right on each call, and preferencesProvider comes last.
    // It must yield an Android SharedPreferences, or the cast throws. If any provider throws, the
    // rest are never asked.
    return provide((ConfigLoader) configLoaderProvider.get(), (AdditionalConsentRepository) additionalConsentRepositoryProvider.get(), (DcsRepository) dcsRepositoryProvider.get(), (GppRepository) gppRepositoryProvider.get(), (CmpPreferencesWriter) cmpPreferencesWriterProvider.get(), (ConsentStatusResolver) consentStatusResolverProvider.get(), (ConsentTokenManager) consentTokenManagerProvider.get(), (UserRepository) userRepositoryProvider.get(), (VendorPurposeManager) vendorPurposeManagerProvider.get(), (SharedPreferences) preferencesProvider.get());
  }

  public static UserStatusRepositoryFactory create(xl5 configLoaderProvider,
      xl5 additionalConsentRepositoryProvider, xl5 dcsRepositoryProvider,
      xl5 gppRepositoryProvider, xl5 cmpPreferencesWriterProvider,
      xl5 consentStatusResolverProvider, xl5 consentTokenManagerProvider,
      xl5 userRepositoryProvider, xl5 vendorPurposeManagerProvider, xl5 preferencesProvider) {
    return new UserStatusRepositoryFactory(configLoaderProvider, additionalConsentRepositoryProvider, dcsRepositoryProvider, gppRepositoryProvider, cmpPreferencesWriterProvider, consentStatusResolverProvider, consentTokenManagerProvider, userRepositoryProvider, vendorPurposeManagerProvider, preferencesProvider);
  }

  /**
   * Takes ready dependencies and passes them to the constructor in the same order, with no
   * provider lookups or casts.
   */
  public static UserStatusRepository provide(ConfigLoader configLoader,
      AdditionalConsentRepository additionalConsentRepository, DcsRepository dcsRepository,
      GppRepository gppRepository, CmpPreferencesWriter cmpPreferencesWriter,
      ConsentStatusResolver consentStatusResolver, ConsentTokenManager consentTokenManager,
      UserRepository userRepository, VendorPurposeManager vendorPurposeManager,
      SharedPreferences preferences) {
    return new UserStatusRepository(configLoader, additionalConsentRepository, dcsRepository, gppRepository, cmpPreferencesWriter, consentStatusResolver, consentTokenManager, userRepository, vendorPurposeManager, preferences);
  }
}
