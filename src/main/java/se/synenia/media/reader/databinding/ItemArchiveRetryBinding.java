/*
 * Binds the item_archive_retry layout, a LinearLayout root that must contain the retry_button
 * Button. inflate creates the layout and calls bind, which returns the binding only if that id
 * resolves and throws otherwise.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * The item_archive_retry layout: the retry button.
 */
public final class ItemArchiveRetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button retryButton;

  private ItemArchiveRetryBinding(@NonNull LinearLayout rootView, @NonNull Button retryButton) {
    this.rootView = rootView;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArchiveRetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation, so bind always receives the layout root.
    View root = inflater.inflate(R.layout.item_archive_retry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArchiveRetryBinding bind(@NonNull View rootView) {
    int id;
    // With a single id the labeled block works the same way: a null result breaks out with id
    // still set to R.id.retry_button for the message.
    missingId: {
      id = R.id.retry_button;
      Button retryButton = ViewBindings.b(id, rootView);
      if (retryButton == null) {
        break missingId;
      }

      return new ItemArchiveRetryBinding((LinearLayout) rootView, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
