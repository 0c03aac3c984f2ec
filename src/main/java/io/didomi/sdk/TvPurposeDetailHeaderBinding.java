/*
 * Binds the purpose-detail header layout, which needs no child views. Only the root is stored, so
 * bind does no id checks, just a null check on the root.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;

public final class TvPurposeDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TvPurposeDetailHeaderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public static TvPurposeDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPurposeDetailHeaderBinding bind(@NonNull View rootView) {
    // Explicit guard, so a null root fails with the message rootView instead of being stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TvPurposeDetailHeaderBinding(rootView);
  }
}
