/*
 * Wraps the inflated didomi_holder_tv_vendor_header root without looking up any children, so bind
 * fails only on a null view.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;

/**
 * A view binding for the vendor header layout in Android TV.
 */
public final class TvVendorHeaderBinding implements ViewBinding {
    private final View root;

    private TvVendorHeaderBinding(@NonNull View root) {
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static TvVendorHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, so attaching is decided solely by attachToParent below.
        View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvVendorHeaderBinding bind(@NonNull View rootView) {
        // The null check is kept at run time since @NonNull is only an annotation; the message
        // names the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new TvVendorHeaderBinding(rootView);
    }
}
