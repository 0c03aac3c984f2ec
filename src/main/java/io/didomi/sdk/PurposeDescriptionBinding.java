/*
 * Wraps the description row, whose layout root is itself the TextView. `bind` therefore has no
 * child lookups and only checks the root and casts it.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.ViewBinding;

/**
 * A view binding for a description row: the text is the root view.
 */
public final class PurposeDescriptionBinding implements ViewBinding {
  private final TextView rootView;

  private PurposeDescriptionBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return this.rootView;
  }

  public static PurposeDescriptionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    View root = layoutInflater.inflate(R.layout.didomi_holder_purpose_description, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static PurposeDescriptionBinding bind(View view) {
    // A null root is rejected with the parameter's name as message before the cast; a root that is
    // not a TextView fails in the cast instead.
    if (view == null) {
      throw new NullPointerException("rootView");
    }
    return new PurposeDescriptionBinding((TextView) view);
  }
}
