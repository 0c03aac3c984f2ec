/*
 * Binds R.layout.didomi_holder_bulk_item, a LinearLayout root with status and title TextViews.
 * bind looks up status, then title, through ViewBindings.b. id holds the id being tried, so the
 * exception names the first one whose result was null.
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
 * A view binding for a bulk action row: its title and the status of the choice.
 */
public final class BulkItemBinding implements ViewBinding {
  private final LinearLayout rootLayout;
  public final TextView status;
  public final TextView title;

  private BulkItemBinding(LinearLayout rootLayout, TextView status, TextView title) {
    this.rootLayout = rootLayout;
    this.status = status;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootLayout;
  }

  public static BulkItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    // Inflated unattached, so the call returns the row; viewGroup may be null only when
    // attachToParent is false.
    View root = layoutInflater.inflate(R.layout.didomi_holder_bulk_item, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static BulkItemBinding bind(View view) {
    int id = R.id.status;
    TextView status = (TextView) ViewBindings.b(id, view);
    if (status != null) {
      id = R.id.title;
      TextView title = (TextView) ViewBindings.b(id, view);
      if (title != null) {
        return new BulkItemBinding((LinearLayout) view, status, title);
      }
    }
    // id is R.id.status when the first lookup failed, and R.id.title when the second did.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
