package io.didomi.sdk;

import unnamed.a90;
import unnamed.xl5;

/**
 * Supplies the ConfigParamsStore that DidomiModule exposes as its local properties repository.
 */
public final class NoticeProviderFactory implements xl5<ConfigParamsStore> {
  private final DidomiModule component;

  private NoticeProviderFactory(DidomiModule component) {
    this.component = component;
  }

  /**
   * Asks the module again on each call; nothing is held here.
   */
  @Override
  public ConfigParamsStore get() {
    return provideNotice(component);
  }

  public static NoticeProviderFactory create(DidomiModule component) {
    return new NoticeProviderFactory(component);
  }

  public static ConfigParamsStore provideNotice(DidomiModule component) {
    ConfigParamsStore store = component.getLocalPropertiesRepository();
    a90.r(store);
    return store;
  }
}
