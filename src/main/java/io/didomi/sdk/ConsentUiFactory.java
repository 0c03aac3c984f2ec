package io.didomi.sdk;

import android.content.Context;

import unnamed.a90;
import unnamed.xl5;
import unnamed.xr3;

/**
 * Supplies xr3 via the module's consent component; its inputs match ConsentContextFactory, but it
 * calls createConsentComponent, so swapping the two changes which module method runs.
 */
public final class ConsentUiFactory implements xl5<xr3> {
  private final ComponentFactory module;

  private final xl5<Context> contextProvider;

  private final xl5<ConfigLoader> configProvider;

  private final xl5<EventManager> eventProvider;

  private final xl5<SdkReflectionLoader> sessionProvider;

  private ConsentUiFactory(ComponentFactory module, xl5<Context> contextProvider,
      xl5<ConfigLoader> configProvider, xl5<EventManager> eventProvider,
      xl5<SdkReflectionLoader> sessionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.eventProvider = eventProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Resolves all four providers anew on every call, Context first, in the order provideConsentUi
   * expects.
   */
  @Override
  public xr3 get() {
    return provideConsentUi(module, contextProvider.get(), configProvider.get(), eventProvider.get(), sessionProvider.get());
  }

  public static ConsentUiFactory create(ComponentFactory module,
      xl5<Context> contextProvider, xl5<ConfigLoader> configProvider,
      xl5<EventManager> eventProvider, xl5<SdkReflectionLoader> sessionProvider) {
    return new ConsentUiFactory(module, contextProvider, configProvider, eventProvider, sessionProvider);
  }

  public static xr3 provideConsentUi(ComponentFactory module, Context context,
      ConfigLoader config, EventManager event, SdkReflectionLoader session) {
    xr3 component = module.createConsentComponent(context, config, event, session);
    a90.r(component);
    return component;
  }
}
