/*
 * Holds typed references to the child views of the consent notice layout, so callers read fields
 * instead of looking views up again. inflate() builds the layout without attaching it, attaches it
 * to the parent on request, then hands the root to bind(). bind() looks each id up in a fixed
 * order. It either returns a binding holding every view or throws on the first one the lookup
 * returns null for. getRoot() gives back the same LinearLayout the lookups started from.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class FragmentConsentNoticeBinding implements ViewBinding {
  /**
   * The view passed to bind(), cast to LinearLayout. It is private, so callers reach it only
   * through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;
  
  @NonNull
  public final AppCompatButton vendorLinkButton;
  
  @NonNull
  public final ImageView logoImage;
  
  @NonNull
  public final ScrollView scrollView;
  
  @NonNull
  public final ViewStub footerStub;
  
  @NonNull
  public final ViewStub footerStickyStub;
  
  @NonNull
  public final ViewStub headerStub;
  
  @NonNull
  public final ViewStub headerStickyStub;
  
  @NonNull
  public final TextView contentText;
  
  @NonNull
  public final TextView titleText;
  
  @NonNull
  public final ConstraintLayout contentLayout;
  
  private FragmentConsentNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton vendorLinkButton, @NonNull ImageView logoImage,
      @NonNull ScrollView scrollView, @NonNull ViewStub footerStub,
      @NonNull ViewStub footerStickyStub, @NonNull ViewStub headerStub,
      @NonNull ViewStub headerStickyStub, @NonNull TextView contentText,
      @NonNull TextView titleText, @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.vendorLinkButton = vendorLinkButton;
    this.logoImage = logoImage;
    this.scrollView = scrollView;
    this.footerStub = footerStub;
    this.footerStickyStub = footerStickyStub;
    this.headerStub = headerStub;
    this.headerStickyStub = headerStickyStub;
    this.contentText = contentText;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConsentNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the root. A non-null parent is still used to
    // build layout params that fit it. Attachment, when asked for, is done on the next lines.
    View root = inflater.inflate(R.layout.didomi_fragment_consent_notice, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConsentNoticeBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      id = R.id.button_notice_vendor_link;
      AppCompatButton vendorLinkButton = (AppCompatButton) ViewBindings.b(id, rootView);
      if (vendorLinkButton == null) {
        break missingId;
      }

      id = R.id.image_notice_logo;
      ImageView logoImage = (ImageView) ViewBindings.b(id, rootView);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.scroll_notice;
      ScrollView scrollView = (ScrollView) ViewBindings.b(id, rootView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.stub_notice_footer;
      ViewStub footerStub = (ViewStub) ViewBindings.b(id, rootView);
      if (footerStub == null) {
        break missingId;
      }

      id = R.id.stub_notice_footer_sticky;
      ViewStub footerStickyStub = (ViewStub) ViewBindings.b(id, rootView);
      if (footerStickyStub == null) {
        break missingId;
      }

      id = R.id.stub_notice_header;
      ViewStub headerStub = (ViewStub) ViewBindings.b(id, rootView);
      if (headerStub == null) {
        break missingId;
      }

      id = R.id.stub_notice_header_sticky;
      ViewStub headerStickyStub = (ViewStub) ViewBindings.b(id, rootView);
      if (headerStickyStub == null) {
        break missingId;
      }

      id = R.id.text_notice_content;
      TextView contentText = (TextView) ViewBindings.b(id, rootView);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.text_notice_title;
      TextView titleText = (TextView) ViewBindings.b(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_notice_content;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.b(id, rootView);
      if (contentLayout == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. All views are then held for the life of
      // this binding.
      return new FragmentConsentNoticeBinding((LinearLayout) rootView, vendorLinkButton, logoImage,
          scrollView, footerStub, footerStickyStub, headerStub, headerStickyStub, contentText,
          titleText, contentLayout);
    }
    // getResourceName turns the numeric id into its package:type/name string. For example, a
    // missing title yields a message ending in id/text_notice_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
