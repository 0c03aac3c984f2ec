/*
 * Binds the didomi_fragment_tv_consent_notice layout: a LinearLayout root with a content TextView
 * and agree, disagree and privacy Buttons. bind drives the checks from an id array and collects
 * the results in a parallel View array. The private constructor unpacks that array by index and
 * casts each entry to its field's type.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.ViewBinding;
import unnamed.ViewBindings;

/** The didomi_fragment_tv_consent_notice layout's views. */
public final class FragmentTvConsentNoticeBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView textCtvNoticeContent;
  @NonNull public final android.widget.Button buttonCtvNoticeAgree;
  @NonNull public final android.widget.Button buttonCtvNoticeDisagree;
  @NonNull public final android.widget.Button buttonCtvNoticePrivacy;

  /**
   * Relies on views matching the order of ids in bind: index 0 is the content text, 1 agree, 2
   * disagree and 3 privacy. Reordering one side without the other assigns the wrong views to
   * fields or throws ClassCastException.
   */
  private FragmentTvConsentNoticeBinding(@NonNull View rootView, View[] views) {
    this.rootView = (android.widget.LinearLayout) rootView;
    this.textCtvNoticeContent = (android.widget.TextView) views[0];
    this.buttonCtvNoticeAgree = (android.widget.Button) views[1];
    this.buttonCtvNoticeDisagree = (android.widget.Button) views[2];
    this.buttonCtvNoticePrivacy = (android.widget.Button) views[3];
  }

  @Override @NonNull public android.widget.LinearLayout getRoot() { return rootView; }

  @NonNull public static FragmentTvConsentNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_fragment_tv_consent_notice, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static FragmentTvConsentNoticeBinding bind(@NonNull View rootView) {
    int[] ids = {R.id.text_ctv_notice_content, R.id.button_ctv_notice_agree, R.id.button_ctv_notice_disagree, R.id.button_ctv_notice_privacy, };
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.b(ids[i], rootView);
      // Stops at the first null, so with ids[1] and ids[3] both absent the message names
      // button_ctv_notice_agree.
      if (views[i] == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
    }
    return new FragmentTvConsentNoticeBinding(rootView, views);
  }
}
