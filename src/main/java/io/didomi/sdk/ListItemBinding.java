/*
 * Inflates or wraps the TV SDK storage disclosure row and checks that its single text view is
 * present before building the binding. bind looks the view up under R.id.text, casts the root to
 * LinearLayout, and reports a missing child by its resource name.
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
 * A view binding for the SDK storage disclosure row of the TV purpose list.
 */
public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  private ListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_sdk_storage_disclosure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup skip the return and fall through to the error, with
    // id still holding the id that was searched.
    missingId: {
      id = R.id.text;
      TextView text = (TextView) ViewBindings.b(id, rootView);
      if (text == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other layout root throws a ClassCastException here.
      return new ListItemBinding((LinearLayout) rootView, text);
    }
    // getResourceName gives a package-qualified name such as package:id/text, so the message names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
