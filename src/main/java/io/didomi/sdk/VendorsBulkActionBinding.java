/*
 * Binds the vendors bulk action row, a LinearLayout root with a text and a DidomiToggle. inflate
 * creates the row and passes it to bind. bind checks the text first and the toggle second, and
 * throws with the first missing id.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.didomi.sdk.view.mobile.DidomiToggle;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class VendorsBulkActionBinding implements ViewBinding {
  public final TextView bulkActionText;
  public final DidomiToggle bulkActionToggle;
  private final LinearLayout rootLayout;

  private VendorsBulkActionBinding(LinearLayout rootLayout, TextView bulkActionText, DidomiToggle bulkActionToggle) {
    this.rootLayout = rootLayout;
    this.bulkActionText = bulkActionText;
    this.bulkActionToggle = bulkActionToggle;
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootLayout;
  }

  public static VendorsBulkActionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    // attachToRoot is false, so attaching is done manually below and only then requires viewGroup
    // to be non-null.
    View root = layoutInflater.inflate(R.layout.didomi_holder_vendors_bulk_action, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static VendorsBulkActionBinding bind(View view) {
    // Holds the id being looked up so a missing view can be reported by name
    int id = R.id.text_vendors_bulk_action;
    TextView bulkActionText = (TextView) ViewBindings.b(id, view);
    if (bulkActionText != null) {
      id = R.id.toggle_vendors_bulk_action;
      DidomiToggle bulkActionToggle = (DidomiToggle) ViewBindings.b(id, view);
      if (bulkActionToggle != null) {
        return new VendorsBulkActionBinding((LinearLayout) view, bulkActionText, bulkActionToggle);
      }
    }
    // For example, a row with the text present but a null result for the toggle reports
    // toggle_vendors_bulk_action, because id was reassigned before that check.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
