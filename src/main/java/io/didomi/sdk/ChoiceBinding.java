/*
 * Binds R.layout.didomi_view_purpose_choice, a LinearLayout root holding the partners button, the
 * description text, a DidomiToggle and a divider. inflate passes the new root to bind, which looks
 * the four ids up through ViewBindings.b in a fixed order. It stops at the first null result and
 * throws a NullPointerException with that id's resource name. A view found under an id but of
 * another class fails its cast with ClassCastException.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import io.didomi.sdk.view.mobile.DidomiToggle;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * Views of one choice of a purpose (consent or legitimate interest): its label, toggle and partners link.
 */
public final class ChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final DidomiToggle toggle;

  @NonNull
  public final View divider;

  private ChoiceBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton actionButton, @NonNull TextView descriptionView, @NonNull DidomiToggle toggle, @NonNull View divider) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.descriptionView = descriptionView;
    this.toggle = toggle;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the call returns the choice row, not the parent; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.didomi_view_purpose_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChoiceBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      // Lookups run in this order: partners button, description, toggle, divider. When several
      // views are missing, the message names the earliest in this order.
      id = R.id.button_purpose_choice_partners;
      AppCompatButton actionButton = (AppCompatButton) ViewBindings.b(id, rootView);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.text_purpose_choice_description;
      TextView descriptionView = (TextView) ViewBindings.b(id, rootView);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.switch_purpose_choice;
      DidomiToggle toggle = (DidomiToggle) ViewBindings.b(id, rootView);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.view_purpose_choice_divider;
      View divider = (View) ViewBindings.b(id, rootView);
      if (divider == null) {
        break missingId;
      }

      // All four views were found at this point, and the root must be a LinearLayout.
      return new ChoiceBinding((LinearLayout) rootView, actionButton, descriptionView, toggle, divider);
    }
    // id still holds the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
