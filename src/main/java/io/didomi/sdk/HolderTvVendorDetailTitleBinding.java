/*
 * Binds the vendor detail title holder layout to a ConstraintLayout root and two TextViews: a
 * title and a tag text. bind() checks the title first and the tag second. It returns a binding
 * only when both are present. Otherwise it throws a NullPointerException naming the first absent
 * id.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class HolderTvVendorDetailTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView vendorDetailTitle;

  @NonNull
  public final TextView iabTcfTag;

  private HolderTvVendorDetailTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView vendorDetailTitle, @NonNull TextView iabTcfTag) {
    this.rootView = rootView;
    this.vendorDetailTitle = vendorDetailTitle;
    this.iabTcfTag = iabTcfTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderTvVendorDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderTvVendorDetailTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_ctv_vendor_detail_title;
      TextView vendorDetailTitle = (TextView) ViewBindings.b(id, rootView);
      if (vendorDetailTitle == null) {
        break missingId;
      }

      // Reached only after the title was found. If both views are absent, the message names the
      // title id, since the block exits before this lookup.
      id = R.id.text_ctv_vendor_detail_title_iabtcf_tag;
      TextView iabTcfTag = (TextView) ViewBindings.b(id, rootView);
      if (iabTcfTag == null) {
        break missingId;
      }

      return new HolderTvVendorDetailTitleBinding((ConstraintLayout) rootView, vendorDetailTitle,
          iabTcfTag);
    }
    // getResourceName converts the numeric id into its package:type/name string, so the message
    // identifies the view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
