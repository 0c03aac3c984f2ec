/*
 * Gives typed access to a layout with a LinearLayout root and one title text view. inflate creates
 * the layout and hands its root to bind, which needs that text view and throws if it is absent.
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
 * A view binding for the title row of the TV purpose lists.
 */
public final class TitleItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textTitle;

  private TitleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached so bind receives its root. It is added to parent only on
    // request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.didomi_holder_tv_purpose_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleItemBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, a break here always means R.id.text_title, and the message below names
    // it.
    missingId: {
      id = R.id.text_title;
      TextView textTitle = (TextView) ViewBindings.b(id, rootView);
      if (textTitle == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout fails this cast.
      return new TitleItemBinding((LinearLayout) rootView, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
