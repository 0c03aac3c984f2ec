/*
 * Binds R.layout.didomi_holder_button_item, where the AppCompatButton is the whole layout, so bind
 * only null-checks the root and casts it.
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
 * One button of a row of buttons; the button is the root.
 */
public final class ButtonItemBinding implements ViewBinding {
  @NonNull
  private final AppCompatButton rootView;

  private ButtonItemBinding(@NonNull AppCompatButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the button itself comes back; attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.didomi_holder_button_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonItemBinding bind(@NonNull View rootView) {
    // Guards the @NonNull parameter at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other type throws ClassCastException.
    return new ButtonItemBinding((AppCompatButton) rootView);
  }
}
