/*
 * Binds the toggle view layout: inflate creates it and optionally attaches it to a parent, and
 * bind looks up the background view and the button image under the FrameLayout root, failing with
 * the resource name of the first one that is absent.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class ViewToggleBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout container;

  public final View toggleBackground;

  public final ImageView toggleButton;

  private ViewToggleBinding(FrameLayout rootView, FrameLayout container, View toggleBackground,
      ImageView toggleButton) {
    this.rootView = rootView;
    this.container = container;
    this.toggleBackground = toggleBackground;
    this.toggleButton = toggleButton;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewToggleBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_view_toggle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ViewToggleBinding bind(View rootView) {
    // Leaving the block means a required child view is missing; its resource name is reported.
    int id;
    // id is reassigned before each lookup, so after a break it holds the id that came back null:
    // if the background is found but the button is not, the message carries the resource name of
    // image_toggle_button. The background is checked first, so when both are absent only it is
    // reported.
    missingId: {
      // container and the root are the same object; rootView has to be a FrameLayout or this cast
      // throws ClassCastException before any lookup.
      FrameLayout container = (FrameLayout) rootView;
      id = R.id.image_toggle_background;
      View toggleBackground = ViewBindings.b(id, rootView);
      if (toggleBackground == null) {
        break missingId;
      }

      id = R.id.image_toggle_button;
      ImageView toggleButton = (ImageView) ViewBindings.b(id, rootView);
      if (toggleButton == null) {
        break missingId;
      }

      return new ViewToggleBinding((FrameLayout) rootView, container, toggleBackground,
          toggleButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
