/*
 * Binds the vendor detail screen layout into one object holding its child views, plus a nested
 * VendorsFooterBinding for the footer. inflate() creates the layout unattached, optionally adds it
 * to the given parent, and calls bind(). bind() looks each id up against the root in a fixed
 * sequence, stops at the first lookup that returns null, and throws with that id's resource name.
 * When every lookup succeeds, it casts the root to ConstraintLayout and passes all the views to
 * the private constructor, which only stores them. Callers read the public final fields directly;
 * only the root goes through getRoot().
 */
package io.didomi.sdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.view.mobile.DidomiToggle;
import io.didomi.sdk.view.mobile.HeaderView;

import unnamed.ViewBinding;
import unnamed.ViewBindings;

public final class FragmentVendorDetailBinding implements ViewBinding {
  /**
   * The view passed to bind(), cast to ConstraintLayout. It is private, so callers reach it only
   * through getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;
  
  @NonNull
  public final AppCompatImageButton closeButton;
  
  @NonNull
  public final LinearLayout additionalDataprocessingList;
  
  /**
   * Typed as plain View because bind() applies no cast to it, so any view class under this id is
   * accepted.
   */
  @NonNull
  public final View additionalDataprocessingSeparator;
  
  @NonNull
  public final TextView additionalDataprocessingTitle;
  
  /**
   * A ConstraintLayout Group has no children of its own. It references other views by id, so a
   * visibility change on it applies to those views together.
   */
  @NonNull
  public final Group consentDataprocessingHeader;
  
  @NonNull
  public final LinearLayout consentDataprocessingList;
  
  @NonNull
  public final DidomiToggle consentDataprocessingSwitch;
  
  @NonNull
  public final TextView consentDataprocessingTitle;
  
  @NonNull
  public final View consentSeparator;
  
  @NonNull
  public final TextView cookiesSectionDisclaimer;
  
  @NonNull
  public final TextView cookiesSectionTitle;
  
  @NonNull
  public final LinearLayout dataCategoriesList;
  
  @NonNull
  public final View dataCategoriesSeparator;
  
  @NonNull
  public final TextView dataCategoriesTitle;
  
  @NonNull
  public final HeaderView detailHeader;
  
  @NonNull
  public final TextView deviceStorageDisclosuresLink;
  
  @NonNull
  public final RecyclerView deviceStorageDisclosuresList;
  
  @NonNull
  public final ProgressBar deviceStorageDisclosuresLoader;
  
  @NonNull
  public final LinearLayout essentialPurposesList;
  
  @NonNull
  public final View essentialPurposesSeparator;
  
  @NonNull
  public final TextView essentialPurposesTitle;
  
  @NonNull
  public final AppCompatButton iabTcfLink;
  
  @NonNull
  public final AppCompatButton legIntClaimLink;
  
  @NonNull
  public final Group liDataprocessingHeader;
  
  @NonNull
  public final LinearLayout liDataprocessingList;
  
  @NonNull
  public final DidomiToggle liDataprocessingSwitch;
  
  @NonNull
  public final TextView liDataprocessingTitle;
  
  @NonNull
  public final View liSeparator;
  
  @NonNull
  public final AppCompatButton privacyLink;
  
  @NonNull
  public final TextView privacyPolicyDisclaimer;
  
  @NonNull
  public final NestedScrollView scrollView;
  
  @NonNull
  public final TextView vendorTitle;
  
  /**
   * A nested binding rather than a view. bind() builds it from the footer's root, so the footer's
   * own children are checked while this binding is built.
   */
  @NonNull
  public final VendorsFooterBinding footer;
  
  @NonNull
  public final View bottomDivider;
  
