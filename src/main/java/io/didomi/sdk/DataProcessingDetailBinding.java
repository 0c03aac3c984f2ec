/*
 * Holds typed references to the views of the didomi_fragment_data_processing_detail layout.
 * inflate builds the layout and hands its root to bind. bind fetches each required child by id in
 * a fixed order, wraps the illustrations child in its own IllustrationsBinding, and stores them
 * all in final fields. The first child whose lookup returns null stops the binding and raises a
 * NullPointerException naming that id's resource name, so a returned binding has every field set.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.didomi.sdk.purpose.mobile.PurposesFooterView;
import io.didomi.sdk.view.mobile.HeaderView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class DataProcessingDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; it is the same view passed to bind, cast to
     * ConstraintLayout.
     */
    private final ConstraintLayout root;
    public final AppCompatImageButton closeButton;
    public final HeaderView header;
    public final PurposesFooterView footer;
    public final ScrollView scrollView;
    public final TextView descriptionText;
    public final TextView descriptionLegalText;
    public final TextView titleText;
    public final View bottomDivider;
    /**
     * Nested binding built from the illustrations child view; the child view itself is not kept as
     * a field.
     */
    public final IllustrationsBinding illustrationsBinding;

    private DataProcessingDetailBinding(ConstraintLayout root, AppCompatImageButton closeButton,
                                                 HeaderView header,
                                                 PurposesFooterView footer, ScrollView scrollView,
                                                 TextView descriptionText,
                                                 TextView descriptionLegalText,
                                                 TextView titleText, View bottomDivider,
                                                 IllustrationsBinding illustrationsBinding) {
        this.root = root;
        this.closeButton = closeButton;
        this.header = header;
        this.footer = footer;
        this.scrollView = scrollView;
        this.descriptionText = descriptionText;
        this.descriptionLegalText = descriptionLegalText;
        this.titleText = titleText;
        this.bottomDivider = bottomDivider;
        this.illustrationsBinding = illustrationsBinding;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DataProcessingDetailBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater use it for layout params without
        // adding the view. Adding happens below only when attachToParent is true, which then needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.didomi_fragment_data_processing_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Both paths end in bind, so inflating reports missing views the same way a direct bind
        // does.
        return bind(root);
    }

    @NonNull
    public static DataProcessingDetailBinding bind(@NonNull View rootView) {
        int id;
        // Leaves the block with the id of the first missing view.
        missingId: {
            // The checks run in this order, so if both the close button and the header are absent,
            // the message names the close button's id.
            id = R.id.button_data_processing_detail_close;
            AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.b(id, rootView);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.header_data_processing_detail;
            HeaderView header = (HeaderView) ViewBindings.b(id, rootView);
            if (header == null) {
                break missingId;
            }

            id = R.id.save_data_processing_detail;
            PurposesFooterView footer = (PurposesFooterView) ViewBindings.b(id, rootView);
            if (footer == null) {
                break missingId;
            }

            id = R.id.scroll_data_processing_detail;
            ScrollView scrollView = (ScrollView) ViewBindings.b(id, rootView);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.text_data_processing_detail_description;
            TextView descriptionText = (TextView) ViewBindings.b(id, rootView);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.text_data_processing_detail_description_legal;
            TextView descriptionLegalText = (TextView) ViewBindings.b(id, rootView);
            if (descriptionLegalText == null) {
                break missingId;
            }

            id = R.id.text_data_processing_detail_title;
            TextView titleText = (TextView) ViewBindings.b(id, rootView);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.view_data_processing_detail_bottom_divider;
            View bottomDivider = ViewBindings.b(id, rootView);
            if (bottomDivider == null) {
                break missingId;
            }

            id = R.id.view_data_processing_detail_illustrations;
            // Fetched as a plain View because only the binding built from it is stored; the null
            // check runs first so IllustrationsBinding.bind never receives null.
            View binding_viewIllustrations = ViewBindings.b(id, rootView);
            if (binding_viewIllustrations == null) {
                break missingId;
            }
            IllustrationsBinding illustrationsBinding = IllustrationsBinding.bind(binding_viewIllustrations);

            // Reached only when every lookup returned non-null; the cast assumes the layout root
            // is a ConstraintLayout and throws ClassCastException otherwise.
            return new DataProcessingDetailBinding((ConstraintLayout) rootView, closeButton, header, footer, scrollView, descriptionText, descriptionLegalText, titleText, bottomDivider, illustrationsBinding);
        }
        // Only reached through a break; getResourceName turns the numeric id into its
        // package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Example: if only the footer is absent, three lookups pass, id holds the footer's id, and
        // the message ends in id/save_data_processing_detail.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
