/*
 * Binds the user-info screen, whose root is a ConstraintLayout. The screen has a close button, a
 * content LinearLayout inside a FrameLayout, a copied-state image button and text, a HeaderView, a
 * ScrollView and a title. inflate creates the layout and hands it to bind. bind checks eight ids
 * in a fixed order and throws on the first null, so a returned binding has every field set.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.didomi.sdk.view.mobile.HeaderView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class UserInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final AppCompatImageButton copiedImageButton;

  @NonNull
  public final TextView copiedText;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  private UserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull LinearLayout contentLayout,
      @NonNull FrameLayout contentFrame, @NonNull AppCompatImageButton copiedImageButton,
      @NonNull TextView copiedText, @NonNull HeaderView header, @NonNull ScrollView scrollView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.contentLayout = contentLayout;
    this.contentFrame = contentFrame;
    this.copiedImageButton = copiedImageButton;
    this.copiedText = copiedText;
    this.header = header;
    this.scrollView = scrollView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true the view is added here,
    // and a null parent then throws.
    View root = inflater.inflate(R.layout.didomi_fragment_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any null result jumps past the constructor call with id still holding the
    // failing id.
    missingId: {
      // Ids are checked in this order: close button, content layout, content frame, copied image,
      // copied text, header, scroll, title. A layout missing both the header and the title reports
      // the header.
      id = R.id.button_user_info_header_close;
      AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.b(id, rootView);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.user_info_content;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.b(id, rootView);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.user_info_content_frame;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.b(id, rootView);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.user_info_copied_image;
      AppCompatImageButton copiedImageButton = (AppCompatImageButton) ViewBindings.b(id, rootView);
      if (copiedImageButton == null) {
        break missingId;
      }

      id = R.id.user_info_copied_text;
      TextView copiedText = (TextView) ViewBindings.b(id, rootView);
      if (copiedText == null) {
        break missingId;
      }

      id = R.id.user_info_header;
      // The cast throws ClassCastException if the view under this id is not a HeaderView, which
      // differs from the NullPointerException thrown for a missing id.
      HeaderView header = (HeaderView) ViewBindings.b(id, rootView);
      if (header == null) {
        break missingId;
      }

      id = R.id.user_info_scroll;
      ScrollView scrollView = (ScrollView) ViewBindings.b(id, rootView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.user_info_title;
      TextView titleText = (TextView) ViewBindings.b(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all eight results are non-null; the root must be a ConstraintLayout or
      // the cast throws.
      return new UserInfoBinding((ConstraintLayout) rootView, closeButton, contentLayout,
          contentFrame, copiedImageButton, copiedText, header, scrollView, titleText);
    }
    // Reports the failing id by resource name, so the message names the view without needing the
    // integer constant.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
