/*
 * Exposes the module's UserAgent as a Provider. get and provideStorageHelper read
 * getUserAgentRepository on each call and throw rather than return null.
 */
package io.didomi.sdk;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StorageHelperProviderFactory implements Provider<UserAgent> {
  private final DidomiModule component;

  private StorageHelperProviderFactory(DidomiModule component) {
    this.component = component;
  }

  @Override
  public UserAgent get() {
    return provideStorageHelper(component);
  }

  public static StorageHelperProviderFactory create(DidomiModule component) {
    return new StorageHelperProviderFactory(component);
  }

  public static UserAgent provideStorageHelper(DidomiModule component) {
    UserAgent userAgent = component.getUserAgentRepository();
    // Raises NullPointerException if the module hands back a null UserAgent.
    Preconditions.checkNotNullFromProvides(userAgent);
    return userAgent;
  }
}
