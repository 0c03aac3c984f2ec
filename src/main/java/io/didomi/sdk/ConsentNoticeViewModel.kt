/*
 * Drives the consent notice screen. It fixes the visibility of each section once, at construction,
 * from the loaded app configuration and from whether the user is an organization user. It builds
 * the notice text and the partners button label, and supplies the privacy policy label, its
 * accessibility text and its external-link description. It records that the notice was hidden,
 * dispatches the privacy policy click event and renders the privacy policy URL as a QR code
 * bitmap.
 */
package io.didomi.sdk

import android.graphics.Bitmap
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent
import javax.inject.Inject

internal class ConsentNoticeViewModel @Inject constructor(
    configurationRepository: ConfigurationRepository,
    consentRepository: Didomi,
    eventsRepository: EventsRepository,
    vendorRepository: VendorRepository,
    resourcesHelper: LocalizedResources,
    languagesHelper: LanguagesHelper,
    logoProvider: LogoProvider,
    navigationManager: Didomi,
    private val uiStateRepository: UIStateRepository,
    organizationUserRepository: OrganizationUserRepository
) : NoticeViewModel(configurationRepository, consentRepository, eventsRepository, vendorRepository, resourcesHelper, languagesHelper, logoProvider, navigationManager, organizationUserRepository) {

    /**
     * The partner section is shown only when the notice config does not ask to focus on
     * agree-and-close; the value is read once when the model is built.
     */
    private val hasPartnerSection = !configurationRepository.loadedAppConfig.notice.ctvFocusOnAgreeAndClose
    private val showManageOptions = !isOrganizationUser
    /**
     * Consent status is shown to organization users and also to anyone whose dataProcessingState
     * is any value other than NONE.
     */
    private val showConsentStatus = isOrganizationUser || dataProcessingState != AppConfiguration.Theme.ButtonType.NONE
    private val showDetailsLink = !isOrganizationUser
    /**
     * The lazy delegate defers reading isVendorsEnabled until the first shouldShowPartnersLink
     * call and then caches the result for later calls.
     */
    private val showPartnersLink = lazy { !isOrganizationUser && isVendorsEnabled }
    private val privacyPolicyUrl = configurationRepository.loadedAppConfig.app.privacyPolicyURL
    /**
     * A blank URL such as "" or "   " hides the link, as does being an organization user.
     */
    private val showPrivacyPolicyLink = !isOrganizationUser && privacyPolicyUrl.isNotBlank()

    override fun buildNoticeAndPartners(): NoticeAndPartnersProperties {
        // Organization users get the partners header in place of the regular notice text.
        val desc = if (isOrganizationUser) getPartnersHeader() else getNoticeText()

        var partnersTitle: String? = null
        if (isVendorsEnabled) {
            partnersTitle =
                if (isPartnersCountsAvailable && !hasPartnerCountInText()) {
                    languagesHelper.getTranslation("manage_our_partners_with_counts")
                } else {
                    getManagePartnersLabel()
                }
        }

        // partnersLinkInText is always false here, so partners are reached through the button
        // label and not through a link inside the text.
        return NoticeAndPartnersProperties(
            noticeText = desc,
            partnersLinkInText = false,
            partnersButtonText = partnersTitle)
    }

    fun shouldShowManageOptions(): Boolean {
        return showManageOptions
    }

    fun shouldShowConsentStatus(): Boolean {
        return showConsentStatus
    }

    fun shouldShowDetailsLink(): Boolean {
        return showDetailsLink
    }

    fun shouldShowPartnersLink(): Boolean {
        return showPartnersLink.value
    }

    fun shouldShowPrivacyPolicyLink(): Boolean {
        return showPrivacyPolicyLink
    }

    fun hasPartnerSection(): Boolean {
        return hasPartnerSection
    }

    fun hideNotice() {
        // This only sets a flag on the shared UI state repository; nothing is dismissed here.
        uiStateRepository.noticeWasHidden = true
    }

    fun onPrivacyPolicyClicked() {
        dispatchEvent(NoticeClickPrivacyPolicyEvent())
    }

    fun getPrivacyPolicyLabel2(): String {
        // Uses the custom label from the notice config when one exists and falls back to the
        // "our_privacy_policy" translation, upper-casing the result in both cases.
        return languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.loadedAppConfig.notice.content.privacyPolicyLabel,
            "our_privacy_policy",
            TextCase.UPPER_CASE
        )
    }

    fun getPrivacyPolicyButton(): Accessibility {
        // Pairs the visible upper-cased label with a separate localized text for accessibility
        // services.
        return Accessibility(getPrivacyPolicyLabel2(), languagesHelper.getLocalizedText("link_privacy_policy"))
    }

    fun getSelectLabel(): String {
        return languagesHelper.getTranslation("select_colon")
    }

    fun getExternalLinkDescription(): String {
        // The {url} macro in the translation is replaced with the privacy policy URL read at
        // construction.
        return languagesHelper.getTranslation("external_link_description", additionalMacros = mapOf("{url}" to privacyPolicyUrl))
    }

    fun getLogoBitmap(size: Int): Bitmap? {
        // Encodes the privacy policy URL as a QR code at the requested size; the result is
        // nullable, so callers must handle a missing bitmap.
        return QrCodeRenderer.renderQrCode(configurationRepository.loadedAppConfig.app.privacyPolicyURL, size)
    }
}
