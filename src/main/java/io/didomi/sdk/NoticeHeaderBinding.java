/*
 * Inflates or wraps the notice header layout and exposes its disagree link button and disagree
 * cross image button. Both are required: bind collects them in id order into an array and throws
 * on the first one that is missing. The constructor then casts slot 0 to the link and slot 1 to
 * the cross.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.ViewBinding;
import unnamed.ViewBindings;

/** The didomi_view_notice_header layout's views. */
public final class NoticeHeaderBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final androidx.appcompat.widget.AppCompatButton buttonNoticeHeaderDisagreeLink;
  @NonNull public final androidx.appcompat.widget.AppCompatImageButton buttonNoticeHeaderDisagreeCross;

  private NoticeHeaderBinding(@NonNull View rootView, View[] views) {
    // The header root must be a LinearLayout, otherwise this cast throws a ClassCastException.
    this.rootView = (android.widget.LinearLayout) rootView;
    this.buttonNoticeHeaderDisagreeLink = (androidx.appcompat.widget.AppCompatButton) views[0];
    this.buttonNoticeHeaderDisagreeCross = (androidx.appcompat.widget.AppCompatImageButton) views[1];
  }

  @Override @NonNull public android.widget.LinearLayout getRoot() { return rootView; }

  @NonNull public static NoticeHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_view_notice_header, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static NoticeHeaderBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.button_notice_header_disagree_link, R.id.button_notice_header_disagree_cross, };
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.b(ids[i], rootView);
      // The message names the missing view by its package-qualified resource name, for example
      // package:id/button_notice_header_disagree_cross.
      if (views[i] == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
    }
    return new NoticeHeaderBinding(rootView, views);
  }
}
