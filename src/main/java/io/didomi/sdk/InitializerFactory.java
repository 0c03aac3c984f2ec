package io.didomi.sdk;

import android.content.Context;

import unnamed.a90;
import unnamed.xl5;

/**
 * Provider of SdkEnvironment built from three other providers. Each get() resolves them again and
 * asks the module for an instance.
 */
public final class InitializerFactory implements xl5 {
  private final SdkModule sdkModule;
  private final xl5 contextProvider;
  private final xl5 parametersProvider;
  private final xl5 configParamsStoreProvider;
  
  private InitializerFactory(SdkModule sdkModule, xl5 contextProvider,
      xl5 parametersProvider,
      xl5 configParamsStoreProvider) {
    this.sdkModule = sdkModule;
    this.contextProvider = contextProvider;
    this.parametersProvider = parametersProvider;
    this.configParamsStoreProvider = configParamsStoreProvider;
  }
  
  @Override
  public SdkEnvironment get() {
    // Provider results are cast, so a provider yielding the wrong type throws ClassCastException
    // here.
    return provideInstance(sdkModule, (Context) contextProvider.get(), (DidomiInitializeParameters) parametersProvider.get(), (ConfigParamsStore) configParamsStoreProvider.get());
  }
  
  public static InitializerFactory create(SdkModule sdkModule,
      xl5 contextProvider,
      xl5 parametersProvider,
      xl5 configParamsStoreProvider) {
    return new InitializerFactory(sdkModule, contextProvider, parametersProvider, configParamsStoreProvider);
  }
  
  /**
   * Static, so callers can pass plain values without a factory or providers.
   */
  public static SdkEnvironment provideInstance(SdkModule sdkModule, Context appContext,
      DidomiInitializeParameters parameters, ConfigParamsStore configParamsStore) {
    SdkEnvironment instance = sdkModule.provideSdkInitializer(appContext, parameters, configParamsStore);
    a90.r(instance);
    return instance;
  }
}
