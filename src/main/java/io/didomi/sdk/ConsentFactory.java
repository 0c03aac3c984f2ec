/*
 * Builds the Lazy storage component for dependency injection. get() reads a Context, ConfigLoader,
 * EventManager and SdkReflectionLoader from its providers. It passes them, with the held
 * ComponentFactory, to provideInstance, which delegates to createStorageComponent and rejects a
 * null result. The constructor is private, so instances come only from create().
 */
package io.didomi.sdk;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlin.Lazy;

/**
 * Provider of the Lazy instance, built by ComponentFactory.createStorageComponent. The four
 * providers are resolved again on every get() call.
 */
public final class ConsentFactory implements Provider {
  private final ComponentFactory componentFactory;
  private final Provider contextProvider;
  private final Provider configLoaderProvider;
  private final Provider eventManagerProvider;
  private final Provider sdkReflectionLoaderProvider;
  
  private ConsentFactory(ComponentFactory componentFactory, Provider contextProvider,
      Provider configLoaderProvider, Provider eventManagerProvider,
      Provider sdkReflectionLoaderProvider) {
    this.componentFactory = componentFactory;
    this.contextProvider = contextProvider;
    this.configLoaderProvider = configLoaderProvider;
    this.eventManagerProvider = eventManagerProvider;
    this.sdkReflectionLoaderProvider = sdkReflectionLoaderProvider;
  }
  
  @Override
  public Lazy get() {
    // All four provider results are cast before provideInstance runs. A provider that returns
    // another type fails here with ClassCastException, before any component is built.
    return provideInstance(componentFactory, (Context) contextProvider.get(), (ConfigLoader) configLoaderProvider.get(), (EventManager) eventManagerProvider.get(), (SdkReflectionLoader) sdkReflectionLoaderProvider.get());
  }
  
  public static ConsentFactory create(ComponentFactory componentFactory,
      Provider contextProvider, Provider configLoaderProvider,
      Provider eventManagerProvider,
      Provider sdkReflectionLoaderProvider) {
    return new ConsentFactory(componentFactory, contextProvider, configLoaderProvider, eventManagerProvider, sdkReflectionLoaderProvider);
  }
  
  public static Lazy provideInstance(ComponentFactory componentFactory, Context context,
      ConfigLoader configLoader, EventManager eventManager,
      SdkReflectionLoader sdkReflectionLoader) {
    Lazy instance = componentFactory.createStorageComponent(context, configLoader, eventManager, sdkReflectionLoader);
    // Dagger throws NullPointerException here if createStorageComponent returned null, so get()
    // never hands out a null Lazy.
    Preconditions.checkNotNullFromProvides(instance);
    return instance;
  }
}
