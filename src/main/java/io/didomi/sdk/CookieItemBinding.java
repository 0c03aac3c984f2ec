/*
 * Ties the TV vendor detail's cookie row layout to its one text view. inflate builds the view tree
 * and hands it to bind, which checks the required child and wraps it with the root in a binding,
 * or throws naming the missing id.
 */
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
 * Binds the TV vendor detail's cookie row.
 */
public final class CookieItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cookieText;

  private CookieItemBinding(@NonNull LinearLayout rootView, @NonNull TextView cookieText) {
    this.rootView = rootView;
    this.cookieText = cookieText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CookieItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent with attach false lets parent supply layout params without adding
    // the view; it is added below only on request, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_cookie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CookieItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_ctv_vendor_detail_cookie;
      TextView cookieText = (TextView) ViewBindings.b(id, rootView);
      if (cookieText == null) {
        break missingId;
      }

      return new CookieItemBinding((LinearLayout) rootView, cookieText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
