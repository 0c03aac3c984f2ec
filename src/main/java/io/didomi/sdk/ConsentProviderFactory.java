package io.didomi.sdk;

import unnamed.a90;
import unnamed.xl5;
import unnamed.xr3;

/**
 * Supplies xr3 from the module's configuration component, built from config, event and session
 * only; unlike the two sibling factories for xr3, no Context is passed.
 */
public final class ConsentProviderFactory implements xl5<xr3> {
  private final ComponentFactory module;

  private final xl5<ConfigLoader> configProvider;

  private final xl5<EventManager> eventProvider;

  private final xl5<SdkReflectionLoader> sessionProvider;

  private ConsentProviderFactory(ComponentFactory module,
      xl5<ConfigLoader> configProvider, xl5<EventManager> eventProvider,
      xl5<SdkReflectionLoader> sessionProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.eventProvider = eventProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Resolves all three dependencies again on every call, left to right, then delegates to the
   * static provider.
   */
  @Override
  public xr3 get() {
    return provideConsentRepository(module, configProvider.get(), eventProvider.get(), sessionProvider.get());
  }

  public static ConsentProviderFactory create(ComponentFactory module,
      xl5<ConfigLoader> configProvider, xl5<EventManager> eventProvider,
      xl5<SdkReflectionLoader> sessionProvider) {
    return new ConsentProviderFactory(module, configProvider, eventProvider, sessionProvider);
  }

  public static xr3 provideConsentRepository(ComponentFactory module, ConfigLoader config,
      EventManager event, SdkReflectionLoader session) {
    xr3 component = module.createConfigurationComponent(config, event, session);
    a90.r(component);
    return component;
  }
}
