/*
 * Wraps the dialog_reader_settings layout, whose root is a ComposeView with no child views to
 * resolve, so bind only checks for null and casts.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;

public final class DialogReaderSettingsBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;

  /**
   * This is the same object as rootView, published as a public field next to getRoot.
   */
  @NonNull
  public final ComposeView root;

  private DialogReaderSettingsBinding(@NonNull ComposeView rootView, @NonNull ComposeView root) {
    this.rootView = rootView;
    this.root = root;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReaderSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReaderSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_reader_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReaderSettingsBinding bind(@NonNull View rootView) {
    // An explicit null check is needed here because bind makes no child lookups that would
    // otherwise surface a missing view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ComposeView fails this cast with ClassCastException.
    ComposeView root = (ComposeView) rootView;

    return new DialogReaderSettingsBinding((ComposeView) rootView, root);
  }
}
