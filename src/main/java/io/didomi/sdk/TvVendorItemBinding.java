/*
 * Binds a TV vendor list item from didomi_holder_tv_vendor_item. The root itself serves as the
 * item layout, and three TextViews for the IAB TCF tag, status and title are looked up by id. Each
 * lookup throws at once with the missing id's resource name, rather than breaking out of a shared
 * block. The same LinearLayout ends up in both root and itemLayout.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for the vendor item layout in Android TV.
 */
public final class TvVendorItemBinding implements ViewBinding {
    private final LinearLayout root;
    /**
     * Same object as root; public here, while root stays private behind getRoot.
     */
    public final LinearLayout itemLayout;

    public final TextView iabTcfTagText;
    public final TextView statusText;
    public final TextView titleText;

    private TvVendorItemBinding(LinearLayout root, @NonNull LinearLayout itemLayout,
                                @NonNull TextView iabTcfTagText, @NonNull TextView statusText,
                                @NonNull TextView titleText) {
        this.root = root;
        this.itemLayout = itemLayout;
        this.iabTcfTagText = iabTcfTagText;
        this.statusText = statusText;
        this.titleText = titleText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TvVendorItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvVendorItemBinding bind(@NonNull View rootView) {
        int id;

        // Casting the root itself means the layout's top view must be a LinearLayout, or a
        // ClassCastException is thrown before any child is checked.
        LinearLayout itemLayout = (LinearLayout) rootView;

        id = R.id.text_ctv_vendor_item_iabtcf_tag;
        TextView iabTcfTagText = (TextView) ViewBindings.b(id, rootView);
        if (iabTcfTagText == null) {
            // Each missing child fails immediately, so with the tag and status both absent, only
            // the tag's id is reported.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.text_ctv_vendor_item_status;
        TextView statusText = (TextView) ViewBindings.b(id, rootView);
        if (statusText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        id = R.id.text_ctv_vendor_item_title;
        TextView titleText = (TextView) ViewBindings.b(id, rootView);
        if (titleText == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is passed twice, filling both root and itemLayout.
        return new TvVendorItemBinding(itemLayout, itemLayout,
                iabTcfTagText,
                statusText, titleText);
    }
}
