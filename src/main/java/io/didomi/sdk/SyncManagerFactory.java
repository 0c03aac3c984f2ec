package io.didomi.sdk;

import io.didomi.sdk.apiEvents.ApiEventsRepository;

import unnamed.o71;
import unnamed.xl5;

/**
 * Builds a new SyncManager on every get() from twelve providers. create only stores them, so
 * nothing is resolved until get() runs.
 */
public final class SyncManagerFactory implements xl5 {
  private final xl5 configLoaderProvider;

  private final xl5 consentRepositoryProvider;

  private final xl5 dcsRepositoryProvider;

  private final xl5 organizationUserRepositoryProvider;

  private final xl5 syncRepositoryProvider;

  private final xl5 consentTokenManagerProvider;

  private final xl5 userAgentRepositoryProvider;

  private final xl5 userRepositoryProvider;

  private final xl5 contextHelperProvider;

  private final xl5 eventManagerProvider;

  private final xl5 apiEventsRepositoryProvider;

  private final xl5 dispatcherProvider;

  /**
   * The constructor, create and provide must list the providers in the same order. All of them
   * share the type xl5, so a swap still compiles. It surfaces no earlier than a ClassCastException
   * in get().
   */
  private SyncManagerFactory(xl5 configLoaderProvider, xl5 consentRepositoryProvider,
      xl5 dcsRepositoryProvider, xl5 organizationUserRepositoryProvider,
      xl5 syncRepositoryProvider, xl5 consentTokenManagerProvider,
      xl5 userAgentRepositoryProvider, xl5 userRepositoryProvider, xl5 contextHelperProvider,
      xl5 eventManagerProvider, xl5 apiEventsRepositoryProvider, xl5 dispatcherProvider) {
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
    // All twelve providers are resolved on each call, left to right, before SyncManager is
    // constructed. If one throws, the providers after it are never asked.
    return provide((ConfigLoader) configLoaderProvider.get(), (ConsentRepository) consentRepositoryProvider.get(), (DcsRepository) dcsRepositoryProvider.get(), (OrganizationUserRepository) organizationUserRepositoryProvider.get(), (SyncRepository) syncRepositoryProvider.get(), (ConsentTokenManager) consentTokenManagerProvider.get(), (UserAgentRepository) userAgentRepositoryProvider.get(), (UserRepository) userRepositoryProvider.get(), (ContextHelper) contextHelperProvider.get(), (EventManager) eventManagerProvider.get(), (ApiEventsRepository) apiEventsRepositoryProvider.get(), (o71) dispatcherProvider.get());
  }

  public static SyncManagerFactory create(xl5 configLoaderProvider,
      xl5 consentRepositoryProvider, xl5 dcsRepositoryProvider,
      xl5 organizationUserRepositoryProvider, xl5 syncRepositoryProvider,
      xl5 consentTokenManagerProvider, xl5 userAgentRepositoryProvider,
      xl5 userRepositoryProvider, xl5 contextHelperProvider, xl5 eventManagerProvider,
      xl5 apiEventsRepositoryProvider, xl5 dispatcherProvider) {
    return new SyncManagerFactory(configLoaderProvider, consentRepositoryProvider, dcsRepositoryProvider, organizationUserRepositoryProvider, syncRepositoryProvider, consentTokenManagerProvider, userAgentRepositoryProvider, userRepositoryProvider, contextHelperProvider, eventManagerProvider, apiEventsRepositoryProvider, dispatcherProvider);
  }

  /**
   * Takes ready dependencies and hands them to the SyncManager constructor in the order received,
   * with no provider lookups or casts.
   */
  public static SyncManager provide(ConfigLoader configLoader, ConsentRepository consentRepository,
      DcsRepository dcsRepository, OrganizationUserRepository organizationUserRepository,
      SyncRepository syncRepository, ConsentTokenManager consentTokenManager,
      UserAgentRepository userAgentRepository, UserRepository userRepository,
      ContextHelper contextHelper, EventManager eventManager,
      ApiEventsRepository apiEventsRepository, o71 dispatcher) {
    return new SyncManager(configLoader, consentRepository, dcsRepository, organizationUserRepository, syncRepository, consentTokenManager, userAgentRepository, userRepository, contextHelper, eventManager, apiEventsRepository, dispatcher);
  }
}
