/*
 * Binds R.layout.didomi_holder_tv_vendor_detail_arrow_link, a LinearLayout root with one TextView
 * title under R.id.text_ctv_vendor_detail_arrow_link. bind throws a NullPointerException naming
 * that id when ViewBindings.b returns null for it.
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
 * Binds the TV vendor detail's rows that open a sub-screen.
 */
public final class CategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  private CategoryItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Unattached inflation returns the row itself for bind; attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_arrow_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves the block with id set to the lookup that failed.
    missingId: {
      id = R.id.text_ctv_vendor_detail_arrow_link;
      TextView textTitle = (TextView) ViewBindings.b(id, rootView);
      if (textTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException for any root other than a LinearLayout.
      return new CategoryItemBinding((LinearLayout) rootView, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
