/*
 * Binds an already inflated preferences screen whose root is a ConstraintLayout. It exposes agree,
 * disagree and save buttons, two tab buttons, a logo image and a divider. There is no inflate
 * method, so callers inflate the layout themselves and pass its root to bind. bind checks seven
 * ids in a fixed order and throws on the first one that yields null, so every field of a returned
 * binding is set.
 */
package io.didomi.sdk;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class TvPreferencesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final Button disagreeButton;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final Button tabPurposeButton;

  @NonNull
  public final Button tabVendorButton;

  @NonNull
  public final ImageView logoImage;

  /**
   * Typed as plain View, so the divider is not cast and any view type under that id is accepted.
   */
  @NonNull
  public final View dividerView;

  private TvPreferencesBinding(@NonNull ConstraintLayout rootView, @NonNull Button agreeButton,
      @NonNull Button disagreeButton, @NonNull Button saveButton,
      @NonNull Button tabPurposeButton, @NonNull Button tabVendorButton,
      @NonNull ImageView logoImage, @NonNull View dividerView) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.disagreeButton = disagreeButton;
    this.saveButton = saveButton;
    this.tabPurposeButton = tabPurposeButton;
    this.tabVendorButton = tabVendorButton;
    this.logoImage = logoImage;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvPreferencesBinding bind(@NonNull View rootView) {
    // Tracks the id currently being checked, so the error path can name it after the labeled block
    // exits.
    int id;
    missingId: {
      // Ids are checked in this order: agree, disagree, save, purpose tab, vendor tab, logo,
      // divider. If both save and logo are missing, the error names save, since it comes first.
      id = R.id.button_ctv_preferences_agree;
      Button agreeButton = (Button) ViewBindings.b(id, rootView);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.button_ctv_preferences_disagree;
      Button disagreeButton = (Button) ViewBindings.b(id, rootView);
      if (disagreeButton == null) {
        break missingId;
      }

      id = R.id.button_ctv_preferences_save;
      Button saveButton = (Button) ViewBindings.b(id, rootView);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.button_ctv_preferences_tab_purpose;
      Button tabPurposeButton = (Button) ViewBindings.b(id, rootView);
      if (tabPurposeButton == null) {
        break missingId;
      }

      id = R.id.button_ctv_preferences_tab_vendor;
      Button tabVendorButton = (Button) ViewBindings.b(id, rootView);
      if (tabVendorButton == null) {
        break missingId;
      }

      id = R.id.image_ctv_preferences_logo;
      ImageView logoImage = (ImageView) ViewBindings.b(id, rootView);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.view_ctv_preferences_divider;
      View dividerView = ViewBindings.b(id, rootView);
      if (dividerView == null) {
        break missingId;
      }

      // Reached only when all seven results are non-null; the root cast throws ClassCastException
      // if the layout root is not a ConstraintLayout.
      return new TvPreferencesBinding((ConstraintLayout) rootView, agreeButton, disagreeButton,
          saveButton, tabPurposeButton, tabVendorButton, logoImage, dividerView);
    }
    // Converts the failing integer id into its resource name so the exception names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
