/*
 * Binds R.layout.didomi_holder_tv_vendor_detail_consent, a LinearLayout root with a title and a
 * status TextView. bind looks up the title id, then the status id, through ViewBindings.b. A null
 * result breaks out of the labelled block with id still set, so the NullPointerException names the
 * view that failed first.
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
 * Binds the TV vendor detail's consent row.
 */
public final class ConsentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textConsent;

  @NonNull
  public final TextView textStatus;

  private ConsentItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textConsent, @NonNull TextView textStatus) {
    this.rootView = rootView;
    this.textConsent = textConsent;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConsentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Unattached inflation returns the row itself; parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.didomi_holder_tv_vendor_detail_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_ctv_vendor_detail_consent_title;
      TextView textConsent = (TextView) ViewBindings.b(id, rootView);
      if (textConsent == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_detail_consent_status;
      TextView textStatus = (TextView) ViewBindings.b(id, rootView);
      if (textStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ConsentItemBinding((LinearLayout) rootView, textConsent, textStatus);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
