/*
 * Static setters for a DisclosuresFragment: one writes a DisclosuresModel into disclosuresModel,
 * the other a VendorsViewModel into model.
 */
package io.didomi.sdk;

public abstract class ScreenMembersInjector {
  public abstract void injectMembers(Object instance);

  public static void injectDataStore(DisclosuresFragment instance, DisclosuresModel model) {
    instance.disclosuresModel = model;
  }

  public static void injectConsentController(DisclosuresFragment instance,
      VendorsViewModel model) {
    instance.model = model;
  }
}
