/*
 * Holds the title and subtitle views of a TV purpose-list row. `inflate` builds the category
 * layout detached, adds it to the parent only when asked, then hands the root to `bind`. `bind`
 * checks each required child by id and stops at the first one that is missing. The holder then
 * reads `textTitle` and `textSubtitle` directly from the returned binding.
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
 * A view binding for a category or purpose row of the TV purpose lists.
 */
public final class PurposeCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textSubtitle;

  private PurposeCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull TextView textSubtitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.textSubtitle = textSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposeCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes inflate return the new root rather than the parent, so bind always
    // receives the row itself; attaching is done separately by addView.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposeCategoryBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out while id still holds that lookup's id,
    // so the exception after the block names the missing view.
    missingId: {
      id = R.id.text_title;
      TextView textTitle = (TextView) ViewBindings.b(id, rootView);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      TextView textSubtitle = (TextView) ViewBindings.b(id, rootView);
      if (textSubtitle == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; any other root type fails here with
      // ClassCastException.
      return new PurposeCategoryBinding((LinearLayout) rootView, textTitle, textSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
