package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for the bulk toggle row of the TV purpose lists.
 */
public final class BulkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textBulkTitle;

  @NonNull
  public final TextView textBulkStatus;

  @NonNull
  public final SwitchCompat switchBulk;

  private BulkBinding(@NonNull LinearLayout rootView, @NonNull TextView textBulkTitle, @NonNull TextView textBulkStatus, @NonNull SwitchCompat switchBulk) {
    this.rootView = rootView;
    this.textBulkTitle = textBulkTitle;
    this.textBulkStatus = textBulkStatus;
    this.switchBulk = switchBulk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_bulk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_bulk_title;
      TextView textBulkTitle = (TextView) ViewBindings.b(id, rootView);
      if (textBulkTitle == null) {
        break missingId;
      }

      id = R.id.text_bulk_status;
      TextView textBulkStatus = (TextView) ViewBindings.b(id, rootView);
      if (textBulkStatus == null) {
        break missingId;
      }

      id = R.id.switch_bulk;
      SwitchCompat switchBulk = (SwitchCompat) ViewBindings.b(id, rootView);
      if (switchBulk == null) {
        break missingId;
      }

      return new BulkBinding((LinearLayout) rootView, textBulkTitle, textBulkStatus, switchBulk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
