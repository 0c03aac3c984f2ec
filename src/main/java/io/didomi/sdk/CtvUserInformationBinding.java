/*
 * inflate creates the row, and bind walks a fixed id table, checking each id in order and stopping
 * at the first null with an exception naming that id. The views found are then cast by position
 * into the binding.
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
 * The didomi_holder_tv_user_information_item layout's views: a TV user information row (label, value, divider).
 */
public final class CtvUserInformationBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final TextView titleText;
  @NonNull public final TextView descriptionText;
  @NonNull public final View divider;

  private CtvUserInformationBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView descriptionText, @NonNull View divider) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.divider = divider;
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull public static CtvUserInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_user_information_item, parent, false);
    // parent must be non-null when attachToParent is true; inflating with attach false only
    // borrows its layout params.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static CtvUserInformationBinding bind(@NonNull View rootView) {
    // The order of ids must match the constructor arguments below: indices 0 and 1 are cast to
    // TextView and index 2 is kept as a plain View, so reordering the table mis-casts or swaps the
    // fields.
    int[] ids = {R.id.text_ctv_user_information_item_title, R.id.text_ctv_user_information_item_description, R.id.view_ctv_user_information_item_divider};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.b(ids[i], rootView);
      if (views[i] == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
    }
    return new CtvUserInformationBinding((LinearLayout) rootView, (TextView) views[0], (TextView) views[1], views[2]);
  }
}
