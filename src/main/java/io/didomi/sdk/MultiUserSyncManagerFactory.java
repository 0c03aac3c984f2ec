package io.didomi.sdk;

import android.content.SharedPreferences;

import unnamed.o71;
import unnamed.xl5;

/**
 * Builds a MultiUserSyncManager from fourteen providers. Nothing is cached, so every get()
 * constructs a separate manager.
 */
public final class MultiUserSyncManagerFactory implements xl5 {
  private final xl5 batchSyncProvider;
  private final xl5 configRepositoryProvider;
  private final xl5 consentRepositoryProvider;
  private final xl5 consentTokenRepositoryProvider;
  private final xl5 dcsRepositoryProvider;
  private final xl5 defaultDispatcherProvider;
  private final xl5 ioDispatcherProvider;
  private final xl5 preferencesProvider;
  private final xl5 sdkEnvironmentProvider;
  private final xl5 userAgentProvider;
  private final xl5 userIdStoreProvider;
  private final xl5 userPreferencesManagerProvider;
  private final xl5 userStateProvider;
  private final xl5 userStatusRepositoryProvider;

  /**
   * Private, so instances come only through create. Parameters arrive in a different order from
   * the field declarations, so each one is assigned by name.
   */
  private MultiUserSyncManagerFactory(xl5 configRepositoryProvider, xl5 userStateProvider, xl5 consentRepositoryProvider, xl5 consentTokenRepositoryProvider, xl5 sdkEnvironmentProvider, xl5 userStatusRepositoryProvider, xl5 userAgentProvider, xl5 userIdStoreProvider, xl5 batchSyncProvider, xl5 dcsRepositoryProvider, xl5 userPreferencesManagerProvider, xl5 preferencesProvider, xl5 ioDispatcherProvider, xl5 defaultDispatcherProvider) {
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
    this.ioDispatcherProvider = ioDispatcherProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public MultiUserSyncManager get() {
    // Every provider is resolved on each call, and its result is cast to the type newInstance
    // expects. A provider returning another type fails here with ClassCastException. Argument
    // order must match newInstance exactly: the two o71 dispatchers share a type, so swapping them
    // would still compile.
    return newInstance((ConfigLoader) this.configRepositoryProvider.get(), (UserState) this.userStateProvider.get(), (ConsentRepository) this.consentRepositoryProvider.get(), (ConsentTokenManager) this.consentTokenRepositoryProvider.get(), (SdkEnvironment) this.sdkEnvironmentProvider.get(), (UserStatusRepository) this.userStatusRepositoryProvider.get(), (UserAgent) this.userAgentProvider.get(), (UserIdStore) this.userIdStoreProvider.get(), (BatchSyncService) this.batchSyncProvider.get(), (DcsRepository) this.dcsRepositoryProvider.get(), (UserPreferencesManager) this.userPreferencesManagerProvider.get(), (SharedPreferences) this.preferencesProvider.get(), (o71) this.ioDispatcherProvider.get(), (o71) this.defaultDispatcherProvider.get());
  }

  /**
   * Parameter order must match the private constructor. All arguments share the xl5 type, so a
   * swapped pair compiles silently.
   */
  public static MultiUserSyncManagerFactory create(xl5 configRepositoryProvider, xl5 userStateProvider, xl5 consentRepositoryProvider, xl5 consentTokenRepositoryProvider, xl5 sdkEnvironmentProvider, xl5 userStatusRepositoryProvider, xl5 userAgentProvider, xl5 userIdStoreProvider, xl5 batchSyncProvider, xl5 dcsRepositoryProvider, xl5 userPreferencesManagerProvider, xl5 preferencesProvider, xl5 ioDispatcherProvider, xl5 defaultDispatcherProvider) {
    return new MultiUserSyncManagerFactory(configRepositoryProvider, userStateProvider, consentRepositoryProvider, consentTokenRepositoryProvider, sdkEnvironmentProvider, userStatusRepositoryProvider, userAgentProvider, userIdStoreProvider, batchSyncProvider, dcsRepositoryProvider, userPreferencesManagerProvider, preferencesProvider, ioDispatcherProvider, defaultDispatcherProvider);
  }

  /**
   * Passes every argument straight through with no null checks, so a null reaches the
   * MultiUserSyncManager constructor as is.
   */
  public static MultiUserSyncManager newInstance(ConfigLoader configLoader, UserState userState, ConsentRepository consentRepository, ConsentTokenManager consentTokenManager, SdkEnvironment sdkEnvironment, UserStatusRepository userStatusRepository, UserAgent userAgent, UserIdStore userIdStore, BatchSyncService batchSyncService, DcsRepository dcsRepository, UserPreferencesManager userPreferencesManager, SharedPreferences sharedPreferences, o71 ioDispatcher, o71 defaultDispatcher) {
    return new MultiUserSyncManager(configLoader, userState, consentRepository, consentTokenManager, sdkEnvironment, userStatusRepository, userAgent, userIdStore, batchSyncService, dcsRepository, userPreferencesManager, sharedPreferences, ioDispatcher, defaultDispatcher);
  }
}
