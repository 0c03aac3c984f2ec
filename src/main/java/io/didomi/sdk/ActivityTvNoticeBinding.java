/*
 * Binds R.layout.didomi_activity_tv_notice, a FrameLayout root with two child views. bind looks up
 * each id of its ids array through ViewBindings.b into a views array, which the constructor reads
 * by position. A null result throws a NullPointerException naming the first id that failed.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.ViewBinding;
import unnamed.ViewBindings;

/** The didomi_activity_tv_notice layout's views. */
public final class ActivityTvNoticeBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.FrameLayout container;
  @NonNull public final View viewCtvNoticeBackground;

  /**
   * views follows the order of bind's ids: index 0 is the container and index 1 the background.
   */
  private ActivityTvNoticeBinding(@NonNull View rootView, View[] views) {
    this.rootView = (android.widget.FrameLayout) rootView;
    this.container = (android.widget.FrameLayout) views[0];
    this.viewCtvNoticeBackground = views[1];
  }

  @Override @NonNull public android.widget.FrameLayout getRoot() { return rootView; }

  @NonNull public static ActivityTvNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull public static ActivityTvNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate returns the layout's own root, which bind needs. Attaching
    // afterwards uses addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.didomi_activity_tv_notice, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static ActivityTvNoticeBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.container, R.id.view_ctv_notice_background, };
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.b(ids[i], rootView);
      if (views[i] == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
    }
    return new ActivityTvNoticeBinding(rootView, views);
  }
}
