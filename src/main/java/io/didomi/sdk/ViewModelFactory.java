/*
 * Provider of SyncRepository. On every get(), it resolves a ConfigLoader, an SdkEnvironment and an
 * HttpClient from its providers and constructs a new repository from them, so each call returns a
 * distinct instance.
 */
package io.didomi.sdk;

import javax.inject.Provider;

public final class ViewModelFactory implements Provider {
  private final Provider configLoaderProvider;
  private final Provider sdkEnvironmentProvider;
  private final Provider httpClientProvider;
  
  private ViewModelFactory(Provider configLoaderProvider,
      Provider sdkEnvironmentProvider, Provider httpClientProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.sdkEnvironmentProvider = sdkEnvironmentProvider;
    this.httpClientProvider = httpClientProvider;
  }
  
  @Override
  public SyncRepository get() {
    return provideInstance((ConfigLoader) configLoaderProvider.get(), (SdkEnvironment) sdkEnvironmentProvider.get(), (HttpClient) httpClientProvider.get());
  }
  
  public static ViewModelFactory create(Provider configLoaderProvider,
      Provider sdkEnvironmentProvider, Provider httpClientProvider) {
    return new ViewModelFactory(configLoaderProvider, sdkEnvironmentProvider, httpClientProvider);
  }
  
  public static SyncRepository provideInstance(ConfigLoader configLoader,
      SdkEnvironment apiEventRepository, HttpClient httpClient) {
    // A constructor call cannot yield null, so no Preconditions null check is applied here.
    return new SyncRepository(configLoader, apiEventRepository, httpClient);
  }
}
