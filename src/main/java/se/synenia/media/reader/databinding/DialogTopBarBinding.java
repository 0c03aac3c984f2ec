/*
 * Binds the dialog_top_bar layout, a FrameLayout root holding one required close button. It can be
 * inflated by itself, and the other dialog bindings call its bind on the view they resolve under
 * top_bar. Its failure message is therefore the one a caller sees when close_button is missing.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class DialogTopBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Both fields are set only after bind has resolved the close button, so neither is ever null.
   */
  private DialogTopBarBinding(@NonNull FrameLayout rootView, @NonNull ImageButton closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTopBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false; a non-null parent only supplies layout parameters, and
    // attaching happens below.
    View root = inflater.inflate(R.layout.dialog_top_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTopBarBinding bind(@NonNull View rootView) {
    // The lookup breaks out with the id of the required view if it is missing.
    int id;
    // Only close_button is checked; when it is missing, id still holds its value for the error
    // message after the block.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = (ImageButton) ViewBindings.b(id, rootView);
      if (closeButton == null) {
        break missingId;
      }

      // The root passed in, including a view handed over by an enclosing dialog binding, must be a
      // FrameLayout, or this cast throws ClassCastException.
      return new DialogTopBarBinding((FrameLayout) rootView, closeButton);
    }
    // Runs only when close_button was not resolved; the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
