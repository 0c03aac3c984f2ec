/*
 * Binds a layout whose root is itself the disclaimer TextView, so the binding holds the same view
 * twice, as root and as disclaimer, and does no child lookups.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.ViewBinding;

public final class TvVendorDetailDisclaimerBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView disclaimer;

  private TvVendorDetailDisclaimerBinding(TextView rootView, TextView disclaimer) {
    this.rootView = rootView;
    this.disclaimer = disclaimer;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static TvVendorDetailDisclaimerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_disclaimer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvVendorDetailDisclaimerBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException; the check above turns a
    // null root into a NullPointerException with the message rootView instead.
    TextView disclaimer = (TextView) rootView;

    return new TvVendorDetailDisclaimerBinding((TextView) rootView, disclaimer);
  }
}
