/*
 * Inflates or wraps a category header row and exposes its title and description text views. bind
 * looks up the description first and then the title inside a labeled block, and builds the binding
 * only when both are found. Otherwise it reports the first missing view by resource name in a
 * NullPointerException.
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
 * Views of a category header row: its title and description.
 */
public final class PreferenceHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView titleTextView;

  private PreferenceHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate passes parent only for layout params and attaches by hand, so bind gets the header
    // root rather than the parent.
    View root = inflater.inflate(R.layout.didomi_holder_preference_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      // The order of lookups decides which id the message names when both views are missing: the
      // description's.
      id = R.id.text_preference_header_description;
      TextView descriptionTextView = (TextView) ViewBindings.b(id, rootView);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.text_preference_header_title;
      TextView titleTextView = (TextView) ViewBindings.b(id, rootView);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws a ClassCastException.
      return new PreferenceHeaderBinding((LinearLayout) rootView, descriptionTextView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
