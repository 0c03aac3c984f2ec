/*
 * Binds a vendor row's image, text and DidomiToggle to one root LinearLayout. inflate inflates the
 * row layout detached, adds it to the parent when asked, and passes it to bind, which needs all
 * three views present.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.didomi.sdk.view.mobile.DidomiToggle;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for one vendor row of the vendors list: its name, its toggle and the arrow to its details.
 */
public final class VendorItemBinding implements ViewBinding {
  public final ImageView imageVendorItem;
  private final LinearLayout rootLayout;
  public final TextView textVendorItem;
  public final DidomiToggle toggleVendorItem;

  private VendorItemBinding(LinearLayout rootLayout, ImageView imageVendorItem, TextView textVendorItem, DidomiToggle toggleVendorItem) {
    this.rootLayout = rootLayout;
    this.imageVendorItem = imageVendorItem;
    this.textVendorItem = textVendorItem;
    this.toggleVendorItem = toggleVendorItem;
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootLayout;
  }

  public static VendorItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    // Inflating detached and then adding keeps the returned root the row itself. With
    // attachToParent true, viewGroup must not be null.
    View root = layoutInflater.inflate(R.layout.didomi_holder_vendor_item, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static VendorItemBinding bind(View view) {
    // Nested null checks take the place of a labeled block. id is updated before each lookup, so
    // on failure it still holds the id of the first view not found.
    int id = R.id.image_vendor_item;
    ImageView imageVendorItem = (ImageView) ViewBindings.b(id, view);
    if (imageVendorItem != null) {
      id = R.id.text_vendor_item;
      TextView textVendorItem = (TextView) ViewBindings.b(id, view);
      if (textVendorItem != null) {
        id = R.id.toggle_vendor_item;
        DidomiToggle toggleVendorItem = (DidomiToggle) ViewBindings.b(id, view);
        if (toggleVendorItem != null) {
          // Casts the root to LinearLayout, so a root of another type throws ClassCastException.
          return new VendorItemBinding((LinearLayout) view, imageVendorItem, textVendorItem, toggleVendorItem);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
