/*
 * Gives the vendor detail and device storage screens extension properties and functions that
 * forward, mostly in one expression, to members of the vendors and storage view models, the
 * theme's text styles, the visibility and accessibility helpers, the layout bindings and the
 * device storage item companion. None of them keeps state or needs a call order. State lives in
 * the receivers, as with the MutableLiveData that deviceStorageCompleteState hands out. A custom
 * getter runs its body on every read, so a property backed by a build call produces a new value
 * each time. Several names lead to the same target, such as three divider functions and three
 * title styles.
 */
package io.didomi.sdk

import android.content.res.ColorStateList
import android.text.Spannable
import android.text.Spanned
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.models.DeviceStorageSdk
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.mobile.DidomiToggle
import io.didomi.sdk.view.mobile.HeaderView

/*
 * What the vendor detail and device storage screens call on the SDK's classes, under the names they use.
 */

/* The vendors model as the vendor detail screen reads it. */
internal val VendorsViewModel.closeButtonAccessibility: Accessibility get() = buildCloseToPartnersItem()
/**
 * Like closeButtonAccessibility, each read calls its builder again, so two reads give two
 * separately built values.
 */
internal val VendorsViewModel.consentAccessibility: Accessibility get() = buildSelectedVendorAccessibility()
internal val VendorsViewModel.legIntToggleItem: Accessibility get() = getLegIntToggleItem()
/**
 * Returns whatever deviceStorageComplete holds, typed as MutableLiveData so the screen can both
 * observe it and set it.
 */
internal val VendorsViewModel.deviceStorageCompleteState: MutableLiveData<Boolean> get() = deviceStorageComplete
internal val VendorsViewModel.vendorPolicyUrl: String get() = iabTransparencyUrl

/** The selected vendor's consent is switched; the vendors list observes it and applies it. */
internal fun VendorsViewModel.updateVendorConsentState(state: DidomiToggle.State) = setSelectedVendorConsentState(state)

/**
 * Takes only the state. The two-argument updateVendorLegIntState(vendor, state) that
 * applyVendorLegInt calls is a different function, picked by its argument count.
 */
internal fun VendorsViewModel.updateVendorLegIntState(state: DidomiToggle.State) = setSelectedVendorLegIntState(state)

/**
 * Each section getter rebuilds from the vendor on every call. getEssentialPurposes forwards to
 * buildPurposesSection and getAdditionalDataProcessing to buildLegIntPurposesSection, so match
 * these by their targets, not by their names.
 */
internal fun VendorsViewModel.getConsentDataProcessing(vendor: InternalVendor) = buildConsentPurposesSection(vendor)
internal fun VendorsViewModel.getLegIntDataProcessing(vendor: InternalVendor) = buildLegIntSection(vendor)
internal fun VendorsViewModel.getEssentialPurposes(vendor: InternalVendor) = buildPurposesSection(vendor)
internal fun VendorsViewModel.getAdditionalDataProcessing(vendor: InternalVendor) = buildLegIntPurposesSection(vendor)
internal fun VendorsViewModel.getDataCategories(vendor: InternalVendor) = buildDataCategoriesSection(vendor)
internal fun VendorsViewModel.getDeviceStorageLabel(): String = deviceStorageLabel
internal fun VendorsViewModel.getDisclaimerText(vendor: InternalVendor): String = getVendorDisclaimer(vendor)
internal fun VendorsViewModel.getDeviceStorageLink(vendor: InternalVendor): Spanned = buildVendorPrivacyPolicyLabelItem(vendor)
/**
 * The receiver model plays no part here; the answer comes from the vendor's own isIabVendorShown.
 */
internal fun VendorsViewModel.isIabVendorShown(vendor: InternalVendor): Boolean = vendor.isIabVendorShown()

/**
 * Top-level rather than on the model, so callers pass the vendor and need no model to ask about
 * storage. hasDeviceStorage and usesStorage read two different vendor properties.
 */
internal fun hasDeviceStorage(vendor: InternalVendor): Boolean = vendor.hasDeviceStorage

internal fun usesStorage(vendor: InternalVendor): Boolean = vendor.usesStorage

