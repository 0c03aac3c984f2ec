/*
 * Gives typed access to a layout with a LinearLayout root and three text views: title, description
 * and count. inflate creates the layout and hands its root to bind. bind looks the views up in
 * that order and throws for the first one absent, so every built binding holds all three.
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
 * A view binding for the title row of a TV purpose's vendors: the purpose, the legal basis and the vendors count.
 */
public final class TvPurposeVendorsTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textCount;

  private TvPurposeVendorsTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle, @NonNull TextView textDescription, @NonNull TextView textCount) {
    this.rootView = rootView;
    this.textTitle = textTitle;
    this.textDescription = textDescription;
    this.textCount = textCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPurposeVendorsTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false returns the layout root for bind; attaching it by hand then needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_vendors_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvPurposeVendorsTitleBinding bind(@NonNull View rootView) {
    // id always holds the lookup being tried, which lets one throw below serve all three views.
    int id;
    // A null result breaks out at once. If only the count is missing, the title and description
    // lookups pass, id is R.id.text_count, and the message names it.
    missingId: {
      id = R.id.text_title;
      TextView textTitle = (TextView) ViewBindings.b(id, rootView);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = (TextView) ViewBindings.b(id, rootView);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_count;
      TextView textCount = (TextView) ViewBindings.b(id, rootView);
      if (textCount == null) {
        break missingId;
      }

      // Constructor arguments keep the lookup order; a root that is not a LinearLayout throws
      // ClassCastException.
      return new TvPurposeVendorsTitleBinding((LinearLayout) rootView, textTitle, textDescription, textCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
