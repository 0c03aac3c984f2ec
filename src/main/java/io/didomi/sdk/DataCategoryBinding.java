/*
 * Connects the didomi_view_data_category layout's LinearLayout root to its title and description
 * text views. inflate creates the layout, and bind checks both ids in order, building the binding
 * or throwing with the first missing id's name.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for one data category of a vendor: its name and its description.
 */
public final class DataCategoryBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView titleText;
  public final TextView descriptionText;

  private DataCategoryBinding(LinearLayout rootView, TextView titleText, TextView descriptionText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No null annotations are declared here, yet viewGroup still must be non-null when
   * attachToParent is true; inflation with attach false only uses it for layout params.
   */
  public static DataCategoryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    View root = layoutInflater.inflate(R.layout.didomi_view_data_category, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static DataCategoryBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.data_category_title;
      TextView titleText = (TextView) ViewBindings.b(id, view);
      if (titleText == null) {
        break missingId;
      }
      id = R.id.data_category_description;
      TextView descriptionText = (TextView) ViewBindings.b(id, view);
      if (descriptionText == null) {
        break missingId;
      }
      return new DataCategoryBinding((LinearLayout) view, titleText, descriptionText);
    }
    // id holds whichever lookup broke out, so it is the title id when both views are missing.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
