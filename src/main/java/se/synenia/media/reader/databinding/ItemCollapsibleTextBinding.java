/*
 * Wraps item_collapsible_text, a FrameLayout root holding one TextView under R.id.text. inflate
 * creates the layout and delegates to bind, which throws naming the id when that TextView cannot
 * be resolved.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import se.synenia.media.reader.R;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * The item_collapsible_text layout: the text that collapses to a number of lines.
 */
public final class ItemCollapsibleTextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView text;

  private ItemCollapsibleTextBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollapsibleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added with addView, so bind is handed the layout
    // root whether or not it is attached.
    View root = inflater.inflate(R.layout.item_collapsible_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollapsibleTextBinding bind(@NonNull View rootView) {
    // There is only one required view, so the check throws directly without a labeled block.
    int id = R.id.text;
    TextView text = ViewBindings.b(id, rootView);
    if (text == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a FrameLayout fails this cast.
    return new ItemCollapsibleTextBinding((FrameLayout) rootView, text);
  }
}
