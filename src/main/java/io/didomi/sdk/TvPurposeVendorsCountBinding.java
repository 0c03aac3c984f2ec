/*
 * Gives typed access to a layout with a LinearLayout root holding a title text view and a button.
 * inflate creates the layout and passes its root to bind. bind looks up the title first and then
 * the button, and throws on the first one missing, so a built binding holds both.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for a vendors count row of the TV purpose's additional information: its title and the button opening the vendors.
 */
public final class TvPurposeVendorsCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final Button button;

  private TvPurposeVendorsCountBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull Button button) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPurposeVendorsCountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so bind receives the layout root. A true attachToParent then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_vendors_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeVendorsCountBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup. If the button is missing after the title was found, id is
    // R.id.button at the break, and the message names the button.
    missingId: {
      id = R.id.text_title;
      TextView textTitle = (TextView) ViewBindings.b(id, rootView);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.button;
      // A view under R.id.button that is not a Button throws ClassCastException here, not the
      // missing-view message.
      Button button = (Button) ViewBindings.b(id, rootView);
      if (button == null) {
        break missingId;
      }

      // Arguments follow the lookup order, and the root must be a LinearLayout.
      return new TvPurposeVendorsCountBinding((LinearLayout) rootView, textTitle, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
