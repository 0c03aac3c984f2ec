/*
 * Binds item_big_title, a LinearLayout root holding an ImageView and a TextView for the header.
 * inflate builds the layout and defers to bind. bind requires header_icon and then header_text to
 * resolve before it builds the binding, and throws naming the first one that does not.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * The item_big_title layout: the header text and its optional icon.
 */
public final class ItemBigTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind requires this view to exist in the layout; whether it is shown is not set anywhere in
   * this class.
   */
  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final TextView headerText;

  private ItemBigTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView headerIcon,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerIcon = headerIcon;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBigTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_big_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBigTitleBinding bind(@NonNull View rootView) {
    int id;
    // header_icon is checked first, so if both views are missing the exception names header_icon.
    missingId: {
      id = R.id.header_icon;
      ImageView headerIcon = ViewBindings.b(id, rootView);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.b(id, rootView);
      if (headerText == null) {
        break missingId;
      }

      // Both children were resolved. The cast of the root to LinearLayout fails with
      // ClassCastException for any other root type.
      return new ItemBigTitleBinding((LinearLayout) rootView, headerIcon, headerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
