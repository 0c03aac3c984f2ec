/*
 * Wraps the purpose detail title holder layout, whose only required child is one TextView.
 * inflate() creates the layout unattached, adds it to the parent on request, and calls bind().
 * bind() either returns a binding holding the title and the ConstraintLayout root, or throws
 * naming the missing id.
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

public final class HolderTvPurposeDetailTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView purposeDetailTitle;

  private HolderTvPurposeDetailTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView purposeDetailTitle) {
    this.rootView = rootView;
    this.purposeDetailTitle = purposeDetailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderTvPurposeDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_detail_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderTvPurposeDetailTitleBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves the block when the lookup returns null. It skips the return, so control falls
    // through to the throw with id still set to text_ctv_purpose_detail_title.
    missingId: {
      id = R.id.text_ctv_purpose_detail_title;
      TextView purposeDetailTitle = (TextView) ViewBindings.b(id, rootView);
      if (purposeDetailTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. A root of another type throws ClassCastException
      // here even though the title was found.
      return new HolderTvPurposeDetailTitleBinding((ConstraintLayout) rootView, purposeDetailTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
