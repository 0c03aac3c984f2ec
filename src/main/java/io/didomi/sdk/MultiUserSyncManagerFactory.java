/*
 * Builds a MultiUserSyncManager from fourteen injected providers through the javax.inject Provider
 * interface. create stores the providers through the private constructor. Each get() then resolves
 * all fourteen, casts them and hands them to newInstance, which calls the MultiUserSyncManager
 * constructor. So every get() returns a new manager and makes a fresh get() call on every
 * dependency provider, and nothing is cached between calls.
 */
package io.didomi.sdk;

import android.content.SharedPreferences;

import kotlinx.coroutines.CoroutineDispatcher;
import javax.inject.Provider;

public final class MultiUserSyncManagerFactory implements Provider {
  /**
   * Fields are declared alphabetically, but the constructor and create take them in a different
   * order; only the parameter order decides the wiring.
   */
  private final Provider batchSyncProvider;
  /**
   * Despite its name, this provider must yield a ConfigLoader, since get() casts its result to
   * that type.
   */
  private final Provider configRepositoryProvider;
  private final Provider consentRepositoryProvider;
  /**
   * Must yield a TokenRepository; newInstance names that argument consentTokenManager.
   */
  private final Provider consentTokenRepositoryProvider;
  private final Provider dcsRepositoryProvider;
  /**
   * Both dispatcher providers yield a CoroutineDispatcher; ioDispatcherProvider feeds the last
   * newInstance argument and mainDispatcherProvider the one before it.
   */
  private final Provider ioDispatcherProvider;
  private final Provider mainDispatcherProvider;
  /**
   * Must yield android SharedPreferences, which is passed to the manager as its twelfth argument.
   */
  private final Provider preferencesProvider;
  private final Provider sdkEnvironmentProvider;
  private final Provider userAgentProvider;
  private final Provider userIdStoreProvider;
  private final Provider userPreferencesManagerProvider;
  private final Provider userStateProvider;
  private final Provider userStatusRepositoryProvider;

  /**
   * Only assigns fields; no provider is called and nothing is checked for null, so a null provider
   * surfaces later as a NullPointerException inside get().
   */
  private MultiUserSyncManagerFactory(Provider configRepositoryProvider, Provider userStateProvider, Provider consentRepositoryProvider, Provider consentTokenRepositoryProvider, Provider sdkEnvironmentProvider, Provider userStatusRepositoryProvider, Provider userAgentProvider, Provider userIdStoreProvider, Provider batchSyncProvider, Provider dcsRepositoryProvider, Provider userPreferencesManagerProvider, Provider preferencesProvider, Provider mainDispatcherProvider, Provider ioDispatcherProvider) {
    this.configRepositoryProvider = configRepositoryProvider;
    this.userStateProvider = userStateProvider;
    this.consentRepositoryProvider = consentRepositoryProvider;
    this.consentTokenRepositoryProvider = consentTokenRepositoryProvider;
    this.sdkEnvironmentProvider = sdkEnvironmentProvider;
    this.userStatusRepositoryProvider = userStatusRepositoryProvider;
    this.userAgentProvider = userAgentProvider;
    this.userIdStoreProvider = userIdStoreProvider;
    this.batchSyncProvider = batchSyncProvider;
    this.dcsRepositoryProvider = dcsRepositoryProvider;
    this.userPreferencesManagerProvider = userPreferencesManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public MultiUserSyncManager get() {
    // Every provider is resolved on each call, and its result is cast to the type newInstance
    // expects. A provider returning another type fails here with ClassCastException. Argument
    // order must match newInstance exactly: the two CoroutineDispatcher dispatchers share a type, so swapping them
    // would still compile.
    return newInstance((ConfigLoader) this.configRepositoryProvider.get(), (UserState) this.userStateProvider.get(), (ConsentRepository) this.consentRepositoryProvider.get(), (TokenRepository) this.consentTokenRepositoryProvider.get(), (SdkEnvironment) this.sdkEnvironmentProvider.get(), (UserStatusRepository) this.userStatusRepositoryProvider.get(), (UserAgent) this.userAgentProvider.get(), (UserIdStore) this.userIdStoreProvider.get(), (BatchSyncService) this.batchSyncProvider.get(), (DcsRepository) this.dcsRepositoryProvider.get(), (UserPreferencesManager) this.userPreferencesManagerProvider.get(), (SharedPreferences) this.preferencesProvider.get(), (CoroutineDispatcher) this.mainDispatcherProvider.get(), (CoroutineDispatcher) this.ioDispatcherProvider.get());
  }

  /**
   * Parameter order must match the private constructor. All arguments share the Provider type, so a
   * swapped pair compiles silently.
   */
  public static MultiUserSyncManagerFactory create(Provider configRepositoryProvider, Provider userStateProvider, Provider consentRepositoryProvider, Provider consentTokenRepositoryProvider, Provider sdkEnvironmentProvider, Provider userStatusRepositoryProvider, Provider userAgentProvider, Provider userIdStoreProvider, Provider batchSyncProvider, Provider dcsRepositoryProvider, Provider userPreferencesManagerProvider, Provider preferencesProvider, Provider mainDispatcherProvider, Provider ioDispatcherProvider) {
    // create does no work beyond construction, so a factory can be built before any of its
    // dependencies can be resolved.
    return new MultiUserSyncManagerFactory(configRepositoryProvider, userStateProvider, consentRepositoryProvider, consentTokenRepositoryProvider, sdkEnvironmentProvider, userStatusRepositoryProvider, userAgentProvider, userIdStoreProvider, batchSyncProvider, dcsRepositoryProvider, userPreferencesManagerProvider, preferencesProvider, mainDispatcherProvider, ioDispatcherProvider);
  }

  /**
   * Takes already resolved dependencies and passes them unchanged, in the same order, to the
   * MultiUserSyncManager constructor; it never caches, so two calls give two managers.
   */
  public static MultiUserSyncManager newInstance(ConfigLoader configLoader, UserState userState, ConsentRepository consentRepository, TokenRepository consentTokenManager, SdkEnvironment sdkEnvironment, UserStatusRepository userStatusRepository, UserAgent userAgent, UserIdStore userIdStore, BatchSyncService batchSyncService, DcsRepository dcsRepository, UserPreferencesManager userPreferencesManager, SharedPreferences sharedPreferences, CoroutineDispatcher mainDispatcher, CoroutineDispatcher ioDispatcher) {
    return new MultiUserSyncManager(configLoader, userState, consentRepository, consentTokenManager, sdkEnvironment, userStatusRepository, userAgent, userIdStore, batchSyncService, dcsRepository, userPreferencesManager, sharedPreferences, mainDispatcher, ioDispatcher);
  }
}
