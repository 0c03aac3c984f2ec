/*
 * Wraps the fragment_interstitial layout: a FrameLayout root holding the WebView under
 * webViewInterstitial. inflate builds the layout and delegates to bind, which accepts the root
 * only when that id yields a non-null view.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/** Typed view holder for fragment_interstitial: the web view that shows the ad. */
public final class FragmentInterstitialBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView webViewInterstitial;

  private FragmentInterstitialBinding(@NonNull FrameLayout rootView, @NonNull WebView webViewInterstitial) {
    this.rootView = rootView;
    this.webViewInterstitial = webViewInterstitial;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInterstitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInterstitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_interstitial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInterstitialBinding bind(@NonNull View rootView) {
    // With a single required view the check throws directly instead of using a labeled block. The
    // message carries the id's name in the package:type/name form that Resources.getResourceName
    // returns.
    int id = R.id.webViewInterstitial;
    WebView webViewInterstitial = ViewBindings.b(id, rootView);
    if (webViewInterstitial == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must itself be a FrameLayout; any other root type fails this cast.
    return new FragmentInterstitialBinding((FrameLayout) rootView, webViewInterstitial);
  }
}
