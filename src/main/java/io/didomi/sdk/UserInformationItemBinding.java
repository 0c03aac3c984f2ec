/*
 * Gives the user information list's text row a binding object. inflate creates it unattached and
 * adds it to the parent only on request, and bind checks for null and casts the root, with no
 * child lookup.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.ViewBinding;

/**
 * A view binding for a clickable text row of the user information list: the text is the root view.
 */
public final class UserInformationItemBinding implements ViewBinding {
  private final TextView rootView;

  private UserInformationItemBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return this.rootView;
  }

  public static UserInformationItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    // With attachToParent true, viewGroup must be non-null, or addView throws.
    View root = layoutInflater.inflate(R.layout.didomi_holder_user_information_item, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static UserInformationItemBinding bind(View view) {
    if (view == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a TextView.
    return new UserInformationItemBinding((TextView) view);
  }
}
