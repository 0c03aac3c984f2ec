/*
 * Binds the dialog_subscription_notice layout: a RelativeLayout root with labels, a subscribe
 * button and a nested top-bar binding. inflate creates the view tree and forwards the root to
 * bind, which may also be called on an existing root. bind checks six ids in order and builds the
 * binding only when all of them resolve. The first unresolved id causes a NullPointerException
 * carrying that id's resource name.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class DialogSubscriptionNoticeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView activateSuscriptionLabel;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final Button subscribeButton;

  @NonNull
  public final TextView titleLabel;

  /**
   * Holds the nested binding for the view under top_bar rather than the view itself; its close
   * button is reached through it.
   */
  @NonNull
  public final DialogTopBarBinding topBar;

  private DialogSubscriptionNoticeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView activateSuscriptionLabel, @NonNull LinearLayout contentView,
      @NonNull TextView messageLabel, @NonNull Button subscribeButton,
      @NonNull TextView titleLabel, @NonNull DialogTopBarBinding topBar) {
    this.rootView = rootView;
    this.activateSuscriptionLabel = activateSuscriptionLabel;
    this.contentView = contentView;
    this.messageLabel = messageLabel;
    this.subscribeButton = subscribeButton;
    this.titleLabel = titleLabel;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubscriptionNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters only; false stops the inflater from attaching, and
    // attaching is done below on request.
    View root = inflater.inflate(R.layout.dialog_subscription_notice, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionNoticeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in the listed order; if subscribe_button were missing, the block would break
    // with id set to R.id.subscribe_button, title_label and top_bar would never be checked, and
    // the exception would name subscribe_button.
    missingId: {
      id = R.id.activate_suscription_label;
      TextView activateSuscriptionLabel = (TextView) ViewBindings.b(id, rootView);
      if (activateSuscriptionLabel == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = (LinearLayout) ViewBindings.b(id, rootView);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.message_label;
      TextView messageLabel = (TextView) ViewBindings.b(id, rootView);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.subscribe_button;
      Button subscribeButton = (Button) ViewBindings.b(id, rootView);
      if (subscribeButton == null) {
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
      // The nested bind throws its own exception, naming close_button, if the top bar lacks that
      // view.
      DialogTopBarBinding binding_topBar = DialogTopBarBinding.bind(topBar);

      // The RelativeLayout cast runs only after every lookup passes, so a root of another type
      // raises ClassCastException here.
      return new DialogSubscriptionNoticeBinding((RelativeLayout) rootView,
          activateSuscriptionLabel, contentView, messageLabel, subscribeButton, titleLabel,
          binding_topBar);
    }
    // Reached only through a break; it converts the failing id to its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
