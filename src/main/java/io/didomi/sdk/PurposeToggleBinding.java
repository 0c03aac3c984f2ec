/*
 * Binds the bulk action row of the purposes list: a DidomiToggle and its label under a
 * LinearLayout root. `inflate` builds the layout detached and attaches it only when attachToParent
 * is true, then calls `bind`. `bind` checks for the toggle first and the title second. The first
 * one missing becomes the id named in the thrown NullPointerException.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.didomi.sdk.view.mobile.DidomiToggle;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * Views of the bulk action row: its label and toggle.
 */
public final class PurposeToggleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DidomiToggle switchHolderPurposeBulk;

  @NonNull
  public final TextView titleText;

  private PurposeToggleBinding(@NonNull LinearLayout rootView, @NonNull DidomiToggle switchHolderPurposeBulk, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.switchHolderPurposeBulk = switchHolderPurposeBulk;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposeToggleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attach false lets the parent's layout parameters apply to the root
    // while leaving the attaching to the addView below.
    View root = inflater.inflate(R.layout.didomi_holder_purpose_bulk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposeToggleBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      id = R.id.switch_holder_purpose_bulk;
      DidomiToggle switchHolderPurposeBulk = (DidomiToggle) ViewBindings.b(id, rootView);
      if (switchHolderPurposeBulk == null) {
        break missingId;
      }

      id = R.id.text_holder_purpose_bulk_title;
      TextView titleText = (TextView) ViewBindings.b(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      return new PurposeToggleBinding((LinearLayout) rootView, switchHolderPurposeBulk, titleText);
    }
    // Reached only through a break, so id is the switch's id when the toggle is missing and the
    // title's id when only the title is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
