/*
 * Turns a ComponentFactory plus four providers into a Lazy. create captures them, and get resolves
 * Context, ConfigLoader, EventManager and SdkReflectionLoader left to right, in that order. It
 * passes them to provideConsentRepository, which asks the module for the component and rejects a
 * null result.
 */
package io.didomi.sdk;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.Lazy;

/**
 * Supplies Lazy from the module's context component; takes the same inputs as ConsentUiFactory but
 * calls createContextComponent instead of createConsentComponent.
 */
public final class ConsentContextFactory implements Provider<Lazy> {
  /**
   * Held directly rather than through a Provider, so the same module instance serves every get
   * call.
   */
  private final ComponentFactory module;

  private final Provider<Context> contextProvider;

  private final Provider<ConfigLoader> configProvider;

  private final Provider<EventManager> eventProvider;

  private final Provider<SdkReflectionLoader> sessionProvider;

  private ConsentContextFactory(ComponentFactory module, Provider<Context> contextProvider,
      Provider<ConfigLoader> configProvider, Provider<EventManager> eventProvider,
      Provider<SdkReflectionLoader> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.eventProvider = eventProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Each call resolves all four providers anew before delegating, so a provider that returns new
   * objects yields new inputs every time.
   */
  @Override
  public Lazy get() {
    return provideConsentRepository(module, contextProvider.get(), configProvider.get(), eventProvider.get(), sessionProvider.get());
  }

  public static ConsentContextFactory create(ComponentFactory module,
      Provider<Context> contextProvider, Provider<ConfigLoader> configProvider,
      Provider<EventManager> eventProvider, Provider<SdkReflectionLoader> sessionProvider) {
    return new ConsentContextFactory(module, contextProvider, configProvider, eventProvider, sessionProvider);
  }

  public static Lazy provideConsentRepository(ComponentFactory module, Context context,
      ConfigLoader config, EventManager event, SdkReflectionLoader session) {
    Lazy component = module.createContextComponent(context, config, event, session);
    // A null from the module ends in a NullPointerException here, so get never returns null.
    Preconditions.checkNotNullFromProvides(component);
    return component;
  }
}
