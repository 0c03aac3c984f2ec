/*
 * Binds the TV vendor additional information title row's three text views (title, IAB TCF tag,
 * subtitle) to its LinearLayout root. inflate creates the row and passes it to bind, which checks
 * the ids in that order. bind either returns a binding or throws a NullPointerException carrying
 * the resource name of the first id that gave null.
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
 * Binds the TV vendor additional information's title row.
 */
public final class CtvVendorAdditionalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView textCtvVendorAdditionalInfoIabtcfTag;

  @NonNull
  public final TextView subtitleText;

  private CtvVendorAdditionalInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView textCtvVendorAdditionalInfoIabtcfTag, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.textCtvVendorAdditionalInfoIabtcfTag = textCtvVendorAdditionalInfoIabtcfTag;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CtvVendorAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is false at inflation so the root takes parent's layout params without being added
    // twice; parent.addView then adds it once when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_additional_info_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CtvVendorAdditionalInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_ctv_vendor_additional_info_title;
      TextView titleText = (TextView) ViewBindings.b(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      // The tag view is required like the others: a layout without it fails bind even when title
      // and subtitle exist.
      id = R.id.text_ctv_vendor_additional_info_iabtcf_tag;
      TextView textCtvVendorAdditionalInfoIabtcfTag = (TextView) ViewBindings.b(id, rootView);
      if (textCtvVendorAdditionalInfoIabtcfTag == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_additional_info_subtitle;
      TextView subtitleText = (TextView) ViewBindings.b(id, rootView);
      if (subtitleText == null) {
        break missingId;
      }

      return new CtvVendorAdditionalInfoBinding((LinearLayout) rootView, titleText, textCtvVendorAdditionalInfoIabtcfTag, subtitleText);
    }
    // Reached only through a break, with id holding the failed lookup; getResourceName turns it
    // into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
