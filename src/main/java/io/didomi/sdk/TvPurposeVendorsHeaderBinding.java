/*
 * Wraps a layout with no child references, so bind only rejects a null root and keeps it as a
 * plain View without any cast.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ViewBinding;

public final class TvPurposeVendorsHeaderBinding implements ViewBinding {
  private final View rootView;

  private TvPurposeVendorsHeaderBinding(View rootView) {
    this.rootView = rootView;
  }

  /**
   * The inflater never attaches the view itself; when attachToParent is true the view is added to
   * viewGroup, which must then be non-null.
   */
  public static TvPurposeVendorsHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    View root = layoutInflater.inflate(R.layout.didomi_holder_tv_purpose_vendors_header, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  @Override
  public View getRoot() {
    return this.rootView;
  }

  public static TvPurposeVendorsHeaderBinding bind(View view) {
    if (view != null) {
      return new TvPurposeVendorsHeaderBinding(view);
    }
    throw new NullPointerException("rootView");
  }
}
