/*
 * Binds replica_overview_spread, whose root view is a ReplicaOverviewSpread, so the binding holds
 * only that root. inflate builds the layout and bind casts it; there are no child ids to check.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;
import se.synenia.media.reader.replica.ReplicaOverviewSpread;

import unnamed.ViewBinding;

/** Typed view holder for replica_overview_spread, whose root is the spread view itself. */
public final class ReplicaOverviewSpreadBinding implements ViewBinding {
  @NonNull
  private final ReplicaOverviewSpread rootView;

  private ReplicaOverviewSpreadBinding(@NonNull ReplicaOverviewSpread rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ReplicaOverviewSpread getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplicaOverviewSpreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.replica_overview_spread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplicaOverviewSpreadBinding bind(@NonNull View rootView) {
    // Unlike the other bindings, this one rejects a null root explicitly, using rootView as the
    // exception message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other class fails this cast with ClassCastException.
    return new ReplicaOverviewSpreadBinding((ReplicaOverviewSpread) rootView);
  }
}
