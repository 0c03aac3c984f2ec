/*
 * Binds one retention-time row under a ConstraintLayout: a bullet, the stored item's label and its
 * duration. `bind` looks them up in the order bullet, duration, label, each lookup nested in the
 * previous one's success. It builds the binding only when all three are found. Otherwise it falls
 * through to one NullPointerException naming the id that failed.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for one stored item's retention time: a bullet, the item's name and its duration.
 */
public final class RetentionTimeBinding implements ViewBinding {
  private final ConstraintLayout rootLayout;
  public final TextView textBullet;
  public final TextView textDuration;
  public final TextView textLabel;

  private RetentionTimeBinding(ConstraintLayout rootLayout, TextView textBullet, TextView textDuration, TextView textLabel) {
    this.rootLayout = rootLayout;
    this.textBullet = textBullet;
    this.textDuration = textDuration;
    this.textLabel = textLabel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootLayout;
  }

  public static RetentionTimeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    // Inflated detached so the returned view is the row's own ConstraintLayout, which bind
    // expects; attaching happens only through the addView below.
    View root = layoutInflater.inflate(R.layout.didomi_view_retention_time, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static RetentionTimeBinding bind(View view) {
    int id = R.id.text_retention_time_bullet;
    TextView textBullet = ViewBindings.b(id, view);
    if (textBullet != null) {
      id = R.id.text_retention_time_duration;
      TextView textDuration = ViewBindings.b(id, view);
      if (textDuration != null) {
        id = R.id.text_retention_time_label;
        TextView textLabel = ViewBindings.b(id, view);
        if (textLabel != null) {
          return new RetentionTimeBinding((ConstraintLayout) view, textBullet, textDuration, textLabel);
        }
      }
    }
    // id is updated just before each lookup, so a row with a bullet but no duration reports the
    // duration's id, never the label's.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
