/*
 * Provider that builds an SdkEnvironment on each get() call. It reads a Context,
 * DidomiInitializeParameters and ConfigParamsStore from its providers and hands them to
 * SdkModule.provideSdkInitializer. Instances come from create(). provideInstance can also be
 * called directly with already-resolved values.
 */
package io.didomi.sdk;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InitializerFactory implements Provider {
  private final SdkModule sdkModule;
  private final Provider contextProvider;
  private final Provider parametersProvider;
  private final Provider configParamsStoreProvider;
  
  private InitializerFactory(SdkModule sdkModule, Provider contextProvider,
      Provider parametersProvider,
      Provider configParamsStoreProvider) {
    this.sdkModule = sdkModule;
    this.contextProvider = contextProvider;
    this.parametersProvider = parametersProvider;
    this.configParamsStoreProvider = configParamsStoreProvider;
  }
  
  @Override
  public SdkEnvironment get() {
    return provideInstance(sdkModule, (Context) contextProvider.get(), (DidomiInitializeParameters) parametersProvider.get(), (ConfigParamsStore) configParamsStoreProvider.get());
  }
  
  public static InitializerFactory create(SdkModule sdkModule,
      Provider contextProvider,
      Provider parametersProvider,
      Provider configParamsStoreProvider) {
    return new InitializerFactory(sdkModule, contextProvider, parametersProvider, configParamsStoreProvider);
  }
  
  public static SdkEnvironment provideInstance(SdkModule sdkModule, Context appContext,
      DidomiInitializeParameters parameters, ConfigParamsStore configParamsStore) {
    SdkEnvironment instance = sdkModule.provideSdkInitializer(appContext, parameters, configParamsStore);
    // Throws NullPointerException if provideSdkInitializer returned null, so get() never hands out
    // a null environment.
    Preconditions.checkNotNullFromProvides(instance);
    return instance;
  }
}
