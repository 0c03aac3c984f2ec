/*
 * Supplies a Lazy by resolving Context, ConfigLoader, EventManager and SdkReflectionLoader from
 * providers and passing them to the module's createConsentComponent. create captures the module
 * and the four providers, and get resolves them on every call. The static provideConsentUi makes
 * the module call and fails on a null result, so it can also be used without a factory instance.
 */
package io.didomi.sdk;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.Lazy;

/**
 * Supplies Lazy via the module's consent component; its inputs match ConsentContextFactory, but it
 * calls createConsentComponent, so swapping the two changes which module method runs.
 */
public final class ConsentUiFactory implements Provider<Lazy> {
  /**
   * Kept as a plain reference, so every get call goes to the same module object.
   */
  private final ComponentFactory module;

  private final Provider<Context> contextProvider;

  private final Provider<ConfigLoader> configProvider;

  private final Provider<EventManager> eventProvider;

  private final Provider<SdkReflectionLoader> sessionProvider;

  private ConsentUiFactory(ComponentFactory module, Provider<Context> contextProvider,
      Provider<ConfigLoader> configProvider, Provider<EventManager> eventProvider,
      Provider<SdkReflectionLoader> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.eventProvider = eventProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Arguments are evaluated left to right, so the context provider is asked first and the session
   * provider last.
   */
  @Override
  public Lazy get() {
    return provideConsentUi(module, contextProvider.get(), configProvider.get(), eventProvider.get(), sessionProvider.get());
  }

  public static ConsentUiFactory create(ComponentFactory module,
      Provider<Context> contextProvider, Provider<ConfigLoader> configProvider,
      Provider<EventManager> eventProvider, Provider<SdkReflectionLoader> sessionProvider) {
    return new ConsentUiFactory(module, contextProvider, configProvider, eventProvider, sessionProvider);
  }

  public static Lazy provideConsentUi(ComponentFactory module, Context context,
      ConfigLoader config, EventManager event, SdkReflectionLoader session) {
    Lazy component = module.createConsentComponent(context, config, event, session);
    // Throws NullPointerException when createConsentComponent returns null instead of passing null
    // to the caller.
    Preconditions.checkNotNullFromProvides(component);
    return component;
  }
}
