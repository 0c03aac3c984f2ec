/*
 * Static setters for a PurposeDetailFragment2 that write a PurposesViewModel into model and a
 * ThemeProvider into themeProvider; each overwrites its field.
 */
package io.didomi.sdk;

public abstract class TvFragmentMembersInjector {
  public abstract void injectMembers(Object instance);

  public static void injectVendorRepository(PurposeDetailFragment2 instance,
      PurposesViewModel model) {
    instance.model = model;
  }

  public static void injectConsentState(PurposeDetailFragment2 instance,
      ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }
}
