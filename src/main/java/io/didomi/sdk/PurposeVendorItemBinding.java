/*
 * Binds one partner row: an icon and a name inside a LinearLayout. `bind` nests its null checks
 * instead of using a labelled block. So reaching the throw means one of the two lookups returned
 * null, and id holds that lookup's id.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for one partner of a purpose's partners list: its icon and its name.
 */
public final class PurposeVendorItemBinding implements ViewBinding {
  public final ImageView imageVendorIcon;
  private final LinearLayout rootLayout;
  public final TextView textVendorName;

  private PurposeVendorItemBinding(LinearLayout rootLayout, ImageView imageVendorIcon, TextView textVendorName) {
    this.rootLayout = rootLayout;
    this.imageVendorIcon = imageVendorIcon;
    this.textVendorName = textVendorName;
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootLayout;
  }

  public static PurposeVendorItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    View root = layoutInflater.inflate(R.layout.didomi_holder_purpose_vendor_item, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static PurposeVendorItemBinding bind(View view) {
    int id = R.id.image_purpose_vendor_icon;
    ImageView imageVendorIcon = ViewBindings.b(id, view);
    // id is reassigned only after the icon is found, so a missing icon reports the icon's id and a
    // missing name reports the name's id.
    if (imageVendorIcon != null) {
      id = R.id.text_purpose_vendor_name;
      TextView textVendorName = ViewBindings.b(id, view);
      if (textVendorName != null) {
        // The root cast expects a LinearLayout; another root type fails with ClassCastException
        // instead of the missing-view exception.
        return new PurposeVendorItemBinding((LinearLayout) view, imageVendorIcon, textVendorName);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
