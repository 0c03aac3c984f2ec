/*
 * Binds the didomi_view_header layout: a FrameLayout root with a title TextView and a logo
 * ImageView. bind checks the two ids in array order and throws on the first one for which
 * ViewBindings.b returns null. The private constructor then reads the View array by position.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.ViewBinding;
import unnamed.ViewBindings;

/** The didomi_view_header layout's views. */
public final class HeaderBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.TextView textHeaderTitle;
  @NonNull public final android.widget.ImageView imageHeaderLogo;

  /**
   * Position 0 must hold the title id and position 1 the logo id, matching ids in bind. Swapping
   * them would make the TextView cast of an ImageView throw ClassCastException.
   */
  private HeaderBinding(@NonNull View rootView, View[] views) {
    this.rootView = (android.widget.FrameLayout) rootView;
    this.textHeaderTitle = (android.widget.TextView) views[0];
    this.imageHeaderLogo = (android.widget.ImageView) views[1];
  }

  @Override @NonNull public android.widget.FrameLayout getRoot() { return rootView; }

  @NonNull public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_view_header, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static HeaderBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.text_header_title, R.id.image_header_logo, };
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.b(ids[i], rootView);
      if (views[i] == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
    }
    return new HeaderBinding(rootView, views);
  }
}
