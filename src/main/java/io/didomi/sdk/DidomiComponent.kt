/*
 * Lists the injection entry points of the SDK's dependency graph. There is one inject overload per
 * receiving type, covering the mobile screens, the TV screens, Didomi itself and WebViewLoader. An
 * object's injected members are only filled after inject has been called with it. Kotlin picks the
 * overload by the argument's static type, so each receiving class needs its own matching overload.
 * The interface is marked @Singleton, the same scope used by the provider methods in
 * DidomiModule2.
 */
package io.didomi.sdk

import io.didomi.sdk.notice.ctv.TvConsentNoticeFragment
import io.didomi.sdk.preferences.ctv.TVPreferencesDialogActivity
import javax.inject.Singleton

@Singleton
interface DidomiComponent {
    /**
     * Screens for the mobile (non-TV) interface.
     */
    fun inject(additionalDataProcessingDetailFragment: AdditionalDataProcessingDetailFragment)
    fun inject(consentNoticeBottomFragment: ConsentNoticeBottomFragment)
    fun inject(consentNoticePopupFragment: ConsentNoticePopupFragment)
    fun inject(deviceStorageDisclosureFragment: DeviceStorageDisclosureFragment)
    /**
     * The SDK entry object is injected through the same graph as its screens.
     */
    fun inject(didomi: Didomi)
    fun inject(selectedDisclosureContentFragment: DisclosureDetailsFragment)
    fun inject(tvPurposeDetailFragment: TvPurposeDetailFragment)
    fun inject(sdkStorageDisclosureFragment: StorageDisclosureDialog)
    fun inject(purposeCategoryFragment: PurposeCategoryFragment)
    fun inject(purposeDetailFragment: PurposeDetailFragment)
    fun inject(purposesFragment: PurposesFragment)
    fun inject(purposeVendorsFragment: PurposeVendorsFragment)
    fun inject(vendorDetailFragment: VendorDetailFragment)
    fun inject(webViewUIHelper: WebViewLoader)
    fun inject(vendorFragment: VendorsFragment)
    fun inject(webviewUIFragment: WebViewUiDialogFragment)
    fun inject(userInfoFragment: UserInfoFragment)

    /**
     * TV interface screens and activities follow, including types from the notice.ctv and
     * preferences.ctv packages.
     */
    fun inject(tvAdditionalDataProcessingDetailFragment: TV_AdditionalDataProcessingDetailFragment)
    fun inject(tvConsentNoticeFragment: TvConsentNoticeFragment)
    fun inject(tvPreferencesDialogActivity: TVPreferencesDialogActivity)
    fun inject(tvNoticePrivacyFragment: TvNoticePrivacyFragment)
    fun inject(tvSdkStorageDisclosureFragment: TvPreferencesStorageDisclosureFragment)
    fun inject(tvUserInformationFragment: TvPreferencesFragment2)
    fun inject(tvVendorLegIntClaimFragment: TvPreferencesFragment3)
    fun inject(tvVendorLegIntDataFragment: TV_VendorLegIntDataFragment)
    fun inject(tvPurposeAdditionalInfoFragment: CtvPurposesFragment)
    fun inject(tvPurposesFragment: TvPurposesFragment)
    fun inject(tvVendorAdditionalDataFragment: TVAdditionalDataFragment)
    fun inject(tvVendorAdditionalInfoFragment: TvVendorAdditionalInfoFragment)
    fun inject(tvVendorConsentDataFragment: TV_VendorConsentDataFragment)
    fun inject(tvVendorDataCategoryFragment: DataCategoryFragment)
    fun inject(tvVendorDetailFragment: TVVendorDetailFragment)
    fun inject(tvVendorDisclosuresDetailFragment: DisclosuresFragment)
    fun inject(tvVendorEssentialDataFragment: TvVendorEssentialDataFragment)
    fun inject(tvVendorIabFragment: TV_VendorIABFragment)
    fun inject(tvVendorPrivacyFragment: TV_VendorPrivacyFragment)
    fun inject(tvVendorsFragment: TV_VendorsFragment)
    fun inject(tvPurposeVendorsFragment: TvPurposeVendorsFragment)
    fun inject(tvPurposeCategoryFragment: TvPurposeCategoryFragment)
}
