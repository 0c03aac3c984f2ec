/*
 * Connects the didomi_view_data_processing layout's LinearLayout root to a bullet image and two
 * text views for the name and retention time. inflate creates the layout, and bind checks the
 * three ids in order. bind returns a binding or throws a NullPointerException naming the first id
 * that gave null.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for one data processing of a vendor: a bullet, its name and its retention time.
 */
public final class DataProcessingBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView bulletImage;
  public final TextView nameText;
  public final TextView retentionTimeText;

  private DataProcessingBinding(LinearLayout rootView, ImageView bulletImage, TextView nameText, TextView retentionTimeText) {
    this.rootView = rootView;
    this.bulletImage = bulletImage;
    this.nameText = nameText;
    this.retentionTimeText = retentionTimeText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DataProcessingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    // viewGroup only lends layout params at inflation; the root is added afterwards when
    // attachToParent is true, so viewGroup must then be non-null.
    View root = layoutInflater.inflate(R.layout.didomi_view_data_processing, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static DataProcessingBinding bind(View view) {
    int id;
    missingId: {
      id = R.id.data_processing_bullet;
      ImageView bulletImage = (ImageView) ViewBindings.b(id, view);
      if (bulletImage == null) {
        break missingId;
      }
      id = R.id.data_processing_name;
      TextView nameText = (TextView) ViewBindings.b(id, view);
      if (nameText == null) {
        break missingId;
      }
      id = R.id.data_processing_retention_time;
      TextView retentionTimeText = (TextView) ViewBindings.b(id, view);
      if (retentionTimeText == null) {
        break missingId;
      }
      return new DataProcessingBinding((LinearLayout) view, bulletImage, nameText, retentionTimeText);
    }
    // id is the last one assigned before the break, so the message names the missing view. For
    // example, it names the retention time id when the bullet and name were found.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
