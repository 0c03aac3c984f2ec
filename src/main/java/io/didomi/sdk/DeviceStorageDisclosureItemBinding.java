/*
 * Gives typed access to a disclosure list item's title, description and detail indicator views
 * from the didomi_holder_device_storage_disclosure layout. bind checks the three children in order
 * and throws a NullPointerException naming the first missing one; inflate creates the layout and
 * calls bind.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class DeviceStorageDisclosureItemBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final TextView description;
    public final AppCompatImageView detailIndicator;
    public final TextView title;

    private DeviceStorageDisclosureItemBinding(ConstraintLayout root, TextView description, AppCompatImageView detailIndicator, TextView title) {
        this.root = root;
        this.description = description;
        this.detailIndicator = detailIndicator;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static DeviceStorageDisclosureItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only; attaching is done by hand below when
        // requested.
        View root = inflater.inflate(R.layout.didomi_holder_device_storage_disclosure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    public static DeviceStorageDisclosureItemBinding bind(View rootView) {
        int id;
        // The three lookups share one exit: breaking out skips construction and leads to the
        // throw, with id pointing at the missing view.
        missingId: {
            id = R.id.disclosure_item_description;
            TextView description = (TextView) ViewBindings.b(id, rootView);
            if (description == null) {
                break missingId;
            }

            id = R.id.disclosure_item_detail_indicator;
            AppCompatImageView detailIndicator = (AppCompatImageView) ViewBindings.b(id, rootView);
            if (detailIndicator == null) {
                break missingId;
            }

            id = R.id.disclosure_item_title;
            TextView title = (TextView) ViewBindings.b(id, rootView);
            if (title == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; the cast fails with ClassCastException for any
            // other root type.
            return new DeviceStorageDisclosureItemBinding((ConstraintLayout) rootView, description, detailIndicator, title);
        }
        // Example: a layout lacking the indicator passes the description check, breaks at the
        // indicator, and the error names disclosure_item_detail_indicator.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
