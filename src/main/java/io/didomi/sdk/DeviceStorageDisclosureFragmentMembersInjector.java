/*
 * Three static setters fill a DeviceStorageDisclosureFragment's model, theme provider and UI
 * provider fields directly; none depends on another, so callers can run them in any order.
 */
package io.didomi.sdk;

public abstract class DeviceStorageDisclosureFragmentMembersInjector {
  public abstract void injectMembers(Object instance);

  public static void injectModel(DeviceStorageDisclosureFragment deviceStorageDisclosureFragment, VendorStorageViewModel vendorStorageViewModel) {
    deviceStorageDisclosureFragment.model = vendorStorageViewModel;
  }

  public static void injectThemeProvider(DeviceStorageDisclosureFragment deviceStorageDisclosureFragment, ThemeProvider themeProvider) {
    deviceStorageDisclosureFragment.themeProvider = themeProvider;
  }

  /**
   * The uiProvider field receives a ConsentToggle; nothing here checks the argument, so a null is
   * stored as is.
   */
  public static void injectUiProvider(DeviceStorageDisclosureFragment deviceStorageDisclosureFragment, ConsentToggle uiProvider) {
    deviceStorageDisclosureFragment.uiProvider = uiProvider;
  }
}
