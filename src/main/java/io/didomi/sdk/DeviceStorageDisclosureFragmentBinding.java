/*
 * Binds the didomi_fragment_device_storage_disclosure layout: inflate creates the view tree, and
 * bind collects six required children by id into public final fields while keeping the root
 * private. Lookups run in declaration order inside a labeled block. The first null result breaks
 * out, and the shared tail throws a NullPointerException carrying that id's resource name.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.didomi.sdk.view.mobile.HeaderView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class DeviceStorageDisclosureFragmentBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final AppCompatImageButton closeButton;
    public final HeaderView header;
    public final Button nextButton;
    public final Button previousButton;
    /**
     * Container for the selected disclosure's content; this binding only holds the reference and
     * adds nothing to it.
     */
    public final FrameLayout selectedDisclosureContainer;
    public final View bottomDivider;

    private DeviceStorageDisclosureFragmentBinding(ConstraintLayout root, AppCompatImageButton closeButton, HeaderView header, Button nextButton, Button previousButton, FrameLayout selectedDisclosureContainer, View bottomDivider) {
        this.root = root;
        this.closeButton = closeButton;
        this.header = header;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.selectedDisclosureContainer = selectedDisclosureContainer;
        this.bottomDivider = bottomDivider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static DeviceStorageDisclosureFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the caller's flag alone decides whether the root is added
        // to parent.
        View root = inflater.inflate(R.layout.didomi_fragment_device_storage_disclosure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceStorageDisclosureFragmentBinding bind(View rootView) {
        int id;
        // Any break below jumps past the return to the error code, with id still set to the view
        // that failed.
        missingId: {
            id = R.id.button_disclosure_header_close;
            AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.b(id, rootView);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.disclosure_header;
            HeaderView header = (HeaderView) ViewBindings.b(id, rootView);
            if (header == null) {
                break missingId;
            }

            // Next and previous buttons are both required; a layout lacking either one fails here
            // rather than leaving a null field.
            id = R.id.disclosure_next;
            Button nextButton = (Button) ViewBindings.b(id, rootView);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.disclosure_previous;
            Button previousButton = (Button) ViewBindings.b(id, rootView);
            if (previousButton == null) {
                break missingId;
            }

            id = R.id.selected_disclosure_container;
            FrameLayout selectedDisclosureContainer = (FrameLayout) ViewBindings.b(id, rootView);
            if (selectedDisclosureContainer == null) {
                break missingId;
            }

            id = R.id.view_disclosures_bottom_divider;
            View bottomDivider = ViewBindings.b(id, rootView);
            if (bottomDivider == null) {
                break missingId;
            }

            // Every local is non-null at this point; the root cast requires the layout's top view
            // to be a ConstraintLayout.
            return new DeviceStorageDisclosureFragmentBinding((ConstraintLayout) rootView, closeButton, header, nextButton, previousButton, selectedDisclosureContainer, bottomDivider);
        }
        // Example: if only the bottom divider is missing, five lookups succeed, id holds
        // view_disclosures_bottom_divider, and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
