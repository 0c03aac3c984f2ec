/*
 * Finds the title and description TextViews inside the TV vendor additional information
 * description layout and holds them with its LinearLayout root. inflate creates the layout and
 * passes it to bind, which looks up each child by id and throws if either is absent.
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
 * Binds the TV vendor additional information's description row.
 */
public final class TextItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView descriptionView;

  private TextItemBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView, @NonNull TextView descriptionView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.descriptionView = descriptionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_additional_info_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextItemBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it names the view not found. If the title is
    // found but the description is not, it holds the description's id.
    int id;
    missingId: {
      id = R.id.text_ctv_vendor_additional_info_description_title;
      TextView titleView = (TextView) ViewBindings.b(id, rootView);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_additional_info_description;
      TextView descriptionView = (TextView) ViewBindings.b(id, rootView);
      if (descriptionView == null) {
        break missingId;
      }

      // This is reached only when both lookups returned non-null views; the root cast fails with
      // ClassCastException if the layout root is not a LinearLayout.
      return new TextItemBinding((LinearLayout) rootView, titleView, descriptionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
