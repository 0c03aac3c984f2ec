/*
 * Builds SyncManager objects for injection: create captures twelve providers, get resolves them
 * and passes the values to provide, and provide calls the SyncManager constructor with the same
 * twelve arguments in the same order. Nothing is cached here, so how long each dependency lives is
 * decided by the provider that supplies it.
 */
package io.didomi.sdk;

import io.didomi.sdk.apiEvents.ApiEventsRepository;

import kotlinx.coroutines.CoroutineDispatcher;
import javax.inject.Provider;

/**
 * Each get() ends in new SyncManager, so repeated calls return distinct instances; a caller that
 * needs one shared manager has to keep the first result itself.
 */
public final class SyncManagerFactory implements Provider {
  private final Provider configLoaderProvider;

  private final Provider consentRepositoryProvider;

  private final Provider dcsRepositoryProvider;

  private final Provider organizationUserRepositoryProvider;

  private final Provider syncRepositoryProvider;

  private final Provider consentTokenManagerProvider;

  private final Provider userAgentRepositoryProvider;

  private final Provider userRepositoryProvider;

  private final Provider contextHelperProvider;

  private final Provider eventManagerProvider;

  private final Provider apiEventsRepositoryProvider;

  private final Provider dispatcherProvider;

  /**
   * The constructor, create and provide must list the providers in the same order. All of them
   * share the type Provider, so a swap still compiles. It surfaces no earlier than a ClassCastException
   * in get().
   */
  private SyncManagerFactory(Provider configLoaderProvider, Provider consentRepositoryProvider,
      Provider dcsRepositoryProvider, Provider organizationUserRepositoryProvider,
      Provider syncRepositoryProvider, Provider consentTokenManagerProvider,
      Provider userAgentRepositoryProvider, Provider userRepositoryProvider, Provider contextHelperProvider,
      Provider eventManagerProvider, Provider apiEventsRepositoryProvider, Provider dispatcherProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.dcsRepositoryProvider = dcsRepositoryProvider;
    this.organizationUserRepositoryProvider = organizationUserRepositoryProvider;
    this.syncRepositoryProvider = syncRepositoryProvider;
    this.consentTokenManagerProvider = consentTokenManagerProvider;
    this.userAgentRepositoryProvider = userAgentRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.apiEventsRepositoryProvider = apiEventsRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public SyncManager get() {
    // Resolution runs in argument order, from configLoaderProvider to dispatcherProvider, on every
    // call. A provider that throws stops the chain, so later providers are not asked and no
    // SyncManager is built. organizationUserRepositoryProvider has to yield a UserState,
    // userAgentRepositoryProvider a UserAgent and userRepositoryProvider a UserIdStore; any other
    // type fails at its cast.
    return provide((ConfigLoader) configLoaderProvider.get(), (ConsentRepository) consentRepositoryProvider.get(), (DcsRepository) dcsRepositoryProvider.get(), (UserState) organizationUserRepositoryProvider.get(), (SyncRepository) syncRepositoryProvider.get(), (TokenRepository) consentTokenManagerProvider.get(), (UserAgent) userAgentRepositoryProvider.get(), (UserIdStore) userRepositoryProvider.get(), (SdkEnvironment) contextHelperProvider.get(), (EventManager) eventManagerProvider.get(), (ApiEventsRepository) apiEventsRepositoryProvider.get(), (CoroutineDispatcher) dispatcherProvider.get());
  }

  /**
   * Because the constructor is private, create is the only way to obtain a factory; it resolves
   * nothing, so a misconfigured provider shows up only at the first get().
   */
  public static SyncManagerFactory create(Provider configLoaderProvider,
      Provider consentRepositoryProvider, Provider dcsRepositoryProvider,
      Provider organizationUserRepositoryProvider, Provider syncRepositoryProvider,
      Provider consentTokenManagerProvider, Provider userAgentRepositoryProvider,
      Provider userRepositoryProvider, Provider contextHelperProvider, Provider eventManagerProvider,
      Provider apiEventsRepositoryProvider, Provider dispatcherProvider) {
    return new SyncManagerFactory(configLoaderProvider, consentRepositoryProvider, dcsRepositoryProvider, organizationUserRepositoryProvider, syncRepositoryProvider, consentTokenManagerProvider, userAgentRepositoryProvider, userRepositoryProvider, contextHelperProvider, eventManagerProvider, apiEventsRepositoryProvider, dispatcherProvider);
  }

  /**
   * Callers that already hold resolved dependencies can call provide directly and skip the
   * providers; no argument is checked for null before the SyncManager constructor runs.
   */
  public static SyncManager provide(ConfigLoader configLoader, ConsentRepository consentRepository,
      DcsRepository dcsRepository, UserState organizationUserRepository,
      SyncRepository syncRepository, TokenRepository consentTokenManager,
      UserAgent userAgentRepository, UserIdStore userRepository,
      SdkEnvironment contextHelper, EventManager eventManager,
      ApiEventsRepository apiEventsRepository, CoroutineDispatcher dispatcher) {
    return new SyncManager(configLoader, consentRepository, dcsRepository, organizationUserRepository, syncRepository, consentTokenManager, userAgentRepository, userRepository, contextHelper, eventManager, apiEventsRepository, dispatcher);
  }
}
