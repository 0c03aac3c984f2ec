/*
 * Binds R.layout.didomi_holder_buttons, a LinearLayout root with its title TextView under
 * R.id.text_holder_buttons_title. inflate hands the new root to bind. bind throws a
 * NullPointerException with that id's resource name when ViewBindings.b returns null for it.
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
 * Views of a row of buttons: its title; the buttons are added under it.
 */
public final class ButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView buttonsTitleTextview;

  private ButtonsBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonsTitleTextview) {
    this.rootView = rootView;
    this.buttonsTitleTextview = buttonsTitleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's root rather than the parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.didomi_holder_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      id = R.id.text_holder_buttons_title;
      TextView buttonsTitleTextview = (TextView) ViewBindings.b(id, rootView);
      if (buttonsTitleTextview == null) {
        break missingId;
      }

      // Reached only once the title is found; the root cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ButtonsBinding((LinearLayout) rootView, buttonsTitleTextview);
    }
    // getResourceName gives the full name of the id kept from the failed step, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
