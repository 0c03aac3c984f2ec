/*
 * Binds the three text views of the TV switch item layout (title, subtitle and action text) under
 * one root LinearLayout. inflate inflates that layout, adds it to the parent when asked, and then
 * hands it to bind. bind checks each id in turn and fails with the name of the first one whose
 * view is absent.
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
 * Binds the TV switch row the vendor data screens inflate into their stub.
 */
public final class VendorDetailsListener implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textSwitchTvItemTitle;

  @NonNull
  public final TextView textSwitchTvItemSubtitle;

  @NonNull
  public final TextView textSwitchTvItemStatus;

  private VendorDetailsListener(@NonNull LinearLayout rootView, @NonNull TextView textSwitchTvItemTitle, @NonNull TextView textSwitchTvItemSubtitle, @NonNull TextView textSwitchTvItemStatus) {
    this.rootView = rootView;
    this.textSwitchTvItemTitle = textSwitchTvItemTitle;
    this.textSwitchTvItemSubtitle = textSwitchTvItemSubtitle;
    this.textSwitchTvItemStatus = textSwitchTvItemStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VendorDetailsListener inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and then adding the view itself makes the root passed to bind the
    // inflated layout rather than the parent. If attachToParent is true and parent is null,
    // addView throws.
    View root = inflater.inflate(R.layout.didomi_view_tv_item_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VendorDetailsListener bind(@NonNull View rootView) {
    int id;
    // Breaking out of the labeled block carries id with it, so the error names the first id whose
    // lookup came back null.
    missingId: {
      id = R.id.title;
      TextView textSwitchTvItemTitle = (TextView) ViewBindings.b(id, rootView);
      if (textSwitchTvItemTitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView textSwitchTvItemSubtitle = (TextView) ViewBindings.b(id, rootView);
      if (textSwitchTvItemSubtitle == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView textSwitchTvItemStatus = (TextView) ViewBindings.b(id, rootView);
      if (textSwitchTvItemStatus == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of any other type throws ClassCastException here.
      return new VendorDetailsListener((LinearLayout) rootView, textSwitchTvItemTitle, textSwitchTvItemSubtitle, textSwitchTvItemStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
