package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * Binds the TV vendor list's all-partners row.
 */
public final class BulkItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView status;

  private BulkItemBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView status) {
    this.rootView = rootView;
    this.title = title;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BulkItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_bulk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BulkItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_ctv_vendor_bulk_title;
      TextView title = (TextView) ViewBindings.b(id, rootView);
      if (title == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_bulk_status;
      TextView status = (TextView) ViewBindings.b(id, rootView);
      if (status == null) {
        break missingId;
      }

      return new BulkItemBinding((LinearLayout) rootView, title, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
