/*
 * Static setters for a PurposesFragment that write a PurposesViewModel into model, a ThemeProvider
 * into themeProvider and a navigationManager object, each overwriting one field.
 */
package io.didomi.sdk;

public abstract class TvActivityMembersInjector {
  public abstract void injectMembers(Object instance);

  public static void injectVendorRepository(PurposesFragment instance,
      PurposesViewModel model) {
    instance.model = model;
  }

  public static void injectConsentState(PurposesFragment instance,
      ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  public static void injectEventBus(PurposesFragment instance,
      Didomi navigationManager) {
    instance.navigationManager = navigationManager;
  }
}
