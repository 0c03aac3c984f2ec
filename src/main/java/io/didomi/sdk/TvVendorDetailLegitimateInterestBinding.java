/*
 * Binds the vendor legitimate-interest row, whose root must be a LinearLayout holding a status
 * TextView and a title TextView. inflate creates the layout without attaching, optionally adds it
 * to the parent, then calls bind. bind passes each id with the root to ViewBindings.b and throws
 * on the first null, so a returned binding has both text views set.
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

public final class TvVendorDetailLegitimateInterestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Text view displaying legitimate interest status.
   */
  @NonNull
  public final TextView statusText;

  /**
   * Text view displaying legitimate interest label.
   */
  @NonNull
  public final TextView titleText;

  private TvVendorDetailLegitimateInterestBinding(@NonNull LinearLayout rootView,
      @NonNull TextView statusText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.statusText = statusText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvVendorDetailLegitimateInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; adding happens below, and attachToParent set to
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_legitimate_interest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorDetailLegitimateInterestBinding bind(@NonNull View rootView) {
    int id;
    // The status id is checked before the title id; if both are missing, the exception names the
    // status view.
    missingId: {
      id = R.id.text_ctv_vendor_detail_legitimate_interest_status;
      TextView statusText = (TextView) ViewBindings.b(id, rootView);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_detail_legitimate_interest_title;
      TextView titleText = (TextView) ViewBindings.b(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      // Built only after both results are non-null; a root that is not a LinearLayout throws
      // ClassCastException.
      return new TvVendorDetailLegitimateInterestBinding((LinearLayout) rootView, statusText,
          titleText);
    }
    // The resource name of the failing id is put into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
