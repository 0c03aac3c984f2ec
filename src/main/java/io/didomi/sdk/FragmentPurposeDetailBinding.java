/*
 * Binds the didomi_fragment_purpose_detail layout, exposing its direct widgets plus three included
 * sections wrapped in nested bindings: two ChoiceBinding instances for the consent and legitimate
 * interest blocks, and an IllustrationsBinding. inflate builds the root detached, adds it to the
 * parent only when asked, then calls bind. bind checks eleven ids in a fixed order and builds each
 * nested binding right after its container view passes the null check. It throws a
 * NullPointerException naming the first id that fails.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import io.didomi.sdk.purpose.mobile.PurposesFooterView;
import io.didomi.sdk.view.mobile.HeaderView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * Views of a purpose's detail screen: header, back button, texts, illustrations, the consent and
 * legitimate interest choices, and footer.
 */
public final class FragmentPurposeDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final View bottomDivider;

  /**
   * Same type as legIntBinding; the two differ only by the container id each was bound from.
   */
  @NonNull
  public final ChoiceBinding consentBinding;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final PurposesFooterView footer;

  @NonNull
  public final HeaderView header;

  @NonNull
  public final IllustrationsBinding illustrations;

  @NonNull
  public final ChoiceBinding legIntBinding;

  @NonNull
  public final TextView legalText;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  private FragmentPurposeDetailBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageButton backButton,
      @NonNull View bottomDivider, @NonNull ChoiceBinding consentBinding, @NonNull TextView descriptionView,
      @NonNull PurposesFooterView footer, @NonNull HeaderView header, @NonNull IllustrationsBinding illustrations,
      @NonNull ChoiceBinding legIntBinding, @NonNull TextView legalText, @NonNull ScrollView scrollView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomDivider = bottomDivider;
    this.consentBinding = consentBinding;
    this.descriptionView = descriptionView;
    this.footer = footer;
    this.header = header;
    this.illustrations = illustrations;
    this.legIntBinding = legIntBinding;
    this.legalText = legalText;
    this.scrollView = scrollView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurposeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attachToRoot false supplies layout params only; attaching is done
    // explicitly next, and only when requested.
    View root = inflater.inflate(R.layout.didomi_fragment_purpose_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurposeDetailBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      id = R.id.button_purpose_detail_back;
      AppCompatImageButton backButton = (AppCompatImageButton) ViewBindings.b(id, rootView);
      if (backButton == null) {
        break missingId;
      }

      // Assigned as a plain View with no cast, so any view type under this id is accepted.
      id = R.id.view_purpose_detail_bottom_divider;
      View bottomDivider = ViewBindings.b(id, rootView);
      if (bottomDivider == null) {
        break missingId;
      }

      // The included layouts go through their own bindings.
      id = R.id.view_purpose_detail_consent;
      View consentView = ViewBindings.b(id, rootView);
      if (consentView == null) {
        break missingId;
      }
      // Only reached once consentView is non-null, so ChoiceBinding.bind is never handed null from
      // here.
      ChoiceBinding consentBinding = ChoiceBinding.bind(consentView);

      id = R.id.text_purpose_detail_description;
      TextView descriptionView = (TextView) ViewBindings.b(id, rootView);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.footer_purpose_detail;
      PurposesFooterView footer = (PurposesFooterView) ViewBindings.b(id, rootView);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header_purpose_detail;
      HeaderView header = (HeaderView) ViewBindings.b(id, rootView);
      if (header == null) {
        break missingId;
      }

      id = R.id.view_purpose_detail_illustrations;
      View illustrationsView = ViewBindings.b(id, rootView);
      if (illustrationsView == null) {
        break missingId;
      }
      // IllustrationsBinding.bind checks four ids of its own. If one of them is absent, its
      // exception escapes this method and names that inner id, such as
      // text_purpose_illustration_2, rather than view_purpose_detail_illustrations.
      IllustrationsBinding illustrations = IllustrationsBinding.bind(illustrationsView);

      id = R.id.view_purpose_detail_legitimate_interest;
      View legIntView = ViewBindings.b(id, rootView);
      if (legIntView == null) {
        break missingId;
      }
      ChoiceBinding legIntBinding = ChoiceBinding.bind(legIntView);

      id = R.id.text_purpose_detail_legal;
      TextView legalText = (TextView) ViewBindings.b(id, rootView);
      if (legalText == null) {
        break missingId;
      }

      id = R.id.scroll_purpose_detail;
      ScrollView scrollView = (ScrollView) ViewBindings.b(id, rootView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.text_purpose_detail_title;
      TextView titleText = (TextView) ViewBindings.b(id, rootView);
      if (titleText == null) {
        break missingId;
      }

      // All eleven checks have passed here; the LinearLayout cast still throws ClassCastException
      // for another root type.
      return new FragmentPurposeDetailBinding((LinearLayout) rootView, backButton, bottomDivider, consentBinding,
          descriptionView, footer, header, illustrations, legIntBinding, legalText, scrollView, titleText);
    }
    // Reached only via break, with id holding the failed id; getResourceName turns it into its
    // full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
