/*
 * Produces a Lazy by handing a ConfigLoader, EventManager and SdkReflectionLoader from three
 * providers to the module's createConfigurationComponent. create captures the module and the
 * providers, get resolves the providers on each call, and provideConsentRepository performs the
 * module call and the null check.
 */
package io.didomi.sdk;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.Lazy;

/**
 * Supplies Lazy from the module's configuration component, built from config, event and session
 * only; unlike the two sibling factories for Lazy, no Context is passed.
 */
public final class ConsentProviderFactory implements Provider<Lazy> {
  /**
   * Shared module instance; createConfigurationComponent is the only method called on it.
   */
  private final ComponentFactory module;

  private final Provider<ConfigLoader> configProvider;

  private final Provider<EventManager> eventProvider;

  private final Provider<SdkReflectionLoader> sessionProvider;

  private ConsentProviderFactory(ComponentFactory module,
      Provider<ConfigLoader> configProvider, Provider<EventManager> eventProvider,
      Provider<SdkReflectionLoader> sessionProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.eventProvider = eventProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * The providers are resolved left to right on every call; the factory keeps no earlier result.
   */
  @Override
  public Lazy get() {
    return provideConsentRepository(module, configProvider.get(), eventProvider.get(), sessionProvider.get());
  }

  public static ConsentProviderFactory create(ComponentFactory module,
      Provider<ConfigLoader> configProvider, Provider<EventManager> eventProvider,
      Provider<SdkReflectionLoader> sessionProvider) {
    return new ConsentProviderFactory(module, configProvider, eventProvider, sessionProvider);
  }

  public static Lazy provideConsentRepository(ComponentFactory module, ConfigLoader config,
      EventManager event, SdkReflectionLoader session) {
    Lazy component = module.createConfigurationComponent(config, event, session);
    // Throws NullPointerException if the module hands back null, so callers of get never receive
    // null.
    Preconditions.checkNotNullFromProvides(component);
    return component;
  }
}
