/*
 * Binds the purposes screen: a LinearLayout holding a header, a close button, the purposes
 * RecyclerView, an info text, a bottom divider and the footer. `inflate` builds the layout
 * detached, attaches it to the parent on request and defers to `bind`. `bind` checks the six
 * children in a fixed order: close button, footer, header, list, info text, divider. It throws on
 * the first one absent, naming its resource. The screen then reads every view straight from the
 * public final fields.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.purpose.mobile.PurposesFooterView;
import io.didomi.sdk.view.mobile.HeaderView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * Views of the purposes screen: header, close button, list, info text and footer.
 */
public final class PurposesFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final PurposesFooterView footerView;

  @NonNull
  public final HeaderView headerPurposes;

  @NonNull
  public final RecyclerView purposeList;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final View viewPurposesBottomDivider;

  /**
   * Private so that a binding only comes from bind, which has checked that every field it passes
   * is non-null.
   */
  private PurposesFragmentBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton closeButton, @NonNull PurposesFooterView footerView, @NonNull HeaderView headerPurposes, @NonNull RecyclerView purposeList, @NonNull TextView infoText, @NonNull View viewPurposesBottomDivider) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.footerView = footerView;
    this.headerPurposes = headerPurposes;
    this.purposeList = purposeList;
    this.infoText = infoText;
    this.viewPurposesBottomDivider = viewPurposesBottomDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.didomi_fragment_purposes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposesFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      // The order of the checks decides which id is reported when several views are missing; a
      // layout lacking both the close button and the list reports only the close button.
      id = R.id.button_purposes_close;
      AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.b(id, rootView);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.footer_purposes;
      PurposesFooterView footerView = (PurposesFooterView) ViewBindings.b(id, rootView);
      if (footerView == null) {
        break missingId;
      }

      id = R.id.header_purposes;
      HeaderView headerPurposes = (HeaderView) ViewBindings.b(id, rootView);
      if (headerPurposes == null) {
        break missingId;
      }

      id = R.id.list_purposes;
      RecyclerView purposeList = (RecyclerView) ViewBindings.b(id, rootView);
      if (purposeList == null) {
        break missingId;
      }

      id = R.id.text_purposes_info;
      TextView infoText = (TextView) ViewBindings.b(id, rootView);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.view_purposes_bottom_divider;
      // The divider is typed as a plain View, so any view type with this id is accepted, unlike
      // the typed lookups above.
      View viewPurposesBottomDivider = (View) ViewBindings.b(id, rootView);
      if (viewPurposesBottomDivider == null) {
        break missingId;
      }

      return new PurposesFragmentBinding((LinearLayout) rootView, closeButton, footerView, headerPurposes, purposeList, infoText, viewPurposesBottomDivider);
    }
    // id is the one set just before the failing check: if the close button and footer were found
    // but the header was not, the message names the header's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
