/*
 * A single static setter stores a UserInformationViewModel in a TvPreferencesFragment's model
 * field.
 */
package io.didomi.sdk;

public abstract class TvPreferencesFragmentMembersInjector {
  public abstract void injectMembers(Object instance);

  public static void injectDependency(TvPreferencesFragment tvPreferencesFragment, UserInformationViewModel userInformationViewModel) {
    tvPreferencesFragment.model = userInformationViewModel;
  }
}
