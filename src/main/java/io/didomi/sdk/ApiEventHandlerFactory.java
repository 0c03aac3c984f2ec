package io.didomi.sdk;

import io.didomi.sdk.apiEvents.ApiEventsRepository;

import unnamed.xl5;

/**
 * Supplies PerformanceMetricsReporter built directly from the API events repository and config,
 * not through a module.
 */
public final class ApiEventHandlerFactory implements xl5<PerformanceMetricsReporter> {
  private final xl5<ApiEventsRepository> apiEventProvider;

  private final xl5<ConfigLoader> configProvider;

  private ApiEventHandlerFactory(xl5<ApiEventsRepository> apiEventProvider,
      xl5<ConfigLoader> configProvider) {
    this.apiEventProvider = apiEventProvider;
    this.configProvider = configProvider;
  }

  @Override
  public PerformanceMetricsReporter get() {
    return provideApiEventHandler(apiEventProvider.get(), configProvider.get());
  }

  public static ApiEventHandlerFactory create(xl5<ApiEventsRepository> apiEventProvider,
      xl5<ConfigLoader> configProvider) {
    return new ApiEventHandlerFactory(apiEventProvider, configProvider);
  }

  /**
   * Calls the constructor, so each get() yields a new reporter; nothing here reuses an earlier
   * one.
   */
  public static PerformanceMetricsReporter provideApiEventHandler(
      ApiEventsRepository apiEventRepository, ConfigLoader config) {
    return new PerformanceMetricsReporter(apiEventRepository, config);
  }
}
