/*
 * Binds the vendors footer: a LinearLayout root holding a save button, a logo image and a subtext.
 * There is no inflate(). A binding is built only by bind() from an existing view, as
 * FragmentVendorDetailBinding does for its footer.
 */
package io.didomi.sdk;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class VendorsFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final AppCompatImageView vendorLogo;

  @NonNull
  public final TextView subtext;

  private VendorsFooterBinding(@NonNull LinearLayout rootView, @NonNull Button saveButton,
      @NonNull AppCompatImageView vendorLogo, @NonNull TextView subtext) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.vendorLogo = vendorLogo;
    this.subtext = subtext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VendorsFooterBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order save button, logo, subtext. The first null ends the block, and
    // that id is the one reported.
    missingId: {
      id = R.id.button_save;
      Button saveButton = (Button) ViewBindings.b(id, rootView);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.vendor_logo_bottom_bar;
      AppCompatImageView vendorLogo = (AppCompatImageView) ViewBindings.b(id, rootView);
      if (vendorLogo == null) {
        break missingId;
      }

      id = R.id.vendors_subtext;
      TextView subtext = (TextView) ViewBindings.b(id, rootView);
      if (subtext == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Otherwise this cast throws ClassCastException after all
      // three children were found.
      return new VendorsFooterBinding((LinearLayout) rootView, saveButton, vendorLogo, subtext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
