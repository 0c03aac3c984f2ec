/*
 * Static setter that writes a TvPurposeVendorsTextBuilder into a TitleDescriptionFragment's model
 * field.
 */
package io.didomi.sdk;

public abstract class LogSinkMembersInjector {
  public abstract void injectMembers(Object instance);

  public static void injectLogSink(TitleDescriptionFragment instance,
      TvPurposeVendorsTextBuilder model) {
    instance.model = model;
  }
}
