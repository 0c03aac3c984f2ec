/*
 * Binds the didomi_view_purpose_illustrations layout: a LinearLayout root with two illustration
 * TextViews, a header TextView and a divider View. It can be used on its own through inflate, or
 * on an already inflated container, as FragmentPurposeDetailBinding does when it calls bind on its
 * illustrations view. bind checks four ids in order and throws a NullPointerException naming the
 * first one missing; in the nested case that exception also propagates out of the caller's bind.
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
 * Views of a purpose's illustrations: a header and up to two illustrations.
 */
public final class IllustrationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textPurposeIllustration1;

  @NonNull
  public final TextView textPurposeIllustration2;

  @NonNull
  public final TextView textPurposeIllustrationsHeader;

  /**
   * Plain View type, so bind accepts any view class under this id.
   */
  @NonNull
  public final View viewPurposeIllustrationsDivider;

  private IllustrationsBinding(@NonNull LinearLayout rootView, @NonNull TextView textPurposeIllustration1, @NonNull TextView textPurposeIllustration2, @NonNull TextView textPurposeIllustrationsHeader, @NonNull View viewPurposeIllustrationsDivider) {
    this.rootView = rootView;
    this.textPurposeIllustration1 = textPurposeIllustration1;
    this.textPurposeIllustration2 = textPurposeIllustration2;
    this.textPurposeIllustrationsHeader = textPurposeIllustrationsHeader;
    this.viewPurposeIllustrationsDivider = viewPurposeIllustrationsDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IllustrationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is attached in the next step, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.didomi_view_purpose_illustrations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IllustrationsBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      // Checked first, so a layout missing both illustration texts reports
      // text_purpose_illustration_1.
      id = R.id.text_purpose_illustration_1;
      TextView textPurposeIllustration1 = (TextView) ViewBindings.b(id, rootView);
      if (textPurposeIllustration1 == null) {
        break missingId;
      }

      id = R.id.text_purpose_illustration_2;
      TextView textPurposeIllustration2 = (TextView) ViewBindings.b(id, rootView);
      if (textPurposeIllustration2 == null) {
        break missingId;
      }

      id = R.id.text_purpose_illustrations_header;
      TextView textPurposeIllustrationsHeader = (TextView) ViewBindings.b(id, rootView);
      if (textPurposeIllustrationsHeader == null) {
        break missingId;
      }

      id = R.id.view_purpose_illustrations_divider;
      View viewPurposeIllustrationsDivider = (View) ViewBindings.b(id, rootView);
      if (viewPurposeIllustrationsDivider == null) {
        break missingId;
      }

      // Reached only after all four checks pass; the LinearLayout cast throws ClassCastException
      // for any other root type.
      return new IllustrationsBinding((LinearLayout) rootView, textPurposeIllustration1, textPurposeIllustration2, textPurposeIllustrationsHeader, viewPurposeIllustrationsDivider);
    }
    // getResourceName turns the failed id into its full resource name for the message; an id
    // unknown to the resources would raise Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
