/*
 * Gives typed, final references to the views of the dialog_login layout, so callers never look
 * views up by id themselves. A binding comes from inflate, which builds the layout and passes its
 * root to bind, or from bind on a root the caller already has. bind resolves every required id
 * under that root and wraps the nested top bar in a DialogTopBarBinding before it calls the
 * private constructor. If any id is unresolved, no binding is created and a NullPointerException
 * names the missing resource.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class DialogLoginBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, as the ViewBinding interface requires; this is
   * the view a caller attaches or shows.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextView forgotCredentialsLabel;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button loginCancelButton;

  @NonNull
  public final TextView loginErrorLabel;

  @NonNull
  public final ProgressBar loginLoader;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final TextView passwordErrorLabel;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView registerLabel;

  @NonNull
  public final ImageView showHideButton;

  @NonNull
  public final TextView titleLabel;

  /**
   * This field is a binding rather than a view: it wraps the view found under top_bar, and its
   * close button is reached through the nested binding.
   */
  @NonNull
  public final DialogTopBarBinding topBar;

  @NonNull
  public final TextView usernameErrorLabel;

  @NonNull
  public final EditText usernameInput;

  private DialogLoginBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout contentView,
      @NonNull TextView forgotCredentialsLabel, @NonNull Button loginButton,
      @NonNull Button loginCancelButton, @NonNull TextView loginErrorLabel,
      @NonNull ProgressBar loginLoader, @NonNull TextView messageLabel,
      @NonNull TextView passwordErrorLabel, @NonNull EditText passwordInput,
      @NonNull TextView registerLabel, @NonNull ImageView showHideButton,
      @NonNull TextView titleLabel, @NonNull DialogTopBarBinding topBar,
      @NonNull TextView usernameErrorLabel, @NonNull EditText usernameInput) {
    // The constructor only stores references, because bind has already done every lookup and null
    // check; each field is therefore non-null once a binding exists.
    this.rootView = rootView;
    this.contentView = contentView;
    this.forgotCredentialsLabel = forgotCredentialsLabel;
    this.loginButton = loginButton;
    this.loginCancelButton = loginCancelButton;
    this.loginErrorLabel = loginErrorLabel;
    this.loginLoader = loginLoader;
    this.messageLabel = messageLabel;
    this.passwordErrorLabel = passwordErrorLabel;
    this.passwordInput = passwordInput;
    this.registerLabel = registerLabel;
    this.showHideButton = showHideButton;
    this.titleLabel = titleLabel;
    this.topBar = topBar;
    this.usernameErrorLabel = usernameErrorLabel;
    this.usernameInput = usernameInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach argument is always false, so a given parent only supplies layout parameters;
    // attaching happens separately below, so inflate returns the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.dialog_login, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // A break skips the return and falls through to the error path, with id still holding the
    // failing id; for example, if login_button is absent, id equals R.id.login_button at the
    // break, login_cancel_button and later ids are never checked, and the message names
    // login_button.
    missingId: {
      id = R.id.content_view;
      LinearLayout contentView = (LinearLayout) ViewBindings.b(id, rootView);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.forgot_credentials_label;
      TextView forgotCredentialsLabel = (TextView) ViewBindings.b(id, rootView);
      if (forgotCredentialsLabel == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = (Button) ViewBindings.b(id, rootView);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_cancel_button;
      Button loginCancelButton = (Button) ViewBindings.b(id, rootView);
      if (loginCancelButton == null) {
        break missingId;
      }

      id = R.id.login_error_label;
      TextView loginErrorLabel = (TextView) ViewBindings.b(id, rootView);
      if (loginErrorLabel == null) {
        break missingId;
      }

      id = R.id.login_loader;
      ProgressBar loginLoader = (ProgressBar) ViewBindings.b(id, rootView);
      if (loginLoader == null) {
        break missingId;
      }

      id = R.id.message_label;
      TextView messageLabel = (TextView) ViewBindings.b(id, rootView);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.password_error_label;
      TextView passwordErrorLabel = (TextView) ViewBindings.b(id, rootView);
      if (passwordErrorLabel == null) {
        break missingId;
      }

      id = R.id.password_input;
      EditText passwordInput = (EditText) ViewBindings.b(id, rootView);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.register_label;
      TextView registerLabel = (TextView) ViewBindings.b(id, rootView);
      if (registerLabel == null) {
        break missingId;
      }

      id = R.id.show_hide_button;
      ImageView showHideButton = (ImageView) ViewBindings.b(id, rootView);
      if (showHideButton == null) {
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
      // The nested bind can throw on its own when close_button is absent inside the top bar; that
      // message names close_button, not top_bar.
      DialogTopBarBinding binding_topBar = DialogTopBarBinding.bind(topBar);

      id = R.id.username_error_label;
      TextView usernameErrorLabel = (TextView) ViewBindings.b(id, rootView);
      if (usernameErrorLabel == null) {
        break missingId;
      }

      id = R.id.username_input;
      EditText usernameInput = (EditText) ViewBindings.b(id, rootView);
      if (usernameInput == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a RelativeLayout
      // fails with ClassCastException instead of the missing-view message.
      return new DialogLoginBinding((RelativeLayout) rootView, contentView, forgotCredentialsLabel,
          loginButton, loginCancelButton, loginErrorLabel, loginLoader, messageLabel,
          passwordErrorLabel, passwordInput, registerLabel, showHideButton, titleLabel, binding_topBar,
          usernameErrorLabel, usernameInput);
    }
    // This is reached only by a break; getResourceName turns the numeric id into its resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
