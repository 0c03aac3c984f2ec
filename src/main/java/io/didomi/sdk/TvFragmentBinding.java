/*
 * Gives typed access to a layout with a LinearLayout root holding a heading text view, an image
 * view and a description text view. inflate creates the layout and passes its root to bind. bind
 * collects the three views into an array in a fixed id order and throws on the first one missing.
 * The private constructor then reads the views by array position.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * The didomi_fragment_tv_qr_code layout's views (QR code screens). The heading is both
 * {@code title} (focused by QrCodeFragment) and {@code privacyPolicyLabel}.
 */
public final class TvFragmentBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView title;
  @NonNull public final android.widget.TextView privacyPolicyLabel;
  @NonNull public final android.widget.ImageView qrCode;
  @NonNull public final android.widget.TextView externalLinkDescription;

  /**
   * The constructor relies on the slot order set in bind: slot 0 is the heading, slot 1 the image
   * and slot 2 the description. Reordering the ids would mismatch fields or throw
   * ClassCastException.
   */
  private TvFragmentBinding(@NonNull View rootView, View[] views) {
    this.rootView = (android.widget.LinearLayout) rootView;
    this.title = (android.widget.TextView) views[0];
    this.privacyPolicyLabel = (android.widget.TextView) views[0];
    this.qrCode = (android.widget.ImageView) views[1];
    this.externalLinkDescription = (android.widget.TextView) views[2];
  }

  @Override @NonNull public android.widget.LinearLayout getRoot() { return rootView; }

  @NonNull public static TvFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout root. Attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_qr_code, parent, false);
    if (attachToParent) parent.addView(root);
    return bind(root);
  }

  @NonNull public static TvFragmentBinding bind(@NonNull View rootView) {
    // The trailing comma adds no element; the array has exactly three ids.
    int[] ids = {R.id.text_ctv_qr_code_title, R.id.image_ctv_qr_code, R.id.text_ctv_qr_code_description, };
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.b(ids[i], rootView);
      // The loop throws at the first null, so at most one missing id is reported.
      if (views[i] == null) throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
    }
    return new TvFragmentBinding(rootView, views);
  }
}
