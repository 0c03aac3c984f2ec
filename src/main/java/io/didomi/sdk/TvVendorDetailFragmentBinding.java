/*
 * Builds the TV vendor detail view tree and checks it. inflate creates the tree and passes it to
 * bind, which looks up the one required RecyclerView and keeps it with the KeyInterceptFrameLayout
 * root. A missing child ends in a NullPointerException naming the resource, so code holding this
 * binding can read recyclerView without null checks.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import io.didomi.sdk.view.ctv.KeyInterceptFrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * Binds the TV vendor detail screen.
 */
public final class TvVendorDetailFragmentBinding implements ViewBinding {
  @NonNull
  private final KeyInterceptFrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private TvVendorDetailFragmentBinding(@NonNull KeyInterceptFrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public KeyInterceptFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvVendorDetailFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached; with attachToParent true the view is added by hand, so parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_vendor_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorDetailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup skip the return and reach the error below, with id
    // still holding the id that failed.
    missingId: {
      id = R.id.list_ctv_vendor_detail;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.b(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a KeyInterceptFrameLayout.
      return new TvVendorDetailFragmentBinding((KeyInterceptFrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
