/*
 * Supplies UserStatusRepository objects for injection: create stores ten providers, get resolves
 * all of them on each call and passes the values to provide, which builds a new
 * UserStatusRepository. No state is held besides the providers, so whether dependencies are shared
 * depends on what each provider returns.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

import javax.inject.Provider;

/**
 * Each call to get() returns a new repository, since provide always constructs one with new.
 */
public final class UserStatusRepositoryFactory implements Provider {
  private final Provider configLoaderProvider;

  private final Provider additionalConsentRepositoryProvider;

  private final Provider dcsRepositoryProvider;

  private final Provider gppRepositoryProvider;

  private final Provider cmpPreferencesWriterProvider;

  private final Provider consentStatusResolverProvider;

  private final Provider consentTokenManagerProvider;

  private final Provider userRepositoryProvider;

  private final Provider vendorPurposeManagerProvider;

  private final Provider preferencesProvider;

  /**
   * The ten providers share the type Provider, so the constructor, create and provide must keep one
   * order. A swap compiles and is caught no earlier than a ClassCastException in get().
   */
  private UserStatusRepositoryFactory(Provider configLoaderProvider,
      Provider additionalConsentRepositoryProvider, Provider dcsRepositoryProvider,
      Provider gppRepositoryProvider, Provider cmpPreferencesWriterProvider,
      Provider consentStatusResolverProvider, Provider consentTokenManagerProvider,
      Provider userRepositoryProvider, Provider vendorPurposeManagerProvider, Provider preferencesProvider) {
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
    // All ten providers are asked on every call, in argument order from configLoaderProvider to
    // preferencesProvider, so any work they do happens each time. If one throws, later providers
    // are skipped and no repository is built. additionalConsentRepositoryProvider has to yield a
    // GoogleAdditionalConsentStore and userRepositoryProvider a UserIdStore, otherwise the cast
    // fails.
    return provide((ConfigLoader) configLoaderProvider.get(), (GoogleAdditionalConsentStore) additionalConsentRepositoryProvider.get(), (DcsRepository) dcsRepositoryProvider.get(), (GppRepository) gppRepositoryProvider.get(), (CmpPreferencesWriter) cmpPreferencesWriterProvider.get(), (ConsentStatusResolver) consentStatusResolverProvider.get(), (TokenRepository) consentTokenManagerProvider.get(), (UserIdStore) userRepositoryProvider.get(), (VendorPurposeManager) vendorPurposeManagerProvider.get(), (SharedPreferences) preferencesProvider.get());
  }

  /**
   * With the constructor private, create is the only way to build the factory; none of the
   * providers is resolved here, so a faulty one surfaces at the first get().
   */
  public static UserStatusRepositoryFactory create(Provider configLoaderProvider,
      Provider additionalConsentRepositoryProvider, Provider dcsRepositoryProvider,
      Provider gppRepositoryProvider, Provider cmpPreferencesWriterProvider,
      Provider consentStatusResolverProvider, Provider consentTokenManagerProvider,
      Provider userRepositoryProvider, Provider vendorPurposeManagerProvider, Provider preferencesProvider) {
    return new UserStatusRepositoryFactory(configLoaderProvider, additionalConsentRepositoryProvider, dcsRepositoryProvider, gppRepositoryProvider, cmpPreferencesWriterProvider, consentStatusResolverProvider, consentTokenManagerProvider, userRepositoryProvider, vendorPurposeManagerProvider, preferencesProvider);
  }

  /**
   * provide can be called directly with already resolved objects; it checks none of them for null
   * and builds the repository with new on each call.
   */
  public static UserStatusRepository provide(ConfigLoader configLoader,
      GoogleAdditionalConsentStore additionalConsentRepository, DcsRepository dcsRepository,
      GppRepository gppRepository, CmpPreferencesWriter cmpPreferencesWriter,
      ConsentStatusResolver consentStatusResolver, TokenRepository consentTokenManager,
      UserIdStore userRepository, VendorPurposeManager vendorPurposeManager,
      SharedPreferences preferences) {
    return new UserStatusRepository(configLoader, cmpPreferencesWriter, consentStatusResolver, consentTokenManager, userRepository, vendorPurposeManager, preferences);
  }
}
