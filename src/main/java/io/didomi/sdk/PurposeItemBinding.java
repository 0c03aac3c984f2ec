/*
 * Holds typed references to a purpose row's arrow image, consent toggle, essential title and
 * title, built by inflate or bind. inflate creates the row from its layout and always hands the
 * root to bind. bind checks the four children in a fixed order and stops at the first one whose
 * result is null.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import io.didomi.sdk.view.mobile.DidomiToggle;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class PurposeItemBinding implements ViewBinding {
  public final AppCompatImageView arrowImage;
  public final DidomiToggle consentToggle;
  public final TextView essentialTitleText;
  private final LinearLayout rootLayout;
  public final TextView titleText;

  private PurposeItemBinding(LinearLayout rootLayout, AppCompatImageView arrowImage, DidomiToggle consentToggle, TextView essentialTitleText, TextView titleText) {
    this.rootLayout = rootLayout;
    this.arrowImage = arrowImage;
    this.consentToggle = consentToggle;
    this.essentialTitleText = essentialTitleText;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootLayout;
  }

  public static PurposeItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    // attachToRoot is false here and the view is added manually below, so a null viewGroup is only
    // fatal when attachToParent is true.
    View root = layoutInflater.inflate(R.layout.didomi_holder_purpose_item, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static PurposeItemBinding bind(View view) {
    // Holds the id being looked up so a missing view can be reported by name
    int id = R.id.image_holder_purpose_item_arrow;
    AppCompatImageView arrowImage = (AppCompatImageView) ViewBindings.b(id, view);
    if (arrowImage != null) {
      id = R.id.switch_holder_purpose_item;
      DidomiToggle consentToggle = (DidomiToggle) ViewBindings.b(id, view);
      if (consentToggle != null) {
        id = R.id.text_holder_purpose_item_essential_title;
        TextView essentialTitleText = (TextView) ViewBindings.b(id, view);
        if (essentialTitleText != null) {
          id = R.id.text_holder_purpose_item_title;
          TextView titleText = (TextView) ViewBindings.b(id, view);
          if (titleText != null) {
            return new PurposeItemBinding((LinearLayout) view, arrowImage, consentToggle, essentialTitleText, titleText);
          }
        }
      }
    }
    // Reached when any check fails, and id still holds the failing lookup: a present arrow and
    // toggle with a null essential title report the resource name of
    // text_holder_purpose_item_essential_title.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
