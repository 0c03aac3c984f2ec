/*
 * Wraps the root of didomi_holder_tv_purpose_header with no child lookups, so the root may be any
 * View type and no cast is made.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;

/**
 * A view binding for the purpose header layout in Android TV.
 */
public final class TvPurposeHeaderBinding implements ViewBinding {
    private final View rootView;

    private TvPurposeHeaderBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TvPurposeHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_header, parent, false);
        // The inflater gets parent only for layout params; the view is attached here when
        // attachToParent is true, which then needs a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TvPurposeHeaderBinding bind(@NonNull View rootView) {
        // A null view throws NullPointerException with the message rootView instead of producing a
        // binding with no root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new TvPurposeHeaderBinding(rootView);
    }
}
