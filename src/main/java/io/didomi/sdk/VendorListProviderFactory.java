/*
 * Exposes the module's UserState as a Provider. Both get and provideVendorList call
 * getOrganizationUserRepository on every call and refuse a null result.
 */
package io.didomi.sdk;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VendorListProviderFactory implements Provider<UserState> {
  private final DidomiModule component;

  private VendorListProviderFactory(DidomiModule component) {
    this.component = component;
  }

  @Override
  public UserState get() {
    return provideVendorList(component);
  }

  public static VendorListProviderFactory create(DidomiModule component) {
    return new VendorListProviderFactory(component);
  }

  public static UserState provideVendorList(DidomiModule component) {
    UserState state = component.getOrganizationUserRepository();
    // Raises NullPointerException when the module returns null, so get never yields null.
    Preconditions.checkNotNullFromProvides(state);
    return state;
  }
}
