/*
 * Wraps a layout without named children. inflate creates it and bind keeps only its root, so
 * getRoot is all this binding exposes.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for the footer spacing of the TV purpose lists.
 */
public final class ToggleHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ToggleHeaderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the layout root, not parent, reaches bind; attaching by hand needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleHeaderBinding bind(@NonNull View rootView) {
    // No child lookup happens, so this null check is the only validation bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ToggleHeaderBinding((View) rootView);
  }
}
