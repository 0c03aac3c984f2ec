/*
 * Builds a PerformanceMetricsReporter from an ApiEventsRepository and a ConfigLoader, each pulled
 * from its own Provider. create stores the two providers, and get resolves them and hands the
 * results to the static provideApiEventHandler.
 */
package io.didomi.sdk;

import io.didomi.sdk.apiEvents.ApiEventsRepository;

import javax.inject.Provider;

public final class ApiEventHandlerFactory implements Provider<PerformanceMetricsReporter> {
  private final Provider<ApiEventsRepository> apiEventProvider;

  private final Provider<ConfigLoader> configProvider;

  private ApiEventHandlerFactory(Provider<ApiEventsRepository> apiEventProvider,
      Provider<ConfigLoader> configProvider) {
    this.apiEventProvider = apiEventProvider;
    this.configProvider = configProvider;
  }

  /**
   * Resolves both providers on every call and constructs a new reporter each time; nothing is
   * cached in this factory.
   */
  @Override
  public PerformanceMetricsReporter get() {
    return provideApiEventHandler(apiEventProvider.get(), configProvider.get());
  }

  public static ApiEventHandlerFactory create(Provider<ApiEventsRepository> apiEventProvider,
      Provider<ConfigLoader> configProvider) {
    return new ApiEventHandlerFactory(apiEventProvider, configProvider);
  }

  public static PerformanceMetricsReporter provideApiEventHandler(
      ApiEventsRepository apiEventRepository, ConfigLoader config) {
    return new PerformanceMetricsReporter(apiEventRepository, config);
  }
}
