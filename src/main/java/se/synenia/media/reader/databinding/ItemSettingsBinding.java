/*
 * Binds one settings row: a LinearLayout root with a status TextView and a text TextView. It is
 * used on its own through inflate and also by FragmentSettingsBinding, which calls bind on each
 * row root it has already found. bind requires status and then text, and throws naming the first
 * one that fails.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * The item_settings layout: one settings row with its label and its status.
 */
public final class ItemSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView text;

  private ItemSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView status, @NonNull TextView text) {
    this.rootView = rootView;
    this.status = status;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsBinding bind(@NonNull View rootView) {
    int id;
    // status is tried before text, so a row missing both reports status. When the call comes from
    // FragmentSettingsBinding, this exception propagates out of that bind as well.
    missingId: {
      id = R.id.status;
      TextView status = ViewBindings.b(id, rootView);
      if (status == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.b(id, rootView);
      if (text == null) {
        break missingId;
      }

      // FragmentSettingsBinding passes plain View objects, so a row root that is not a
      // LinearLayout fails at this cast.
      return new ItemSettingsBinding((LinearLayout) rootView, status, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
