/*
 * Binds the dialog_user_title_picker layout: a LinearLayout root holding a title label and a
 * RecyclerView list. inflate builds the layout and passes the root to bind, which checks those two
 * ids in order and throws a NullPointerException naming the first missing one. The third field
 * needs no lookup because it is the root itself.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class DialogUserTitlePickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final RecyclerView titleList;

  /**
   * Refers to the same LinearLayout as rootView, so it is never a separate child view.
   */
  @NonNull
  public final LinearLayout userPreferredTitleDialog;

  private DialogUserTitlePickerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleLabel, @NonNull RecyclerView titleList,
      @NonNull LinearLayout userPreferredTitleDialog) {
    this.rootView = rootView;
    this.titleLabel = titleLabel;
    this.titleList = titleList;
    this.userPreferredTitleDialog = userPreferredTitleDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserTitlePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserTitlePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_user_title_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserTitlePickerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // Only two ids are checked; if title_label is missing, title_list is not checked and the
    // message names title_label.
    missingId: {
      id = R.id.title_label;
      TextView titleLabel = (TextView) ViewBindings.b(id, rootView);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.title_list;
      RecyclerView titleList = (RecyclerView) ViewBindings.b(id, rootView);
      if (titleList == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so this field can never trigger the missing-view
      // path.
      LinearLayout userPreferredTitleDialog = (LinearLayout) rootView;

      // A root that is not a LinearLayout passes both lookups and then fails here with
      // ClassCastException.
      return new DialogUserTitlePickerBinding((LinearLayout) rootView, titleLabel, titleList,
          userPreferredTitleDialog);
    }
    // Only a break reaches this line, and the exception text carries the failing id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
