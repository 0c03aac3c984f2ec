/*
 * Wraps the root of the didomi_holder_tv_header_item layout, which has no bound children, so the
 * binding exposes just that root view. inflate creates it detached, attaches it when asked, and
 * passes it to bind.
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
 * A view binding for the empty spacing rows of the TV lists.
 */
public final class HeaderItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private HeaderItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderItemBinding bind(@NonNull View rootView) {
    // This is the only validation, since no child ids are checked; the (View) cast accepts any
    // view type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new HeaderItemBinding((View) rootView);
  }
}
