/*
 * Collects the vendors screen's close button, header, vendor list, bottom divider and a nested
 * footer binding from didomi_fragment_vendors. bind checks the children in a fixed order inside a
 * labeled block and throws a NullPointerException naming the first missing id. The footer view is
 * turned into a VendorsFooterBinding as soon as it is found, before the header and list are
 * checked.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.view.mobile.HeaderView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for the vendors fragment layout.
 */
public final class VendorsFragmentBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final AppCompatImageButton closeButton;
    /**
     * Nested binding created from the vendors_footer view; the view itself is not stored.
     */
    public final VendorsFooterBinding footerBinding;
    public final HeaderView header;
    public final RecyclerView recyclerView;
    public final View bottomDivider;

    private VendorsFragmentBinding(ConstraintLayout root, AppCompatImageButton closeButton,
                                      VendorsFooterBinding footerBinding, HeaderView header,
                                      RecyclerView recyclerView, View bottomDivider) {
        this.root = root;
        this.closeButton = closeButton;
        this.footerBinding = footerBinding;
        this.header = header;
        this.recyclerView = recyclerView;
        this.bottomDivider = bottomDivider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static VendorsFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; attaching follows below when attachToParent is true.
        View root = inflater.inflate(R.layout.didomi_fragment_vendors, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VendorsFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.button_vendors_header_close;
            AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.b(id, rootView);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.vendors_footer;
            // Kept as a plain View, since only the binding built from it is stored.
            View binding_vendorsFooter = ViewBindings.b(id, rootView);
            if (binding_vendorsFooter == null) {
                break missingId;
            }
            // This runs before the header lookup, so VendorsFooterBinding.bind is invoked even
            // when a later view turns out to be missing.
            VendorsFooterBinding footerBinding = VendorsFooterBinding.bind(binding_vendorsFooter);

            id = R.id.vendors_header;
            HeaderView header = (HeaderView) ViewBindings.b(id, rootView);
            if (header == null) {
                break missingId;
            }

            id = R.id.vendors_recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.b(id, rootView);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.view_vendors_bottom_divider;
            View bottomDivider = ViewBindings.b(id, rootView);
            if (bottomDivider == null) {
                break missingId;
            }

            // All lookups succeeded; the root cast requires a ConstraintLayout top view.
            return new VendorsFragmentBinding((ConstraintLayout) rootView, closeButton, footerBinding
                    , header, recyclerView, bottomDivider);
        }
        // Example: without vendors_recycler_view, three checks pass, id is left on the recycler
        // view, and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