  /**
   * Only stores references; all checks happen in bind(). Because the constructor is private,
   * bind() is the only way to reach it.
   */
  private FragmentVendorDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton,
      @NonNull LinearLayout additionalDataprocessingList,
      @NonNull View additionalDataprocessingSeparator,
      @NonNull TextView additionalDataprocessingTitle,
      @NonNull Group consentDataprocessingHeader,
      @NonNull LinearLayout consentDataprocessingList,
      @NonNull DidomiToggle consentDataprocessingSwitch,
      @NonNull TextView consentDataprocessingTitle, @NonNull View consentSeparator,
      @NonNull TextView cookiesSectionDisclaimer, @NonNull TextView cookiesSectionTitle,
      @NonNull LinearLayout dataCategoriesList, @NonNull View dataCategoriesSeparator,
      @NonNull TextView dataCategoriesTitle, @NonNull HeaderView detailHeader,
      @NonNull TextView deviceStorageDisclosuresLink,
      @NonNull RecyclerView deviceStorageDisclosuresList,
      @NonNull ProgressBar deviceStorageDisclosuresLoader,
      @NonNull LinearLayout essentialPurposesList,
      @NonNull View essentialPurposesSeparator, @NonNull TextView essentialPurposesTitle,
      @NonNull AppCompatButton iabTcfLink, @NonNull AppCompatButton legIntClaimLink,
      @NonNull Group liDataprocessingHeader, @NonNull LinearLayout liDataprocessingList,
      @NonNull DidomiToggle liDataprocessingSwitch, @NonNull TextView liDataprocessingTitle,
      @NonNull View liSeparator, @NonNull AppCompatButton privacyLink,
      @NonNull TextView privacyPolicyDisclaimer, @NonNull NestedScrollView scrollView,
      @NonNull TextView vendorTitle, @NonNull VendorsFooterBinding footer,
      @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.additionalDataprocessingList = additionalDataprocessingList;
    this.additionalDataprocessingSeparator = additionalDataprocessingSeparator;
    this.additionalDataprocessingTitle = additionalDataprocessingTitle;
    this.consentDataprocessingHeader = consentDataprocessingHeader;
    this.consentDataprocessingList = consentDataprocessingList;
    this.consentDataprocessingSwitch = consentDataprocessingSwitch;
    this.consentDataprocessingTitle = consentDataprocessingTitle;
    this.consentSeparator = consentSeparator;
    this.cookiesSectionDisclaimer = cookiesSectionDisclaimer;
    this.cookiesSectionTitle = cookiesSectionTitle;
    this.dataCategoriesList = dataCategoriesList;
    this.dataCategoriesSeparator = dataCategoriesSeparator;
    this.dataCategoriesTitle = dataCategoriesTitle;
    this.detailHeader = detailHeader;
    this.deviceStorageDisclosuresLink = deviceStorageDisclosuresLink;
    this.deviceStorageDisclosuresList = deviceStorageDisclosuresList;
    this.deviceStorageDisclosuresLoader = deviceStorageDisclosuresLoader;
    this.essentialPurposesList = essentialPurposesList;
    this.essentialPurposesSeparator = essentialPurposesSeparator;
    this.essentialPurposesTitle = essentialPurposesTitle;
    this.iabTcfLink = iabTcfLink;
    this.legIntClaimLink = legIntClaimLink;
    this.liDataprocessingHeader = liDataprocessingHeader;
    this.liDataprocessingList = liDataprocessingList;
    this.liDataprocessingSwitch = liDataprocessingSwitch;
    this.liDataprocessingTitle = liDataprocessingTitle;
    this.liSeparator = liSeparator;
    this.privacyLink = privacyLink;
    this.privacyPolicyDisclaimer = privacyPolicyDisclaimer;
    this.scrollView = scrollView;
    this.vendorTitle = vendorTitle;
    this.footer = footer;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout so callers can use layout-specific methods without casting.
    return rootView;
  }

  @NonNull
  public static FragmentVendorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false defers attachment, so bind() runs on a root that is not yet attached. A non-null
    // parent still supplies fitting layout params.
    View root = inflater.inflate(R.layout.didomi_fragment_vendor_detail, parent, false);
    // Attachment happens before bind(). When attachToParent is true, a null parent makes addView
    // throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVendorDetailBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block with the id of the first view that is not found.
    missingId: {
      // Each cast is checked at runtime. A view of the wrong class under this id throws
      // ClassCastException at once. An absent view gives null, which is cast without error and
      // leads to the NullPointerException at the end.
      id = R.id.button_vendor_detail_header_close;
      AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.b(id, rootView);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.vendor_additional_dataprocessing_list;
      LinearLayout additionalDataprocessingList = (LinearLayout) ViewBindings.b(id, rootView);
      if (additionalDataprocessingList == null) {
        break missingId;
      }

      id = R.id.vendor_additional_dataprocessing_separator;
      // Separators are kept as plain View, so no cast is applied and this lookup can fail only by
      // returning null.
      View additionalDataprocessingSeparator = ViewBindings.b(id, rootView);
      if (additionalDataprocessingSeparator == null) {
        break missingId;
      }

      id = R.id.vendor_additional_dataprocessing_title;
      TextView additionalDataprocessingTitle = (TextView) ViewBindings.b(id, rootView);
      if (additionalDataprocessingTitle == null) {
        break missingId;
      }

      id = R.id.vendor_consent_dataprocessing_header;
      Group consentDataprocessingHeader = (Group) ViewBindings.b(id, rootView);
      if (consentDataprocessingHeader == null) {
        break missingId;
      }

      id = R.id.vendor_consent_dataprocessing_list;
      LinearLayout consentDataprocessingList = (LinearLayout) ViewBindings.b(id, rootView);
      if (consentDataprocessingList == null) {
        break missingId;
      }

      id = R.id.vendor_consent_dataprocessing_switch;
      DidomiToggle consentDataprocessingSwitch = (DidomiToggle) ViewBindings.b(id, rootView);
      if (consentDataprocessingSwitch == null) {
        break missingId;
      }

      id = R.id.vendor_consent_dataprocessing_title;
      TextView consentDataprocessingTitle = (TextView) ViewBindings.b(id, rootView);
      if (consentDataprocessingTitle == null) {
        break missingId;
      }

      id = R.id.vendor_consent_separator;
      View consentSeparator = ViewBindings.b(id, rootView);
      if (consentSeparator == null) {
        break missingId;
      }

      id = R.id.vendor_cookies_section_disclaimer;
      TextView cookiesSectionDisclaimer = (TextView) ViewBindings.b(id, rootView);
      if (cookiesSectionDisclaimer == null) {
        break missingId;
      }

      id = R.id.vendor_cookies_section_title;
      TextView cookiesSectionTitle = (TextView) ViewBindings.b(id, rootView);
      if (cookiesSectionTitle == null) {
        break missingId;
      }

      id = R.id.vendor_data_categories_list;
      LinearLayout dataCategoriesList = (LinearLayout) ViewBindings.b(id, rootView);
      if (dataCategoriesList == null) {
        break missingId;
      }

      id = R.id.vendor_data_categories_separator;
      View dataCategoriesSeparator = ViewBindings.b(id, rootView);
      if (dataCategoriesSeparator == null) {
        break missingId;
      }

      id = R.id.vendor_data_categories_title;
      TextView dataCategoriesTitle = (TextView) ViewBindings.b(id, rootView);
      if (dataCategoriesTitle == null) {
        break missingId;
      }

      id = R.id.vendor_detail_header;
      // HeaderView and DidomiToggle come from this SDK's view package. If the id resolves to
      // another view class, the failure is a ClassCastException, not the missing-view exception.
      HeaderView detailHeader = (HeaderView) ViewBindings.b(id, rootView);
      if (detailHeader == null) {
        break missingId;
      }

      id = R.id.vendor_device_storage_disclosures_link;
      TextView deviceStorageDisclosuresLink = (TextView) ViewBindings.b(id, rootView);
      if (deviceStorageDisclosuresLink == null) {
        break missingId;
      }

      id = R.id.vendor_device_storage_disclosures_list;
      // The RecyclerView and its ProgressBar are bound here as plain references. No adapter or
      // visibility is set, so callers must configure both after binding.
      RecyclerView deviceStorageDisclosuresList = (RecyclerView) ViewBindings.b(id, rootView);
      if (deviceStorageDisclosuresList == null) {
        break missingId;
      }

      id = R.id.vendor_device_storage_disclosures_loader;
      ProgressBar deviceStorageDisclosuresLoader = (ProgressBar) ViewBindings.b(id, rootView);
      if (deviceStorageDisclosuresLoader == null) {
        break missingId;
      }

      id = R.id.vendor_essential_purposes_list;
      LinearLayout essentialPurposesList = (LinearLayout) ViewBindings.b(id, rootView);
      if (essentialPurposesList == null) {
        break missingId;
      }

      id = R.id.vendor_essential_purposes_separator;
      View essentialPurposesSeparator = ViewBindings.b(id, rootView);
      if (essentialPurposesSeparator == null) {
        break missingId;
      }

      id = R.id.vendor_essential_purposes_title;
      TextView essentialPurposesTitle = (TextView) ViewBindings.b(id, rootView);
      if (essentialPurposesTitle == null) {
        break missingId;
      }

      id = R.id.vendor_iab_tcf_link;
      AppCompatButton iabTcfLink = (AppCompatButton) ViewBindings.b(id, rootView);
      if (iabTcfLink == null) {
        break missingId;
      }

      id = R.id.vendor_leg_int_claim_link;
      AppCompatButton legIntClaimLink = (AppCompatButton) ViewBindings.b(id, rootView);
      if (legIntClaimLink == null) {
        break missingId;
      }

      id = R.id.vendor_li_dataprocessing_header;
      Group liDataprocessingHeader = (Group) ViewBindings.b(id, rootView);
      if (liDataprocessingHeader == null) {
        break missingId;
      }

      id = R.id.vendor_li_dataprocessing_list;
      LinearLayout liDataprocessingList = (LinearLayout) ViewBindings.b(id, rootView);
      if (liDataprocessingList == null) {
        break missingId;
      }

      id = R.id.vendor_li_dataprocessing_switch;
      DidomiToggle liDataprocessingSwitch = (DidomiToggle) ViewBindings.b(id, rootView);
      if (liDataprocessingSwitch == null) {
        break missingId;
      }

      id = R.id.vendor_li_dataprocessing_title;
      TextView liDataprocessingTitle = (TextView) ViewBindings.b(id, rootView);
      if (liDataprocessingTitle == null) {
        break missingId;
      }

      id = R.id.vendor_li_separator;
      View liSeparator = ViewBindings.b(id, rootView);
      if (liSeparator == null) {
        break missingId;
      }

      id = R.id.vendor_privacy_link;
      AppCompatButton privacyLink = (AppCompatButton) ViewBindings.b(id, rootView);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.vendor_privacy_policy_disclaimer;
      TextView privacyPolicyDisclaimer = (TextView) ViewBindings.b(id, rootView);
      if (privacyPolicyDisclaimer == null) {
        break missingId;
      }

      id = R.id.vendor_scroll_view;
      NestedScrollView scrollView = (NestedScrollView) ViewBindings.b(id, rootView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.vendor_title;
      TextView vendorTitle = (TextView) ViewBindings.b(id, rootView);
      if (vendorTitle == null) {
        break missingId;
      }

      id = R.id.vendors_footer;
      // The footer root is looked up as a plain View and only then wrapped. Its inner id checks
      // are left to VendorsFooterBinding.bind.
      View footer = ViewBindings.b(id, rootView);
      if (footer == null) {
        break missingId;
      }
      // Runs before bottomDivider is looked up. If a footer child such as button_save is missing,
      // VendorsFooterBinding.bind throws naming that child. A missing bottom divider then stays
      // unreported until the footer resolves.
      VendorsFooterBinding footerBinding = VendorsFooterBinding.bind(footer);

      id = R.id.view_vendors_bottom_divider;
      View bottomDivider = ViewBindings.b(id, rootView);
      if (bottomDivider == null) {
        break missingId;
      }

      // Every lookup succeeded. The root is cast to ConstraintLayout only now, so a root of
      // another type fails after all child checks have passed.
      return new FragmentVendorDetailBinding((ConstraintLayout) rootView, closeButton, additionalDataprocessingList, additionalDataprocessingSeparator, additionalDataprocessingTitle, consentDataprocessingHeader, consentDataprocessingList, consentDataprocessingSwitch, consentDataprocessingTitle, consentSeparator, cookiesSectionDisclaimer, cookiesSectionTitle, dataCategoriesList, dataCategoriesSeparator, dataCategoriesTitle, detailHeader, deviceStorageDisclosuresLink, deviceStorageDisclosuresList, deviceStorageDisclosuresLoader, essentialPurposesList, essentialPurposesSeparator, essentialPurposesTitle, iabTcfLink, legIntClaimLink, liDataprocessingHeader, liDataprocessingList, liDataprocessingSwitch, liDataprocessingTitle, liSeparator, privacyLink, privacyPolicyDisclaimer, scrollView, vendorTitle, footerBinding, bottomDivider);
    }
    // getResourceName renders the id left by the step that broke out in package:type/name form, so
    // the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
