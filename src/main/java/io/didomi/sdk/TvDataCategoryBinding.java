/*
 * Gives typed access to a screen layout with a LinearLayout root and three text views: the
 * category name, its legal description and its description. inflate creates the layout and passes
 * its root to bind. bind looks the views up in that order and stops at the first one missing, so
 * any built binding holds all three.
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
 * Binds the TV data category screen.
 */
public final class TvDataCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView categoryName;

  @NonNull
  public final TextView legalDescription;

  @NonNull
  public final TextView categoryDescription;

  private TvDataCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView categoryName, @NonNull TextView legalDescription, @NonNull TextView categoryDescription) {
    this.rootView = rootView;
    this.categoryName = categoryName;
    this.legalDescription = legalDescription;
    this.categoryDescription = categoryDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvDataCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root for bind. Adding it to parent
    // afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_data_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvDataCategoryBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so at the throw it holds the id that failed.
    int id;
    // A null result skips the remaining lookups. If the legal description is missing, the name
    // lookup has passed, id is the legal description id, and the message names it.
    missingId: {
      id = R.id.text_ctv_data_category_name;
      TextView categoryName = (TextView) ViewBindings.b(id, rootView);
      if (categoryName == null) {
        break missingId;
      }

      id = R.id.text_ctv_data_category_legal_description;
      TextView legalDescription = (TextView) ViewBindings.b(id, rootView);
      if (legalDescription == null) {
        break missingId;
      }

      id = R.id.text_ctv_data_category_description;
      TextView categoryDescription = (TextView) ViewBindings.b(id, rootView);
      if (categoryDescription == null) {
        break missingId;
      }

      // Constructor arguments follow the lookup order; a root that is not a LinearLayout throws
      // ClassCastException.
      return new TvDataCategoryBinding((LinearLayout) rootView, categoryName, legalDescription, categoryDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
