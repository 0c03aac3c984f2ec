/*
 * Binds the didomi_fragment_tv_vendor_additional_info layout: a FrameLayout root and the
 * RecyclerView under list_ctv_vendor_additional_info. inflate creates the root detached, adds it
 * to the parent only when attachToParent is true, and calls bind. bind returns the binding or
 * throws a NullPointerException naming the missing id.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * Binds the TV vendor additional information screen.
 */
public final class FragmentTvPreferencesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentTvPreferencesBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvPreferencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_fragment_tv_vendor_additional_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvPreferencesBinding bind(@NonNull View rootView) {
    int id;
    // With only one id, leaving this block means the list is absent, and the message names
    // list_ctv_vendor_additional_info.
    missingId: {
      id = R.id.list_ctv_vendor_additional_info;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.b(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, for example when bind is
      // called on another layout's root.
      return new FragmentTvPreferencesBinding((FrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
