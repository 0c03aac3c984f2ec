/*
 * Wraps a layout whose root is itself a TextView and which has no children to look up. inflate
 * creates the layout and bind keeps its root.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for the description row of the TV purpose detail; the root is the text.
 */
public final class TvPurposeDetailDisclaimerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TvPurposeDetailDisclaimerBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPurposeDetailDisclaimerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the TextView itself rather than parent; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_detail_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeDetailDisclaimerBinding bind(@NonNull View rootView) {
    // No child lookup happens, so this null check is all the validation bind does.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The layout root must be a TextView, or this cast throws ClassCastException.
    return new TvPurposeDetailDisclaimerBinding((TextView) rootView);
  }
}
