/*
 * Exposes the ConfigParamsStore held by a module as a Provider. Both get and provideNotice read
 * getLocalPropertiesRepository on every call and reject a null result.
 */
package io.didomi.sdk;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NoticeProviderFactory implements Provider<ConfigParamsStore> {
  private final DidomiModule component;

  private NoticeProviderFactory(DidomiModule component) {
    this.component = component;
  }

  @Override
  public ConfigParamsStore get() {
    return provideNotice(component);
  }

  public static NoticeProviderFactory create(DidomiModule component) {
    return new NoticeProviderFactory(component);
  }

  public static ConfigParamsStore provideNotice(DidomiModule component) {
    ConfigParamsStore store = component.getLocalPropertiesRepository();
    // A null store ends in a NullPointerException rather than being returned to the caller.
    Preconditions.checkNotNullFromProvides(store);
    return store;
  }
}
