/*
 * Gives typed access to a detail layout with a LinearLayout root holding five views: a left arrow
 * button, a scroll view, a details text, a text switcher and a right arrow button. inflate creates
 * the layout and hands its root to bind. bind looks the five views up in that order and throws for
 * the first one absent, so a built binding has all five. Each lookup is cast to its widget type,
 * so an id that resolves to another widget type fails with ClassCastException rather than the
 * missing-view message.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * A view binding for the TV additional data processing detail: its text between the two arrows.
 */
public final class TvDataProcessingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonCtvDataProcessingDetailLeftArrow;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView detailsText;

  @NonNull
  public final TextSwitcher textSwitcher;

  @NonNull
  public final ImageButton buttonCtvDataProcessingDetailRightArrow;

  private TvDataProcessingBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonCtvDataProcessingDetailLeftArrow, @NonNull ScrollView scrollView, @NonNull TextView detailsText, @NonNull TextSwitcher textSwitcher, @NonNull ImageButton buttonCtvDataProcessingDetailRightArrow) {
    this.rootView = rootView;
    this.buttonCtvDataProcessingDetailLeftArrow = buttonCtvDataProcessingDetailLeftArrow;
    this.scrollView = scrollView;
    this.detailsText = detailsText;
    this.textSwitcher = textSwitcher;
    this.buttonCtvDataProcessingDetailRightArrow = buttonCtvDataProcessingDetailRightArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvDataProcessingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so bind receives its own root. A true attachToParent then
    // adds it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_data_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvDataProcessingBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so the throw below reports exactly which of the five views
    // was absent.
    int id;
    // Every null result breaks to the shared throw and skips the later lookups. If the text
    // switcher is missing, the first three lookups succeed, id is R.id.text_switcher at the break,
    // and the message names it.
    missingId: {
      id = R.id.button_ctv_data_processing_detail_left_arrow;
      // The cast runs before the null check. A null passes the cast, but a non-null view of
      // another type throws ClassCastException.
      ImageButton buttonCtvDataProcessingDetailLeftArrow = (ImageButton) ViewBindings.b(id, rootView);
      if (buttonCtvDataProcessingDetailLeftArrow == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) ViewBindings.b(id, rootView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.details_text;
      TextView detailsText = (TextView) ViewBindings.b(id, rootView);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.text_switcher;
      TextSwitcher textSwitcher = (TextSwitcher) ViewBindings.b(id, rootView);
      if (textSwitcher == null) {
        break missingId;
      }

      id = R.id.button_ctv_data_processing_detail_right_arrow;
      ImageButton buttonCtvDataProcessingDetailRightArrow = (ImageButton) ViewBindings.b(id, rootView);
      if (buttonCtvDataProcessingDetailRightArrow == null) {
        break missingId;
      }

      // Arguments keep the lookup order, left arrow first and right arrow last; the root must be a
      // LinearLayout.
      return new TvDataProcessingBinding((LinearLayout) rootView, buttonCtvDataProcessingDetailLeftArrow, scrollView, detailsText, textSwitcher, buttonCtvDataProcessingDetailRightArrow);
    }
    // This line is reached only through a break, never after a successful return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
