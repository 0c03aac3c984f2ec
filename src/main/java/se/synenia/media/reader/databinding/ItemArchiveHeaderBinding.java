/*
 * Wraps the item_archive_header layout, whose root view is itself the TextView. There are no child
 * ids to resolve, so bind never reports a missing view.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;

/**
 * The item_archive_header layout: a single TextView.
 */
public final class ItemArchiveHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemArchiveHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArchiveHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_archive_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArchiveHeaderBinding bind(@NonNull View rootView) {
    // The only check is the cast: a root that is not a TextView fails here with
    // ClassCastException.
    return new ItemArchiveHeaderBinding((TextView) rootView);
  }
}
