/*
 * Binds R.layout.didomi_view_bullet_item, a LinearLayout root with the bullet and label TextViews.
 * bind tries R.id.bullet_item_bullet, then R.id.bullet_item_label, through ViewBindings.b. It
 * keeps the id being tried, so the NullPointerException names the first one whose result was null.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for one bullet of a list: the bullet sign and its label.
 */
public final class BulletItemBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView textBullet;
  public final TextView textLabel;

  private BulletItemBinding(LinearLayout rootView, TextView textBullet, TextView textLabel) {
    this.rootView = rootView;
    this.textBullet = textBullet;
    this.textLabel = textLabel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BulletItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    // Not attached during inflation, so the call returns the row for bind; viewGroup must be
    // non-null when attachToParent is true.
    View root = layoutInflater.inflate(R.layout.didomi_view_bullet_item, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static BulletItemBinding bind(View view) {
    int id = R.id.bullet_item_bullet;
    TextView textBullet = (TextView) ViewBindings.b(id, view);
    if (textBullet != null) {
      id = R.id.bullet_item_label;
      TextView textLabel = (TextView) ViewBindings.b(id, view);
      if (textLabel != null) {
        // Reached only when both lookups are non-null; a root that is not a LinearLayout throws
        // ClassCastException.
        return new BulletItemBinding((LinearLayout) view, textBullet, textLabel);
      }
    }
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
