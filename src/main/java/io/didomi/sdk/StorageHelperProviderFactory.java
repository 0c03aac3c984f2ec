package io.didomi.sdk;

import unnamed.a90;
import unnamed.xl5;

/**
 * Supplies the UserAgent that DidomiModule exposes as its user agent repository; each get() asks
 * the module again.
 */
public final class StorageHelperProviderFactory implements xl5<UserAgent> {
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
    a90.r(userAgent);
    return userAgent;
  }
}
