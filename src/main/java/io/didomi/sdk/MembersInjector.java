/*
 * Declares an abstract per-instance injection hook, and a static helper that assigns a
 * WebViewLoader's consentNoticeManager field directly.
 */
package io.didomi.sdk;

public abstract class MembersInjector {
  public abstract void injectMembers(Object instance);
  
  public static void injectField(WebViewLoader webViewLoader,
      ConsentNoticeManager consentNoticeManager) {
    webViewLoader.consentNoticeManager = consentNoticeManager;
  }
}
