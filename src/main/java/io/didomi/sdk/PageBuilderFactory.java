/*
 * Provides a NetworkMonitor by passing a Context, resolved on each get call, to the SdkModule's
 * provideConnectivityHelper. create stores the module and the context provider, and
 * providePageBuilder makes the call and refuses null.
 */
package io.didomi.sdk;

import android.content.Context;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PageBuilderFactory implements Provider<NetworkMonitor> {
  /**
   * Module held directly and reused for every get call.
   */
  private final SdkModule factory;

  private final Provider<Context> contextProvider;

  private PageBuilderFactory(SdkModule factory, Provider<Context> contextProvider) {
    this.factory = factory;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkMonitor get() {
    return providePageBuilder(factory, contextProvider.get());
  }

  public static PageBuilderFactory create(SdkModule factory,
      Provider<Context> contextProvider) {
    return new PageBuilderFactory(factory, contextProvider);
  }

  public static NetworkMonitor providePageBuilder(SdkModule factory, Context app) {
    NetworkMonitor monitor = factory.provideConnectivityHelper(app);
    // Throws NullPointerException when the module returns null for the monitor.
    Preconditions.checkNotNullFromProvides(monitor);
    return monitor;
  }
}