internal val VendorStorageViewModel.headerTitle: String get() = getStorageHeader()

/* The preferences' theme as these screens read it. */
internal val ThemeTextStyles.titleStyle: TextTheme get() = primaryLinkStyle
/**
 * titleStyle, titleTheme and titleTextTheme all return primaryLinkStyle. To give one of these
 * names a different look, change its getter rather than the shared style.
 */
internal val ThemeTextStyles.titleTheme: TextTheme get() = primaryLinkStyle
internal val ThemeTextStyles.titleTextTheme: TextTheme get() = primaryLinkStyle
/**
 * The two description names differ: descriptionStyle is primaryStyle, while descriptionTextTheme
 * is secondaryStyle, the same style that disclaimerStyle returns.
 */
internal val ThemeTextStyles.descriptionStyle: TextTheme get() = primaryStyle
internal val ThemeTextStyles.descriptionTextTheme: TextTheme get() = secondaryStyle
internal val ThemeTextStyles.disclaimerStyle: TextTheme get() = secondaryStyle
/**
 * linkStyle returns the primary title style, not the primaryLinkStyle that the title names use.
 */
internal val ThemeTextStyles.linkStyle: TextTheme get() = primaryTitleStyle
/**
 * A function, while the vendors screens' buttonTheme is a property. Both return
 * primaryButtonStyle, and a call's parentheses tell them apart.
 */
internal fun ThemeTextStyles.buttonTheme(): TextTheme = primaryButtonStyle

/**
 * All three divider names call applyTheme. It paints the view with the dark divider colour when
 * the theme's colour is unset, and with the light one otherwise.
 */
internal fun VisibilityHelper.styleSeparator(view: View, themeProvider: ThemeProvider) = applyTheme(view, themeProvider)
internal fun VisibilityHelper.styleDivider(view: View, themeProvider: ThemeProvider) = applyTheme(view, themeProvider)
internal fun VisibilityHelper.applyDividerStyle(view: View, themeProvider: ThemeProvider) = applyTheme(view, themeProvider)

/**
 * Sets visibility at once, with no fade as in showImpl.
 */
internal fun VisibilityHelper.show(view: View) {
    view.visibility = View.VISIBLE
}

/**
 * INVISIBLE keeps the view's space in the layout, so its neighbours don't move. hideImpl, by
 * contrast, defaults to GONE after a fade.
 */
internal fun VisibilityHelper.hide(view: View) {
    view.visibility = View.INVISIBLE
}

/**
 * ViewAccessibility is only the receiver; the work is done by the view's own
 * updateAccessibilityState.
 */
internal fun ViewAccessibility.updateAccessibilityState(view: View, accessibility: Accessibility) =
    view.updateAccessibilityState(accessibility)

internal fun ViewAccessibility.applyAccessibilityState(view: View, labelText: String) = view.applyAccessibilityState(label = labelText)

internal fun setAccessibilityCollection(layout: LinearLayout) = layout.setAccessibilityCollection()

internal fun withExternalLinkIcons(text: Spanned, container: TextView, iconColors: ColorStateList): Spannable =
    text.withExternalLinkIcons(container, iconColors)

/* The layouts' views under the names these screens read them by. */
internal val VendorsFooterBinding.vendorsSubtext: TextView get() = subtext
internal val VendorsFooterBinding.buttonSave: Button get() = saveButton

/**
 * Each getter returns the binding's field, so a renamed property and its field are the same view
 * instance.
 */
