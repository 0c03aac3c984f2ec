/*
 * Inflates or wraps the TV vendor additional-information footer layout. The binding holds no child
 * views, so bind only checks for null and keeps the root as it is.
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
 * Binds the TV vendor additional information's footer row.
 */
public final class ItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params while inflate returns
    // the footer root rather than the parent. The root is then added by hand only on request.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_additional_info_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBinding bind(@NonNull View rootView) {
    // Null is rejected here even though the parameter is marked non-null, since Java callers can
    // still pass it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemBinding((View) rootView);
  }
}
