/*
 * Assigns the given VendorsViewModel to a TvQrCodeFragment3's model field without checks.
 */
package io.didomi.sdk;

public abstract class TvQrCodeFragment3MembersInjector {
    public abstract void injectMembers(Object target);

    public static void injectModel(TvQrCodeFragment3 target,
            VendorsViewModel model) {
        target.model = model;
    }
}
