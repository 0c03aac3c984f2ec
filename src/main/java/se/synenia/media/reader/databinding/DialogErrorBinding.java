/*
 * Gives typed access to the dialog_error layout's title, message, ok and cancel views. The inflate
 * overloads build the layout and pass its root to bind. bind checks each required id in turn, then
 * either returns a binding holding all four views or throws naming the first id it could not
 * resolve. getRoot returns the LinearLayout under which the views were found.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * The dialog_error layout: a title, a message and cancel/ok buttons.
 */
public final class DialogErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final Button okButton;

  @NonNull
  public final TextView titleLabel;

  private DialogErrorBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton, @NonNull TextView messageLabel, @NonNull Button okButton, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.messageLabel = messageLabel;
    this.okButton = okButton;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root is attached nowhere and no container is
    // used to build its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogErrorBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block keeps id set to the last id tried, so a break on a null result leaves
    // exactly the missing id for the message below. The checks run cancel, message, ok, title, so
    // only the first missing view is reported.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.b(id, rootView);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.message_label;
      TextView messageLabel = ViewBindings.b(id, rootView);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.b(id, rootView);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.b(id, rootView);
      if (titleLabel == null) {
        break missingId;
      }

      return new DialogErrorBinding((LinearLayout) rootView, cancelButton, messageLabel, okButton, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
