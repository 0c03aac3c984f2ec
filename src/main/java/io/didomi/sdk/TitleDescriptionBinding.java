/*
 * Gives typed access to a layout with a ScrollView root and three text views: title, description
 * and text. inflate creates the layout and passes its root to bind. bind looks the three views up
 * in that order and throws on the first one missing, so a built binding holds all three.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for the TV SDK storage disclosure: a title, a description and the stored items.
 */
public final class TitleDescriptionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView text;

  private TitleDescriptionBinding(@NonNull ScrollView rootView, @NonNull TextView title, @NonNull TextView description, @NonNull TextView text) {
    this.rootView = rootView;
    this.title = title;
    this.description = description;
    this.text = text;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleDescriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root rather than parent; a true
    // attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_title_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleDescriptionBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so when a lookup fails it still names the view that was missing.
    int id;
    // Each null result breaks out of this block to the shared throw below. If description is
    // missing, id equals R.id.description when the break runs, and the message names description,
    // not title.
    missingId: {
      id = R.id.title;
      TextView title = (TextView) ViewBindings.b(id, rootView);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = (TextView) ViewBindings.b(id, rootView);
      if (description == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = (TextView) ViewBindings.b(id, rootView);
      if (text == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException.
      return new TitleDescriptionBinding((ScrollView) rootView, title, description, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
