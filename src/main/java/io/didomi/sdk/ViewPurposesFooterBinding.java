/*
 * Binds the purposes footer's agree-all, disagree-all and save buttons (AppCompatButton), its logo
 * image and its description text to a root LinearLayout. inflate creates the footer layout
 * detached, attaches it to the parent only when asked, and then passes it to bind. bind looks up
 * the five ids in a fixed order and builds the binding only when all of them are present.
 * Otherwise it throws a NullPointerException naming the resource of the first one not found.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * Views of the purposes screen's footer: the bulk buttons, the save button, its description and the logo.
 */
public final class ViewPurposesFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton agreeToAllButton;

  @NonNull
  public final AppCompatButton disagreeToAllButton;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView descriptionView;

  private ViewPurposesFooterBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton agreeToAllButton, @NonNull AppCompatButton disagreeToAllButton, @NonNull AppCompatButton saveButton, @NonNull ImageView logoImage, @NonNull TextView descriptionView) {
    this.rootView = rootView;
    this.agreeToAllButton = agreeToAllButton;
    this.disagreeToAllButton = disagreeToAllButton;
    this.saveButton = saveButton;
    this.logoImage = logoImage;
    this.descriptionView = descriptionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPurposesFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards makes the returned root the footer rather than
    // the parent. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.didomi_view_purposes_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPurposesFooterBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      // The order of lookups decides which id the error reports when several views are absent. For
      // example, with both the save button and the logo gone, the message names the save button's
      // id.
      id = R.id.button_purposes_footer_agree;
      AppCompatButton agreeToAllButton = (AppCompatButton) ViewBindings.b(id, rootView);
      if (agreeToAllButton == null) {
        break missingId;
      }

      id = R.id.button_purposes_footer_disagree;
      AppCompatButton disagreeToAllButton = (AppCompatButton) ViewBindings.b(id, rootView);
      if (disagreeToAllButton == null) {
        break missingId;
      }

      id = R.id.button_purposes_footer_save;
      AppCompatButton saveButton = (AppCompatButton) ViewBindings.b(id, rootView);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.image_purposes_footer_logo;
      ImageView logoImage = (ImageView) ViewBindings.b(id, rootView);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.text_purposes_footer_description;
      TextView descriptionView = (TextView) ViewBindings.b(id, rootView);
      if (descriptionView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException in this cast.
      return new ViewPurposesFooterBinding((LinearLayout) rootView, agreeToAllButton, disagreeToAllButton, saveButton, logoImage, descriptionView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
