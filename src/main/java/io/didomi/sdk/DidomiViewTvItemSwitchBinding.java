/*
 * Holds the root LinearLayout and three TextViews of the didomi_view_tv_item_switch layout, so
 * callers can set text without repeated lookups. inflate builds the layout detached, adds it to
 * the parent only when asked, then hands it to bind. bind checks each child id in turn and either
 * builds the binding or throws, naming the first missing id. Instances do not change after
 * construction.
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
 * A view binding for a TV switch row: its title, subtitle and status text.
 */
public final class DidomiViewTvItemSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView actionText;

  /**
   * Private, so instances come only from bind, which has already rejected null children.
   */
  private DidomiViewTvItemSwitchBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView actionText) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DidomiViewTvItemSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use it for the root's layout params
    // while leaving attachment to the next step, so the root is added at most once.
    View root = inflater.inflate(R.layout.didomi_view_tv_item_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DidomiViewTvItemSwitchBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left with break as soon as ViewBindings.b returns null, and id still
    // holds the id that failed; for example, it holds R.id.subtitle when title was present but
    // subtitle was not.
    missingId: {
      id = R.id.title;
      TextView title = (TextView) ViewBindings.b(id, rootView);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.b(id, rootView);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = (TextView) ViewBindings.b(id, rootView);
      if (actionText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new DidomiViewTvItemSwitchBinding((LinearLayout) rootView, title, subtitle, actionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
