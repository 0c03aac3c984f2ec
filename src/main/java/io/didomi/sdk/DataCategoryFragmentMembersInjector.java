/*
 * Stores a given VendorsViewModel in a DataCategoryFragment's model field, with no checks.
 */
package io.didomi.sdk;

public abstract class DataCategoryFragmentMembersInjector {
    public abstract void injectMembers(Object target);

    public static void injectModel(DataCategoryFragment target,
            VendorsViewModel model) {
        target.model = model;
    }
}
