/*
 * Wraps the SDK storage disclosure layout, whose root view is an AppCompatButton, and returns that
 * button from getRoot. inflate builds the view and hands it to bind, which checks and casts it.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * The SDK storage disclosure row; the button is the root.
 */
public final class SdkStorageBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  private SdkStorageBinding(@NonNull AppCompatButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkStorageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the new view itself, not the parent, while parent
    // still supplies layout params; attaching happens below.
    View root = inflater.inflate(R.layout.didomi_holder_sdk_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkStorageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SdkStorageBinding((AppCompatButton) rootView);
  }
}
