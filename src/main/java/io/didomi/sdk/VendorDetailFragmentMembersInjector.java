/*
 * Four static setters each write one dependency into a VendorDetailFragment field: the disclosures
 * model, vendors model, theme provider or UI toggle. They make no null checks and need no set
 * order.
 */
package io.didomi.sdk;

public abstract class VendorDetailFragmentMembersInjector {
    public abstract void injectMembers(Object target);

    public static void injectDisclosuresModel(VendorDetailFragment target,
            VendorStorageViewModel disclosuresModel) {
        target.disclosuresModel = disclosuresModel;
    }

    public static void injectModel(VendorDetailFragment target,
            VendorsViewModel model) {
        target.model = model;
    }

    public static void injectThemeProvider(VendorDetailFragment target,
            ThemeProvider themeProvider) {
        target.themeProvider = themeProvider;
    }

    public static void injectUiProvider(VendorDetailFragment target,
            ConsentToggle uiProvider) {
        target.uiProvider = uiProvider;
    }
}
