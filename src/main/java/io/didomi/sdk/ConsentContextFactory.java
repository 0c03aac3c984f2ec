package io.didomi.sdk;

import android.content.Context;

import unnamed.a90;
import unnamed.xl5;
import unnamed.xr3;

/**
 * Supplies xr3 from the module's context component; takes the same inputs as ConsentUiFactory but
 * calls createContextComponent instead of createConsentComponent.
 */
public final class ConsentContextFactory implements xl5<xr3> {
  private final ComponentFactory module;

  private final xl5<Context> contextProvider;

  private final xl5<ConfigLoader> configProvider;

  private final xl5<EventManager> eventProvider;

  private final xl5<SdkReflectionLoader> sessionProvider;

  private ConsentContextFactory(ComponentFactory module, xl5<Context> contextProvider,
      xl5<ConfigLoader> configProvider, xl5<EventManager> eventProvider,
      xl5<SdkReflectionLoader> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.eventProvider = eventProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Each call resolves all four providers anew, Context first, matching the parameter order of
   * provideConsentRepository; no result is cached here.
   */
  @Override
  public xr3 get() {
    return provideConsentRepository(module, contextProvider.get(), configProvider.get(), eventProvider.get(), sessionProvider.get());
  }

  public static ConsentContextFactory create(ComponentFactory module,
      xl5<Context> contextProvider, xl5<ConfigLoader> configProvider,
      xl5<EventManager> eventProvider, xl5<SdkReflectionLoader> sessionProvider) {
    return new ConsentContextFactory(module, contextProvider, configProvider, eventProvider, sessionProvider);
  }

  public static xr3 provideConsentRepository(ComponentFactory module, Context context,
      ConfigLoader config, EventManager event, SdkReflectionLoader session) {
    xr3 component = module.createContextComponent(context, config, event, session);
    a90.r(component);
    return component;
  }
}
