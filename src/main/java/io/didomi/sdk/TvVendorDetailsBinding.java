/*
 * Holds the eleven required children of the TV vendor data layout together with its LinearLayout
 * root. inflate builds the tree, attaches it only on request and passes it to bind. bind reads
 * each child in a fixed order, and the first one it cannot find ends the whole call with a
 * NullPointerException naming that resource. A binding object therefore has every field set, and
 * screens read these fields directly instead of looking views up.
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

/**
 * Binds the TV vendor data screens (consent, legitimate interest, required data).
 */
public final class TvVendorDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vendorNameView;

  @NonNull
  public final TextView tagView;

  @NonNull
  public final TextView textCtvVendorDataTitle;

  @NonNull
  public final TextView textCtvVendorDataSection;

  @NonNull
  public final TextView textCtvVendorDataLegalType;

  @NonNull
  public final TextView textCtvVendorDataDescription;

  @NonNull
  public final LinearLayout consentContainer;

  /**
   * A ViewStub creates its content only when it is inflated and then removes itself from the
   * layout, so after that this field points to a detached view.
   */
  @NonNull
  public final ViewStub stubCtvVendorDataSwitch;

  @NonNull
  public final Button buttonCtvVendorDataReadMore;

  @NonNull
  public final LinearLayout viewCtvVendorDataDetails;

  @NonNull
  public final View viewCtvVendorDataExpand;

  private TvVendorDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView vendorNameView, @NonNull TextView tagView, @NonNull TextView textCtvVendorDataTitle, @NonNull TextView textCtvVendorDataSection, @NonNull TextView textCtvVendorDataLegalType, @NonNull TextView textCtvVendorDataDescription, @NonNull LinearLayout consentContainer, @NonNull ViewStub stubCtvVendorDataSwitch, @NonNull Button buttonCtvVendorDataReadMore, @NonNull LinearLayout viewCtvVendorDataDetails, @NonNull View viewCtvVendorDataExpand) {
    this.rootView = rootView;
    this.vendorNameView = vendorNameView;
    this.tagView = tagView;
    this.textCtvVendorDataTitle = textCtvVendorDataTitle;
    this.textCtvVendorDataSection = textCtvVendorDataSection;
    this.textCtvVendorDataLegalType = textCtvVendorDataLegalType;
    this.textCtvVendorDataDescription = textCtvVendorDataDescription;
    this.consentContainer = consentContainer;
    this.stubCtvVendorDataSwitch = stubCtvVendorDataSwitch;
    this.buttonCtvVendorDataReadMore = buttonCtvVendorDataReadMore;
    this.viewCtvVendorDataDetails = viewCtvVendorDataDetails;
    this.viewCtvVendorDataExpand = viewCtvVendorDataExpand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvVendorDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; with attachToParent true the view is added by hand, so parent must then
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.didomi_fragment_tv_vendor_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvVendorDetailsBinding bind(@NonNull View rootView) {
    // id is set again before each lookup, so after a failure it still holds that child's id for
    // the error message.
    int id;
    // For example, if the section text is absent, break leaves the block with id equal to
    // R.id.text_ctv_vendor_data_section, and the four children after it are never looked up.
    missingId: {
      id = R.id.text_ctv_vendor_data_name;
      TextView vendorNameView = (TextView) ViewBindings.b(id, rootView);
      if (vendorNameView == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_data_iabtcf_tag;
      TextView tagView = (TextView) ViewBindings.b(id, rootView);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_data_title;
      TextView textCtvVendorDataTitle = (TextView) ViewBindings.b(id, rootView);
      if (textCtvVendorDataTitle == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_data_section;
      TextView textCtvVendorDataSection = (TextView) ViewBindings.b(id, rootView);
      if (textCtvVendorDataSection == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_data_legal_type;
      TextView textCtvVendorDataLegalType = (TextView) ViewBindings.b(id, rootView);
      if (textCtvVendorDataLegalType == null) {
        break missingId;
      }

      id = R.id.text_ctv_vendor_data_description;
      TextView textCtvVendorDataDescription = (TextView) ViewBindings.b(id, rootView);
      if (textCtvVendorDataDescription == null) {
        break missingId;
      }

      id = R.id.container_ctv_vendor_data_consent;
      LinearLayout consentContainer = (LinearLayout) ViewBindings.b(id, rootView);
      if (consentContainer == null) {
        break missingId;
      }

      id = R.id.stub_ctv_vendor_data_switch;
      ViewStub stubCtvVendorDataSwitch = (ViewStub) ViewBindings.b(id, rootView);
      if (stubCtvVendorDataSwitch == null) {
        break missingId;
      }

      id = R.id.button_ctv_vendor_data_read_more;
      Button buttonCtvVendorDataReadMore = (Button) ViewBindings.b(id, rootView);
      if (buttonCtvVendorDataReadMore == null) {
        break missingId;
      }

      id = R.id.view_ctv_vendor_data_details;
      LinearLayout viewCtvVendorDataDetails = (LinearLayout) ViewBindings.b(id, rootView);
      if (viewCtvVendorDataDetails == null) {
        break missingId;
      }

      id = R.id.view_ctv_vendor_data_expand;
      // The cast to plain View accepts any view type for this child, unlike the typed casts above.
      View viewCtvVendorDataExpand = (View) ViewBindings.b(id, rootView);
      if (viewCtvVendorDataExpand == null) {
        break missingId;
      }

      // Only reached when all eleven lookups returned non-null; the root cast throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new TvVendorDetailsBinding((LinearLayout) rootView, vendorNameView, tagView, textCtvVendorDataTitle, textCtvVendorDataSection, textCtvVendorDataLegalType, textCtvVendorDataDescription, consentContainer, stubCtvVendorDataSwitch, buttonCtvVendorDataReadMore, viewCtvVendorDataDetails, viewCtvVendorDataExpand);
    }
    // getResourceName gives the package:type/name form, so the message carries the full name of
    // the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
