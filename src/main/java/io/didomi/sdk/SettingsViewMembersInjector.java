/*
 * Static setter that writes a PurposesViewModel into a CtvPurposesFragment's model field,
 * overwriting any earlier value.
 */
package io.didomi.sdk;

public abstract class SettingsViewMembersInjector {
  public abstract void injectMembers(Object instance);

  public static void injectViewStateProvider(CtvPurposesFragment instance,
      PurposesViewModel viewStateProvider) {
    instance.model = viewStateProvider;
  }
}
