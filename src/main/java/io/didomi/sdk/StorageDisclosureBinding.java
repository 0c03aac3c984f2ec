/*
 * Gives typed access to the storage disclosure screen: a close button, a header view, title and
 * description texts, and a LinearLayout for storage entries, all under a ConstraintLayout root.
 * inflate creates the layout and passes the root to bind. bind checks the five children in turn
 * and throws, naming the first missing one.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.didomi.sdk.view.mobile.HeaderView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class StorageDisclosureBinding implements ViewBinding {
  public final AppCompatImageButton closeButton;
  public final TextView descriptionText;
  public final HeaderView headerView;
  public final LinearLayout storageList;
  /**
   * Returned by getRoot; it is the view given to bind, cast to ConstraintLayout once all five
   * children are found.
   */
  private final ConstraintLayout rootLayout;
  public final TextView titleText;

  /**
   * After the root, the constructor takes closeButton, headerView, descriptionText, titleText and
   * storageList, the same order bind checks them in.
   */
  private StorageDisclosureBinding(ConstraintLayout rootLayout, AppCompatImageButton closeButton, HeaderView headerView, TextView descriptionText, TextView titleText, LinearLayout storageList) {
    this.rootLayout = rootLayout;
    this.closeButton = closeButton;
    this.headerView = headerView;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
    this.storageList = storageList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return this.rootLayout;
  }

  public static StorageDisclosureBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    // attachToRoot stays false; the view is attached below only when attachToParent is true, which
    // then needs a non-null viewGroup.
    View root = layoutInflater.inflate(R.layout.didomi_fragment_sdk_storage_disclosure, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static StorageDisclosureBinding bind(View view) {
    // Holds the id being looked up so a missing view can be reported by name
    int id = R.id.button_sdk_storage_header_close;
    AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.b(id, view);
    if (closeButton != null) {
      id = R.id.header_sdk_storage;
      HeaderView headerView = (HeaderView) ViewBindings.b(id, view);
      if (headerView != null) {
        id = R.id.text_sdk_storage_description;
        TextView descriptionText = (TextView) ViewBindings.b(id, view);
        if (descriptionText != null) {
          id = R.id.text_sdk_storage_title;
          TextView titleText = (TextView) ViewBindings.b(id, view);
          if (titleText != null) {
            id = R.id.view_sdk_storage_list;
            LinearLayout storageList = (LinearLayout) ViewBindings.b(id, view);
            if (storageList != null) {
              return new StorageDisclosureBinding((ConstraintLayout) view, closeButton, headerView, descriptionText, titleText, storageList);
            }
          }
        }
      }
    }
    // For example, a layout with a close button but no header_sdk_storage reaches here with id set
    // to that header id.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
