/*
 * Binds R.layout.didomi_holder_tv_additional_data_processing, a LinearLayout root with one
 * TextView. inflate passes the new root to bind, which looks up R.id.text_view through
 * ViewBindings.b. When the result is null, bind throws a NullPointerException naming that id.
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
 * A view binding for an additional data processing row of the TV purposes list.
 */
public final class AdditionalDataProcessingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  private AdditionalDataProcessingItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalDataProcessingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so the call returns the row itself; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.didomi_holder_tv_additional_data_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalDataProcessingItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips the return and carries id to the error below.
    missingId: {
      id = R.id.text_view;
      TextView textView = (TextView) ViewBindings.b(id, rootView);
      if (textView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new AdditionalDataProcessingItemBinding((LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
