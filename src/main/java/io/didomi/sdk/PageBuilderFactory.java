package io.didomi.sdk;

import android.content.Context;

import unnamed.a90;
import unnamed.xl5;

/**
 * Supplies the NetworkMonitor that SdkModule builds as its connectivity helper from a Context.
 */
public final class PageBuilderFactory implements xl5<NetworkMonitor> {
  private final SdkModule factory;

  private final xl5<Context> contextProvider;

  private PageBuilderFactory(SdkModule factory, xl5<Context> contextProvider) {
    this.factory = factory;
    this.contextProvider = contextProvider;
  }

  /**
   * Resolves the Context on each call and asks the module again; nothing is cached here.
   */
  @Override
  public NetworkMonitor get() {
    return providePageBuilder(factory, contextProvider.get());
  }

  public static PageBuilderFactory create(SdkModule factory,
      xl5<Context> contextProvider) {
    return new PageBuilderFactory(factory, contextProvider);
  }

  public static NetworkMonitor providePageBuilder(SdkModule factory, Context app) {
    NetworkMonitor monitor = factory.provideConnectivityHelper(app);
    a90.r(monitor);
    return monitor;
  }
}
