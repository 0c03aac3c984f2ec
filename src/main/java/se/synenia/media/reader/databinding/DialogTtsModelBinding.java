/*
 * Binds the dialog_tts_model layout: a RelativeLayout root holding title and description texts,
 * two buttons and a nested top-bar binding. inflate creates the view tree and passes its root to
 * bind, which also accepts a root the caller already holds. bind resolves eight ids in order and
 * builds the binding only when all are present. The first id that fails to resolve becomes the
 * text of a NullPointerException.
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

public final class DialogTtsModelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView closeAppText;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final Button googleTtsButton;

  @NonNull
  public final TextView googleTtsText;

  @NonNull
  public final Button settingsButton;

  @NonNull
  public final TextView settingsText;

  @NonNull
  public final TextView titleText;

  /**
   * A nested binding over the view under top_bar, giving access to its close button.
   */
  @NonNull
  public final DialogTopBarBinding topBar;

  /**
   * Stores references only; bind has already resolved each view, so every field is non-null.
   */
  private DialogTtsModelBinding(@NonNull RelativeLayout rootView, @NonNull TextView closeAppText,
      @NonNull LinearLayout contentView, @NonNull Button googleTtsButton,
      @NonNull TextView googleTtsText, @NonNull Button settingsButton,
      @NonNull TextView settingsText, @NonNull TextView titleText,
      @NonNull DialogTopBarBinding topBar) {
    this.rootView = rootView;
    this.closeAppText = closeAppText;
    this.contentView = contentView;
    this.googleTtsButton = googleTtsButton;
    this.googleTtsText = googleTtsText;
    this.settingsButton = settingsButton;
    this.settingsText = settingsText;
    this.titleText = titleText;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTtsModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTtsModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the parent, when given, supplies layout parameters to the root.
    View root = inflater.inflate(R.layout.dialog_tts_model, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTtsModelBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first required view that is missing.
    int id;
    // Ids are resolved in the listed order; for example, if google_tts_text is absent, id is
    // R.id.google_tts_text at the break, settings_button and later ids are skipped, and the
    // message names google_tts_text.
    missingId: {
      id = R.id.close_app_text;
      TextView closeAppText = (TextView) ViewBindings.b(id, rootView);
      if (closeAppText == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = (LinearLayout) ViewBindings.b(id, rootView);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.google_tts_button;
      Button googleTtsButton = (Button) ViewBindings.b(id, rootView);
      if (googleTtsButton == null) {
        break missingId;
      }

      id = R.id.google_tts_text;
      TextView googleTtsText = (TextView) ViewBindings.b(id, rootView);
      if (googleTtsText == null) {
        break missingId;
      }

      id = R.id.settings_button;
      Button settingsButton = (Button) ViewBindings.b(id, rootView);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.settings_text;
      TextView settingsText = (TextView) ViewBindings.b(id, rootView);
      if (settingsText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.b(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_bar;
      View topBar = ViewBindings.b(id, rootView);
      if (topBar == null) {
        break missingId;
      }
      // Can throw independently with close_button in the message if the nested top bar lacks it.
      DialogTopBarBinding binding_topBar = DialogTopBarBinding.bind(topBar);

      // The RelativeLayout cast comes after all lookups, so a root of another type fails here with
      // ClassCastException.
      return new DialogTtsModelBinding((RelativeLayout) rootView, closeAppText, contentView,
          googleTtsButton, googleTtsText, settingsButton, settingsText, titleText,
          binding_topBar);
    }
    // Executed only after a break; the resource name of the failing id is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
