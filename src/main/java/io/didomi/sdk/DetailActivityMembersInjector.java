/*
 * Static setters that write injected collaborators into four fields of a
 * ConsentNoticeBottomFragment: uiProvider, model, navigationManager and themeProvider. Each call
 * overwrites one field with the argument as given, null included, so a later call replaces an
 * earlier value.
 */
package io.didomi.sdk;

public abstract class DetailActivityMembersInjector {
  public abstract void injectMembers(Object instance);

  public static void injectConsentStore(ConsentNoticeBottomFragment instance,
      ConsentToggle uiProvider) {
    instance.uiProvider = uiProvider;
  }

  public static void injectListAdapter(ConsentNoticeBottomFragment instance,
      NoticeViewModel model) {
    instance.model = model;
  }

  public static void injectEventBus(ConsentNoticeBottomFragment instance,
      Didomi navigationManager) {
    instance.navigationManager = navigationManager;
  }

  public static void injectConsentState(ConsentNoticeBottomFragment instance,
      ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }
}
