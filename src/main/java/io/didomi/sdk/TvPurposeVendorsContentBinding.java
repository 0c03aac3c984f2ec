/*
 * Wraps a layout whose root is itself a TextView, so the binding holds only that root and has no
 * children to check.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.ViewBinding;

public final class TvPurposeVendorsContentBinding implements ViewBinding {
  private final TextView rootView;

  private TvPurposeVendorsContentBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return this.rootView;
  }

  public static TvPurposeVendorsContentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    View root = layoutInflater.inflate(R.layout.didomi_holder_tv_purpose_vendors_content, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  /**
   * Only null is rejected here; a non-null root that is not a TextView throws ClassCastException
   * on the cast below.
   */
  public static TvPurposeVendorsContentBinding bind(View view) {
    if (view != null) {
      return new TvPurposeVendorsContentBinding((TextView) view);
    }
    throw new NullPointerException("rootView");
  }
}
