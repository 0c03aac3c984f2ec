/*
 * Binds the TV vendor list's title row: a LinearLayout root and its required title text. bind
 * looks the text up and either returns the binding or throws a NullPointerException naming the
 * missing id, so title is never null in a built binding.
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
 * Binds the TV vendor list's title row.
 */
public final class TvVendorTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  private TvVendorTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvVendorTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; with attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorTitleBinding bind(@NonNull View rootView) {
    int id;
    // break jumps from a failed lookup to the error below; a found title goes straight to the
    // return.
    missingId: {
      id = R.id.text_ctv_vendor_title;
      TextView title = (TextView) ViewBindings.b(id, rootView);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new TvVendorTitleBinding((LinearLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
