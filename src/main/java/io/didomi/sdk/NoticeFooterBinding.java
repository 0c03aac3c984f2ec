/*
 * Inflates or wraps the notice footer layout and exposes its button flow and its agree, disagree
 * and learn-more buttons. bind looks up the four ids in a fixed order into an array and fails on
 * the first one that is missing. The constructor then casts each array slot to its view type by
 * position, so the ids array and the constructor indexes must stay in the same order.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.ViewBinding;
import unnamed.ViewBindings;

/** The didomi_view_notice_footer layout's views. */
public final class NoticeFooterBinding implements ViewBinding {
  @NonNull private final androidx.constraintlayout.widget.ConstraintLayout rootView;
  @NonNull public final androidx.constraintlayout.helper.widget.Flow buttonsLayout;
  @NonNull public final androidx.appcompat.widget.AppCompatButton buttonNoticeFooterAgree;
  @NonNull public final androidx.appcompat.widget.AppCompatButton buttonNoticeFooterDisagree;
  @NonNull public final androidx.appcompat.widget.AppCompatButton buttonNoticeFooterLearnMore;

  /**
   * views[0] to views[3] follow the order of the ids array in bind; a view of the wrong type
   * throws a ClassCastException.
   */
  private NoticeFooterBinding(@NonNull View rootView, View[] views) {
    this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) rootView;
    this.buttonsLayout = (androidx.constraintlayout.helper.widget.Flow) views[0];
    this.buttonNoticeFooterAgree = (androidx.appcompat.widget.AppCompatButton) views[1];
    this.buttonNoticeFooterDisagree = (androidx.appcompat.widget.AppCompatButton) views[2];
    this.buttonNoticeFooterLearnMore = (androidx.appcompat.widget.AppCompatButton) views[3];
  }

  @Override @NonNull public androidx.constraintlayout.widget.ConstraintLayout getRoot() { return rootView; }

  @NonNull public static NoticeFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the footer root, not the parent; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.didomi_view_notice_footer, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static NoticeFooterBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.flow_notice_footer_buttons, R.id.button_notice_footer_agree, R.id.button_notice_footer_disagree, R.id.button_notice_footer_learn_more, };
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.b(ids[i], rootView);
      // The loop stops at the first missing id. With the agree button missing, the message names
      // button_notice_footer_agree even if later buttons are missing too.
      if (views[i] == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
    }
    return new NoticeFooterBinding(rootView, views);
  }
}
