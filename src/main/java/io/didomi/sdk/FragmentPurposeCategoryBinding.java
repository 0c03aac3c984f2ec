/*
 * Binds the didomi_fragment_purpose_category layout: a LinearLayout root with a close button,
 * header, footer, RecyclerView and bottom divider. inflate creates the root detached, adds it to
 * the parent only when asked, then calls bind. bind tries five ids in a fixed order and stops at
 * the first one for which ViewBindings.b returns null, so a broken layout reports one id per run
 * even if several are absent. The fields are final and set once by the private constructor.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.purpose.mobile.PurposesFooterView;
import io.didomi.sdk.view.mobile.HeaderView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * Views of a purpose category screen: header, back button, the category's purposes and footer.
 */
public final class FragmentPurposeCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final PurposesFooterView footer;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as a plain View, so any view class under this id passes bind without a cast failure.
   */
  @NonNull
  public final View divider;

  private FragmentPurposeCategoryBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton closeButton, @NonNull PurposesFooterView footer, @NonNull HeaderView header, @NonNull RecyclerView recyclerView, @NonNull View divider) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.footer = footer;
    this.header = header;
    this.recyclerView = recyclerView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurposeCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachment happens below, so inflating never
    // adds the root by itself.
    View root = inflater.inflate(R.layout.didomi_fragment_purpose_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurposeCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      // Order matters only for error reporting: if both the close button and the list were absent,
      // the message names button_purpose_category_close because it is checked first.
      id = R.id.button_purpose_category_close;
      AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.b(id, rootView);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.footer_purpose_category;
      PurposesFooterView footer = (PurposesFooterView) ViewBindings.b(id, rootView);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header_purpose_category;
      HeaderView header = (HeaderView) ViewBindings.b(id, rootView);
      if (header == null) {
        break missingId;
      }

      id = R.id.list_purpose_category;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.b(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_purpose_category_bottom_divider;
      View divider = (View) ViewBindings.b(id, rootView);
      if (divider == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new FragmentPurposeCategoryBinding((LinearLayout) rootView, closeButton, footer, header, recyclerView, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
