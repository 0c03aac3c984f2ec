/*
 * Static setters that assign a PurposesViewModel and a ConsentToggle to a TvPurposeListFragment's
 * fields, each independent and without null checks.
 */
package io.didomi.sdk;

public abstract class TvPurposeListFragmentMembersInjector {
    public abstract void injectMembers(Object target);

    public static void injectModel(TvPurposeListFragment target, PurposesViewModel model) {
        target.model = model;
    }

    public static void injectUiController(TvPurposeListFragment target,
            ConsentToggle uiController) {
        target.uiController = uiController;
    }
}
