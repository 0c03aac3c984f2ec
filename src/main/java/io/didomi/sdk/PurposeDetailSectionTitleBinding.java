/*
 * Wraps the inflated purpose-detail section-title layout. The layout's root must be a LinearLayout
 * holding a title TextView and a divider view. inflate creates the layout and defers to bind, and
 * bind passes each required id with the root to ViewBindings.b. It fails on the first null result,
 * naming that resource, so a built binding always has both children set.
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

public final class PurposeDetailSectionTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View dividerView;

  private PurposeDetailSectionTitleBinding(@NonNull LinearLayout rootView,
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
  public static PurposeDetailSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent shape the layout params without
    // adding the view; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_detail_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposeDetailSectionTitleBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each null result breaks out, leaving id set to the id that failed. For
    // example, if the title is found but the divider is not, id holds the divider id.
    missingId: {
      id = R.id.text_ctv_purpose_detail_section_title;
      TextView titleText = (TextView) ViewBindings.b(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_ctv_purpose_detail_section_title_divider;
      View dividerView = ViewBindings.b(id, rootView);
      if (dividerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new PurposeDetailSectionTitleBinding((LinearLayout) rootView, titleText, dividerView);
    }
    // The message carries the full resource name of the first missing id, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
