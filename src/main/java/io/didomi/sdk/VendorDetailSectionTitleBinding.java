/*
 * Binds the vendor-detail section-title layout, whose root must be a LinearLayout holding a title
 * TextView and a divider view. inflate creates the layout and defers to bind. bind passes each id
 * with the root to ViewBindings.b and fails on the first null, naming that resource, so a returned
 * binding has both children set.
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

public final class VendorDetailSectionTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View dividerView;

  private VendorDetailSectionTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VendorDetailSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only; adding happens next, and attachToParent set to
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VendorDetailSectionTitleBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a null result breaks out with id holding the failing id. The title is checked
    // first, so if both are missing, the title id is reported.
    missingId: {
      id = R.id.text_ctv_vendor_detail_section_title;
      TextView titleText = (TextView) ViewBindings.b(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_ctv_vendor_detail_section_title_divider;
      View dividerView = ViewBindings.b(id, rootView);
      if (dividerView == null) {
        break missingId;
      }

      // Reached only when both results are non-null; a root that is not a LinearLayout throws
      // ClassCastException.
      return new VendorDetailSectionTitleBinding((LinearLayout) rootView, titleText, dividerView);
    }
    // The integer id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
