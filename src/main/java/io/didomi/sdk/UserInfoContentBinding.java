/*
 * Binds a layout whose root is itself the single TextView. inflate creates it and defers to bind,
 * which checks only that the root is non-null and stores it twice.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;

public final class UserInfoContentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView contentText;

  private UserInfoContentBinding(@NonNull TextView rootView, @NonNull TextView contentText) {
    this.rootView = rootView;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_view_user_info_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoContentBinding bind(@NonNull View rootView) {
    // Explicit guard, so a null root fails with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child is fetched: the root is cast to TextView and used as both root and contentText, so
    // the two fields are the same object, and a non-TextView root throws ClassCastException.
    TextView textView = (TextView) rootView;
    return new UserInfoContentBinding((TextView) rootView, textView);
  }
}
