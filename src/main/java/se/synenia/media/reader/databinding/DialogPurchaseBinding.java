/*
 * Binds the dialog_purchase layout to typed, final fields, including two LinearLayout holders, a
 * thumbnail image and a nested top-bar binding. inflate builds the layout and hands the root to
 * bind, and bind can also be called on an existing root. bind checks the required ids in a fixed
 * order and builds the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first id it could not resolve.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class DialogPurchaseBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; in this layout the root is a ConstraintLayout, and contentView
   * is a separate ConstraintLayout inside it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activateSubscriptionLabel;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final TextView instructionsLabel;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loginLabel;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final LinearLayout purchaseConsumableHolder;

  @NonNull
  public final LinearLayout purchaseSubscriptionHolder;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView titleLabel;

  /**
   * A nested binding whose own root is the view resolved from top_bar, so its close button is
   * available as topBar.closeButton.
   */
  @NonNull
  public final DialogTopBarBinding topBar;

  private DialogPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activateSubscriptionLabel, @NonNull ConstraintLayout contentView,
      @NonNull TextView instructionsLabel, @NonNull Button loginButton,
      @NonNull TextView loginLabel, @NonNull TextView messageLabel,
      @NonNull LinearLayout purchaseConsumableHolder,
      @NonNull LinearLayout purchaseSubscriptionHolder, @NonNull ImageView thumbnailImage,
      @NonNull TextView titleLabel, @NonNull DialogTopBarBinding topBar) {
    this.rootView = rootView;
    this.activateSubscriptionLabel = activateSubscriptionLabel;
    this.contentView = contentView;
    this.instructionsLabel = instructionsLabel;
    this.loginButton = loginButton;
    this.loginLabel = loginLabel;
    this.messageLabel = messageLabel;
    this.purchaseConsumableHolder = purchaseConsumableHolder;
    this.purchaseSubscriptionHolder = purchaseSubscriptionHolder;
    this.thumbnailImage = thumbnailImage;
    this.titleLabel = titleLabel;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, while a non-null parent still
    // shapes the root's layout parameters.
    View root = inflater.inflate(R.layout.dialog_purchase, parent, false);
    if (attachToParent) {
      // This requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPurchaseBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // Ids are checked in the listed order and the first failure ends the block; for example, if
    // instructions_label is missing, lookups for login_button and later ids never run, and id is
    // left at R.id.instructions_label for the message below.
    missingId: {
      id = R.id.activate_subscription_label;
      TextView activateSubscriptionLabel = (TextView) ViewBindings.b(id, rootView);
      if (activateSubscriptionLabel == null) {
        break missingId;
      }

      id = R.id.content_view;
      ConstraintLayout contentView = (ConstraintLayout) ViewBindings.b(id, rootView);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.instructions_label;
      TextView instructionsLabel = (TextView) ViewBindings.b(id, rootView);
      if (instructionsLabel == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = (Button) ViewBindings.b(id, rootView);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_label;
      TextView loginLabel = (TextView) ViewBindings.b(id, rootView);
      if (loginLabel == null) {
        break missingId;
      }

      id = R.id.message_label;
      TextView messageLabel = (TextView) ViewBindings.b(id, rootView);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.purchase_consumable_holder;
      LinearLayout purchaseConsumableHolder = (LinearLayout) ViewBindings.b(id, rootView);
      if (purchaseConsumableHolder == null) {
        break missingId;
      }

      id = R.id.purchase_subscription_holder;
      LinearLayout purchaseSubscriptionHolder = (LinearLayout) ViewBindings.b(id, rootView);
      if (purchaseSubscriptionHolder == null) {
        break missingId;
      }

      id = R.id.thumbnail_image;
      ImageView thumbnailImage = (ImageView) ViewBindings.b(id, rootView);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = (TextView) ViewBindings.b(id, rootView);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.b(id, rootView);
      if (topBar == null) {
        break missingId;
      }
      // This step can fail by itself if the top bar has no close_button; that exception names
      // close_button.
      DialogTopBarBinding binding_topBar = DialogTopBarBinding.bind(topBar);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all
      // lookups have already passed.
      return new DialogPurchaseBinding((ConstraintLayout) rootView, activateSubscriptionLabel,
          contentView, instructionsLabel, loginButton, loginLabel, messageLabel,
          purchaseConsumableHolder, purchaseSubscriptionHolder, thumbnailImage, titleLabel,
          binding_topBar);
    }
    // Runs only after a break; the id's resource name is appended to the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
