package io.didomi.sdk;

import unnamed.xl5;

/**
 * Provider of SyncRepository. Nothing is cached here: each get() constructs a new repository from
 * freshly resolved providers.
 */
public final class ViewModelFactory implements xl5 {
  private final xl5 configLoaderProvider;
  private final xl5 sdkEnvironmentProvider;
  private final xl5 httpClientProvider;
  
  private ViewModelFactory(xl5 configLoaderProvider,
      xl5 sdkEnvironmentProvider, xl5 httpClientProvider) {
    this.configLoaderProvider = configLoaderProvider;
    this.sdkEnvironmentProvider = sdkEnvironmentProvider;
    this.httpClientProvider = httpClientProvider;
  }
  
  @Override
  public SyncRepository get() {
    return provideInstance((ConfigLoader) configLoaderProvider.get(), (SdkEnvironment) sdkEnvironmentProvider.get(), (HttpClient) httpClientProvider.get());
  }
  
  public static ViewModelFactory create(xl5 configLoaderProvider,
      xl5 sdkEnvironmentProvider, xl5 httpClientProvider) {
    return new ViewModelFactory(configLoaderProvider, sdkEnvironmentProvider, httpClientProvider);
  }
  
  /**
   * The SdkEnvironment arrives under the name apiEventRepository and is passed as the second
   * constructor argument.
   */
  public static SyncRepository provideInstance(ConfigLoader configLoader,
      SdkEnvironment apiEventRepository, HttpClient httpClient) {
    return new SyncRepository(configLoader, apiEventRepository, httpClient);
  }
}
