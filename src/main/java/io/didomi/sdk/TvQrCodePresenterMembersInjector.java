/*
 * A single static setter stores a VendorsViewModel in a TvQrCodePresenter's model field.
 */
package io.didomi.sdk;

public abstract class TvQrCodePresenterMembersInjector {
  public abstract void injectMembers(Object instance);

  public static void injectDependency(TvQrCodePresenter tvQrCodePresenter, VendorsViewModel tvVendorDetailsViewModel) {
    tvQrCodePresenter.model = tvVendorDetailsViewModel;
  }
}
