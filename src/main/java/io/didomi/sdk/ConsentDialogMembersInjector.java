/*
 * Static setters that write injected collaborators straight into the model, uiProvider and
 * themeProvider fields of a WebViewUiDialogFragment. Each setter overwrites one field with its
 * argument as given, and no setter checks for null.
 */
package io.didomi.sdk;

public abstract class ConsentDialogMembersInjector {
  public abstract void injectMembers(Object instance);

  public static void injectConsentFlow(WebViewUiDialogFragment instance,
      ConsentNoticeManager model) {
    instance.model = model;
  }

  public static void injectConsentStore(WebViewUiDialogFragment instance,
      ConsentToggle uiProvider) {
    instance.uiProvider = uiProvider;
  }

  public static void injectConsentState(WebViewUiDialogFragment instance,
      ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }
}
