/*
 * Creates the vendors index row binding, either by inflating its layout or from an existing view.
 * The layout's root is itself a TextView, so one view serves as both root and text.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.ViewBinding;

/**
 * A view binding for an index row of the vendors list (the first letter of the names below it).
 */
public final class IndexItemBinding implements ViewBinding {
  /**
   * Same object as rootView, because bind passes the root TextView for both constructor arguments.
   */
  public final TextView indexText;
  private final TextView rootView;

  private IndexItemBinding(TextView rootView, TextView indexText) {
    this.rootView = rootView;
    this.indexText = indexText;
  }

  @Override
  public TextView getRoot() {
    return this.rootView;
  }

  /**
   * Inflates without attaching so that the row itself is returned, not the parent, then adds it
   * only when asked. attachToParent true needs a non-null viewGroup.
   */
  public static IndexItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    View root = layoutInflater.inflate(R.layout.didomi_holder_vendors_index, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static IndexItemBinding bind(View view) {
    if (view == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a TextView fails here with a ClassCastException.
    TextView textView = (TextView) view;
    return new IndexItemBinding(textView, textView);
  }
}
