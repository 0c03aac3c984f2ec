/*
 * Binds the TV purpose-detail consent layout: inflate creates it from its layout resource and
 * optionally attaches it, then bind checks for the required stub child and wraps the FrameLayout
 * root together with that ViewStub.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class TvPurposeDetailConsentBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ViewStub detailConsentStub;

  private TvPurposeDetailConsentBinding(FrameLayout rootView, ViewStub detailConsentStub) {
    this.rootView = rootView;
    this.detailConsentStub = detailConsentStub;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static TvPurposeDetailConsentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent for layout parameters without
    // attaching; attachment happens below, and with attachToParent true a null parent fails with a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_detail_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TvPurposeDetailConsentBinding bind(View rootView) {
    // Leaving the block means a required child view is missing; its resource name is reported.
    int id;
    missingId: {
      id = R.id.include_ctv_purpose_detail_consent;
      ViewStub detailConsentStub = (ViewStub) ViewBindings.b(id, rootView);
      if (detailConsentStub == null) {
        break missingId;
      }

      // rootView has to be a FrameLayout itself, or this cast throws ClassCastException after the
      // stub was found.
      return new TvPurposeDetailConsentBinding((FrameLayout) rootView, detailConsentStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
