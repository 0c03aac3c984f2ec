/*
 * Gives the TV user information screen typed access to its layout. inflate builds the view
 * unattached, adds it to parent only on request, then passes it to bind. bind casts the root to
 * RecyclerView and needs no child lookup, so rootView and recyclerView hold the same object.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import unnamed.ViewBinding;

/**
 * The didomi_fragment_tv_user_information layout's views (TV user information screen): the list is the root.
 */
public final class TvUserInformationBinding implements ViewBinding {
  @NonNull private final RecyclerView rootView;
  @NonNull public final RecyclerView recyclerView;

  private TvUserInformationBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
    // The same object as rootView, so code may use either field.
    this.recyclerView = rootView;
  }

  @Override @NonNull public RecyclerView getRoot() { return rootView; }

  @NonNull public static TvUserInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_fragment_tv_user_information, parent, false);
    // Only reached with attachToParent true, so parent must then be non-null or addView throws
    // NullPointerException.
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static TvUserInformationBinding bind(@NonNull View rootView) {
    if (rootView == null) throw new NullPointerException("rootView");
    // The cast throws ClassCastException if the inflated root is not a RecyclerView.
    return new TvUserInformationBinding((RecyclerView) rootView);
  }
}
