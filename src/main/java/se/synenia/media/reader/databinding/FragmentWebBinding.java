/*
 * Holds the fragment_web layout's toolbar, title, progress bar, swipe-to-refresh container and
 * WebView, found under a LinearLayout root. inflate builds the layout and calls bind, which
 * resolves five required ids in a fixed order. bind either returns the filled binding or throws
 * naming the first id that fails. No inflate overload takes only the inflater, so callers always
 * pass a parent choice and the attach flag.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * Typed view holder for fragment_web: the top bar with its title, and the web view inside its
 * pull-to-refresh layout with the progress bar over it.
 */
public final class FragmentWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final Toolbar topBar;

  @NonNull
  public final WebView webView;

  private FragmentWebBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView titleLabel,
      @NonNull Toolbar topBar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleLabel = titleLabel;
    this.topBar = topBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attachToParent false lets the inflater use the parent to
    // build layout parameters while still returning the layout's own root. Passing true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order progressBar, swipeRefreshLayout, titleLabel, topBar, webView. id
    // always holds the one being tried, so a break leaves the missing id for the exception after
    // the block.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.b(id, rootView);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.b(id, rootView);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.b(id, rootView);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.topBar;
      Toolbar topBar = ViewBindings.b(id, rootView);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.b(id, rootView);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new FragmentWebBinding((LinearLayout) rootView, progressBar, swipeRefreshLayout,
          titleLabel, topBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
