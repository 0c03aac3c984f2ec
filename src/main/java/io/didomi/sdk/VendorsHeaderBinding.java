/*
 * Binds the vendors list header, a LinearLayout with a user info button, a description and a
 * title. inflate creates the header and passes it to bind. bind checks the three children in that
 * order and throws, naming the first missing one, so a binding only exists when all three are
 * present.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class VendorsHeaderBinding implements ViewBinding {
  public final TextView descriptionText;
  private final LinearLayout rootLayout;
  public final TextView titleText;
  /**
   * bind casts this child to AppCompatButton, so the view with this id in the layout must be one
   * or a subclass.
   */
  public final AppCompatButton userInfoButton;

  private VendorsHeaderBinding(LinearLayout rootLayout, AppCompatButton userInfoButton, TextView descriptionText, TextView titleText) {
    this.rootLayout = rootLayout;
    this.userInfoButton = userInfoButton;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getRoot() {
    return this.rootLayout;
  }

  public static VendorsHeaderBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
    // attachToRoot is false; attaching happens below only when attachToParent is true, which needs
    // a non-null viewGroup.
    View root = layoutInflater.inflate(R.layout.didomi_holder_vendors_header, viewGroup, false);
    if (attachToParent) {
      viewGroup.addView(root);
    }
    return bind(root);
  }

  public static VendorsHeaderBinding bind(View view) {
    // Holds the id being looked up so a missing view can be reported by name
    int id = R.id.image_button_vendors_header_user_info;
    AppCompatButton userInfoButton = (AppCompatButton) ViewBindings.b(id, view);
    if (userInfoButton != null) {
      id = R.id.text_vendors_header_description;
      TextView descriptionText = (TextView) ViewBindings.b(id, view);
      if (descriptionText != null) {
        id = R.id.text_vendors_header_title;
        TextView titleText = (TextView) ViewBindings.b(id, view);
        if (titleText != null) {
          return new VendorsHeaderBinding((LinearLayout) view, userInfoButton, descriptionText, titleText);
        }
      }
    }
    // id names the child that failed; for example, it is text_vendors_header_title if the button
    // and description were found but the title was not.
    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
  }
}
