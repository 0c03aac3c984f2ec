/*
 * Gives typed access to a layout with a LinearLayout root and one text view, label. inflate
 * creates the layout and hands its root to bind, which throws if label is absent.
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
 * A view binding for the arrow link row of the TV purpose detail.
 */
public final class TvPurposeDetailLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView label;

  private TvPurposeDetailLinkBinding(@NonNull LinearLayout rootView, @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPurposeDetailLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the layout root reaches bind. Adding it to parent on request needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_detail_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeDetailLinkBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any break means R.id.label was not found, and the message below names
    // it.
    missingId: {
      id = R.id.label;
      TextView label = (TextView) ViewBindings.b(id, rootView);
      if (label == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new TvPurposeDetailLinkBinding((LinearLayout) rootView, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
