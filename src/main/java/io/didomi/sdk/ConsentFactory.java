package io.didomi.sdk;

import android.content.Context;

import unnamed.a90;
import unnamed.xl5;
import unnamed.xr3;

/**
 * Provider of the xr3 instance, built by ComponentFactory.createStorageComponent. The four
 * providers are resolved again on every get() call.
 */
public final class ConsentFactory implements xl5 {
  private final ComponentFactory componentFactory;
  private final xl5 contextProvider;
  private final xl5 configLoaderProvider;
  private final xl5 eventManagerProvider;
  private final xl5 sdkReflectionLoaderProvider;
  
  private ConsentFactory(ComponentFactory componentFactory, xl5 contextProvider,
      xl5 configLoaderProvider, xl5 eventManagerProvider,
      xl5 sdkReflectionLoaderProvider) {
    this.componentFactory = componentFactory;
    this.contextProvider = contextProvider;
    this.configLoaderProvider = configLoaderProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.sdkReflectionLoaderProvider = sdkReflectionLoaderProvider;
  }
  
  @Override
  public xr3 get() {
    // Java evaluates arguments left to right, so the providers are queried in this order: context,
    // config loader, event manager, reflection loader. A wrong type from any of them throws
    // ClassCastException.
    return provideInstance(componentFactory, (Context) contextProvider.get(), (ConfigLoader) configLoaderProvider.get(), (EventManager) eventManagerProvider.get(), (SdkReflectionLoader) sdkReflectionLoaderProvider.get());
  }
  
  public static ConsentFactory create(ComponentFactory componentFactory,
      xl5 contextProvider, xl5 configLoaderProvider,
      xl5 eventManagerProvider,
      xl5 sdkReflectionLoaderProvider) {
    return new ConsentFactory(componentFactory, contextProvider, configLoaderProvider, eventManagerProvider, sdkReflectionLoaderProvider);
  }
  
  /**
   * Static, so callers already holding the four values can build the instance directly.
   */
  public static xr3 provideInstance(ComponentFactory componentFactory, Context context,
      ConfigLoader configLoader, EventManager eventManager,
      SdkReflectionLoader sdkReflectionLoader) {
    xr3 instance = componentFactory.createStorageComponent(context, configLoader, eventManager, sdkReflectionLoader);
    a90.r(instance);
    return instance;
  }
}
