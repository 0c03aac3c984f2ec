/*
 * Static setters assign a StorageDisclosureViewModel, a ThemeProvider and a ConsentToggle into a
 * StorageDisclosureDialog's package-visible fields; none depends on another, and none checks for
 * null.
 */
package io.didomi.sdk;

public abstract class StorageDisclosureDialogMembersInjector {
  public abstract void injectMembers(Object instance);

  public static void injectModel(StorageDisclosureDialog storageDisclosureDialog, StorageDisclosureViewModel storageDisclosureViewModel) {
    storageDisclosureDialog.model = storageDisclosureViewModel;
  }

  public static void injectThemeProvider(StorageDisclosureDialog storageDisclosureDialog, ThemeProvider themeProvider) {
    storageDisclosureDialog.themeProvider = themeProvider;
  }

  public static void injectUiProvider(StorageDisclosureDialog storageDisclosureDialog, ConsentToggle uiProvider) {
    storageDisclosureDialog.uiProvider = uiProvider;
  }
}