internal val FragmentVendorDetailBinding.vendorDetailHeader: HeaderView get() = detailHeader
internal val FragmentVendorDetailBinding.vendorConsentDataprocessingHeader: Group get() = consentDataprocessingHeader
internal val FragmentVendorDetailBinding.vendorConsentDataprocessingList: LinearLayout get() = consentDataprocessingList
internal val FragmentVendorDetailBinding.vendorConsentSeparator: View get() = consentSeparator
internal val FragmentVendorDetailBinding.vendorLiDataprocessingHeader: Group get() = liDataprocessingHeader
internal val FragmentVendorDetailBinding.vendorLiDataprocessingList: LinearLayout get() = liDataprocessingList
internal val FragmentVendorDetailBinding.vendorLiSeparator: View get() = liSeparator
internal val FragmentVendorDetailBinding.vendorEssentialPurposesTitle: TextView get() = essentialPurposesTitle
internal val FragmentVendorDetailBinding.vendorEssentialPurposesList: LinearLayout get() = essentialPurposesList
internal val FragmentVendorDetailBinding.vendorEssentialPurposesSeparator: View get() = essentialPurposesSeparator
internal val FragmentVendorDetailBinding.vendorAdditionalDataprocessingTitle: TextView get() = additionalDataprocessingTitle
internal val FragmentVendorDetailBinding.vendorAdditionalDataprocessingList: LinearLayout get() = additionalDataprocessingList
internal val FragmentVendorDetailBinding.vendorAdditionalDataprocessingSeparator: View get() = additionalDataprocessingSeparator
internal val FragmentVendorDetailBinding.vendorDataCategoriesTitle: TextView get() = dataCategoriesTitle
internal val FragmentVendorDetailBinding.vendorDataCategoriesList: LinearLayout get() = dataCategoriesList
internal val FragmentVendorDetailBinding.vendorDataCategoriesSeparator: View get() = dataCategoriesSeparator
internal val FragmentVendorDetailBinding.vendorCookiesSectionTitle: TextView get() = cookiesSectionTitle
internal val FragmentVendorDetailBinding.vendorCookiesSectionDisclaimer: TextView get() = cookiesSectionDisclaimer
internal val FragmentVendorDetailBinding.vendorDeviceStorageDisclosuresList: RecyclerView get() = deviceStorageDisclosuresList
internal val FragmentVendorDetailBinding.vendorDeviceStorageDisclosuresLoader: ProgressBar get() = deviceStorageDisclosuresLoader
internal val FragmentVendorDetailBinding.vendorDeviceStorageDisclosuresLink: TextView get() = deviceStorageDisclosuresLink

internal val DeviceStorageDisclosureFragmentBinding.disclosureHeader: HeaderView get() = header
internal val DeviceStorageDisclosureFragmentBinding.viewDisclosuresBottomDivider: View get() = bottomDivider
internal val DeviceStorageDisclosureFragmentBinding.disclosurePrevious: Button get() = previousButton
internal val DeviceStorageDisclosureFragmentBinding.disclosureNext: Button get() = nextButton

internal val SelectedDisclosureContentBinding.disclosureNameTitle: TextView get() = nameTitleText
internal val SelectedDisclosureContentBinding.disclosureName: TextView get() = nameText
internal val SelectedDisclosureContentBinding.disclosureTypeTitle: TextView get() = typeTitleText
internal val SelectedDisclosureContentBinding.disclosureType: TextView get() = typeText
internal val SelectedDisclosureContentBinding.disclosureDomainTitle: TextView get() = domainTitleText
internal val SelectedDisclosureContentBinding.disclosureDomain: TextView get() = domainText
internal val SelectedDisclosureContentBinding.disclosureExpirationTitle: TextView get() = expirationTitleText
internal val SelectedDisclosureContentBinding.disclosureExpiration: TextView get() = expirationText
internal val SelectedDisclosureContentBinding.disclosurePurposesTitle: TextView get() = purposesTitleText
internal val SelectedDisclosureContentBinding.disclosurePurposes: LinearLayout get() = purposesList
internal val SelectedDisclosureContentBinding.disclosureOptOutTitle: TextView get() = optOutTitleText
internal val SelectedDisclosureContentBinding.disclosureOptOut: TextView get() = optOutText

/* The device storage items as the storage model builds them. */
internal fun DeviceStorageItem.Companion.from(disclosure: DeviceStorageDisclosure): DeviceStorageItem = fromDisclosure(disclosure)

/**
 * Overloads of from are chosen by argument type: a disclosure goes to fromDisclosure and an SDK
 * entry to fromSdk. Both yield a DeviceStorageItem.
 */
internal fun DeviceStorageItem.Companion.from(sdk: DeviceStorageSdk): DeviceStorageItem = fromSdk(sdk)

internal fun DeviceStorageItem.storageHash(): Long = getStableId()
