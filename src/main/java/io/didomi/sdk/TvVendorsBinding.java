/*
 * Binds the vendors screen, whose root is a KeyInterceptFrameLayout containing a RecyclerView
 * list. inflate creates and optionally attaches the layout, then defers to bind. bind requires
 * only the list id and reuses the root itself as the container, so the container and getRoot
 * return the same object.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.view.ctv.KeyInterceptFrameLayout;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class TvVendorsBinding implements ViewBinding {
  @NonNull
  private final KeyInterceptFrameLayout rootView;

  @NonNull
  public final RecyclerView vendorList;

  /**
   * Wrapping view component.
   */
  @NonNull
  public final KeyInterceptFrameLayout container;

  private TvVendorsBinding(@NonNull KeyInterceptFrameLayout rootView,
      @NonNull RecyclerView vendorList, @NonNull KeyInterceptFrameLayout container) {
    this.rootView = rootView;
    this.vendorList = vendorList;
    this.container = container;
  }

  @Override
  @NonNull
  public KeyInterceptFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvVendorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true requires a non-null parent, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_vendors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_ctv_vendor;
      RecyclerView vendorList = (RecyclerView) ViewBindings.b(id, rootView);
      if (vendorList == null) {
        break missingId;
      }

      // The container is not fetched by id; it is the root cast again, so a root of another type
      // fails here with ClassCastException.
      KeyInterceptFrameLayout containerView = (KeyInterceptFrameLayout) rootView;

      return new TvVendorsBinding((KeyInterceptFrameLayout) rootView, vendorList, containerView);
    }
    // Only the list id can reach this point, since it is the single id that is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
