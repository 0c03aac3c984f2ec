package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for an additional data processing row of the TV purpose list; the root is the text.
 */
public final class AdditionalDataProcessingItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private AdditionalDataProcessingItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdditionalDataProcessingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_additional_data_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdditionalDataProcessingItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new AdditionalDataProcessingItemBinding((TextView) rootView);
  }
}
