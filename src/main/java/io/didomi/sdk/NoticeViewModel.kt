/*
 * Backs the consent notice screen by reading the notice and underage-notice settings from the
 * loaded app configuration, choosing default text keys by CCPA mode, and turning them into
 * localized labels and Accessibility descriptors for buttons. Most configuration-derived flags sit
 * in Kotlin lazy values, so each is read once on first access, and the loaded configuration must
 * be ready by then. Click handlers save consent statuses through the consent repository, send a
 * notice event through the events repository, then hide the notice.
 */
package io.didomi.sdk

import io.didomi.sdk.events.Event
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent
import java.util.regex.Pattern
import javax.inject.Inject
import androidx.lifecycle.ViewModel

internal open class NoticeViewModel @Inject constructor(
    val configurationRepository: ConfigurationRepository2,
    private val consentRepository: Didomi,
    private val eventsRepository: EventsRepository,
    private val vendorRepository: VendorPurposeManager,
    resourcesHelper: LocalizedResources,
    val languagesHelper: TranslationManager,
    val logoProvider: LogoProvider,
    private val navigationManager: Didomi,
    private val organizationUserRepository: OrganizationUserRepository,
) : ViewModel() {

    // Lazy values
    private val ccpaLazy = lazy { configurationRepository.isCcpa() }
    /**
     * CCPA notices fall back to the CCPA default text set and all others use the general defaults,
     * so resolving this first forces the CCPA check.
     */
    private val modeLazy = lazy { if (isCcpa) DefaultCcpaTexts else DefaultTexts }
    private val organizationUserLazy = lazy { organizationUserRepository.isConsentFlag }
    private val labelsConfigLazy = lazy { configurationRepository.loadedAppConfig.notice }
    private val purposeLabelsConfigLazy = lazy { configurationRepository.loadedAppConfig.underageNotice }
    private val vendorsEnabledLazy = lazy { configurationRepository.loadedAppConfig.areVendorsEnabled() }
    /**
     * Under CCPA this is always NONE, and the notice config is never read; otherwise the notice
     * config decides.
     */
    private val dataProcessingStateLazy = lazy {
        if (isCcpa) AppConfiguration.Theme.ButtonType.NONE else labelsConfig.getConsentStatus()
    }
    /**
     * Under CCPA both this and the continue flag are false whatever the notice config says.
     */
    private val partnersButtonLazy = lazy { !isCcpa && labelsConfig.hasCustomConsent() }
    private val continueVisibleLazy = lazy { !isCcpa && labelsConfig.hasOptInConsent() }
    private val partnersCountsLazy = lazy { configurationRepository.loadedAppConfig.shouldShowPartnersCounts() }
    private val tabletLazy = lazy { resourcesHelper.isTablet }

    // Properties

    private val labelsConfig: AppConfiguration.Notice get() = labelsConfigLazy.value
    private val mode: TextProvider get() = modeLazy.value
    private val partnerLabelsConfig: AppConfiguration.UnderageNotice get() = purposeLabelsConfigLazy.value
    val isVendorsEnabled: Boolean get() = vendorsEnabledLazy.value
    val isCcpa: Boolean get() = ccpaLazy.value
    val isOrganizationUser: Boolean get() = organizationUserLazy.value
    val isPartnersButtonVisible: Boolean get() = partnersButtonLazy.value
    val isContinueVisible: Boolean get() = continueVisibleLazy.value
    open val isPartnersCountsAvailable: Boolean get() = partnersCountsLazy.value
    val isTablet: Boolean get() = tabletLazy.value
    val dataProcessingState: AppConfiguration.Theme.ButtonType get() = dataProcessingStateLazy.value

    // User interactions

    fun onAgreeClick() {
        // Accepts everything by passing true for all four status flags with the "click" source
        // string; statuses are saved before the event fires and before the notice hides.
        consentRepository.saveConsentStatuses(true, true, true, true, "click")

        dispatchEvent(NoticeClickAgreeEvent())
        navigationManager.hideNotice()
    }

    fun onDisagreeClick() {
        // If deny also covers legitimate interest, enableLI is false and all four flags are false;
        // otherwise isDenyAppliesToLI=false gives (false, true, false, true).
        val enableLI = !labelsConfig.isDenyAppliesToLI
        consentRepository.saveConsentStatuses(false, enableLI, false, enableLI, "click")
        dispatchEvent(NoticeClickDisagreeEvent())
        navigationManager.hideNotice()
    }

    fun onMoreInfoClick() {
        dispatchEvent(NoticeClickMoreInfoEvent())
    }

    fun onViewVendorsClick() {
        dispatchEvent(NoticeClickViewVendorsEvent())
    }

    // UI

    fun getCloseButton() = Accessibility(
        label = languagesHelper.getTranslation("close"),
        actionDescription = languagesHelper.getTranslation("close_consent_notice")
    )

    /**
     * True when the translated notice text holds either partner-count placeholder, as in "We and
     * our {numberOfPartners} partners".
     */
    fun hasPartnerCountInText(): Boolean {
        val contentText = languagesHelper.getTranslatedText(labelsConfig.content.noticeText, mode.noticeBannerMessage)
        return contentText.contains("{numberOfPartners}") || contentText.contains("{numberOfIABPartners}")
    }

    /**
     * The spoken label reuses the learn-more text with its arrow stripped, while getLearnMoreText
     * keeps that same text as an offset-arrow span.
     */
    fun getPurposesButton() = Accessibility(
        label = buildNoticeText().stripArrow(),
        actionDescription = languagesHelper.getLocalizedText("go_to_purpose_configuration_view")
    )

    fun getLearnMoreText(): CharSequence {
        return buildNoticeText().toOffsetArrowSpannable()
    }

    fun getManagePartnersLabel(): String {
        return languagesHelper.getTranslation("manage_our_partners")
    }

    open fun buildNoticeAndPartners(): NoticeAndPartnersProperties {
        // Links are marked before the partners-script search, so containsPreferencesScript checks
        // the marked text rather than the raw translation.
        val textWithCountReplaced = getNoticeText().markLinks()

        val showPartnersLink = containsPreferencesScript(textWithCountReplaced)

        // The button shows only when vendors are enabled and at least one of these fails: counts
        // available, partners link in the text, count placeholder in the text. With vendors on,
        // counts on and the link present but no placeholder, the result is the counts label. With
        // vendors on, counts off, no link and not CCPA, it is the plain manage-partners label.
        // With counts off and either the link present or CCPA on, it is null.
        val partnersButtonText = if (isVendorsEnabled && (!isPartnersCountsAvailable || !showPartnersLink || !hasPartnerCountInText())) {
            // Show the button
            if (isPartnersCountsAvailable) {
                languagesHelper.getLocalizedText("manage_our_partners_with_counts")
            } else if (!isCcpa && !showPartnersLink) {
                // Show the button with default translation if its link is not inside the notice
                getManagePartnersLabel()
            } else {
                // No button text
                null
            }
        } else {
            // No button text
            null
        }
        return NoticeAndPartnersProperties(textWithCountReplaced, showPartnersLink, partnersButtonText)
    }

    fun getNoticeText(): String {
        return languagesHelper.getLocalizedText(labelsConfig.content.noticeText, mode.noticeBannerMessage)
    }

    fun getDescriptionText(): String {
        // Organization users always get an empty description, and the notice config is never
        // consulted.
        return if (isOrganizationUser) {
            ""
        } else {
            languagesHelper.getLocalizedText(labelsConfig.content.descriptionText, mode.emptyText)
        }
    }

    fun getPrivacyPolicyLabel(): String {
        return languagesHelper.getLocalizedText(labelsConfig.content.privacyPolicyLabel, "our_privacy_policy")
    }

    fun getPartnersHeader(): String {
        return languagesHelper.getLocalizedContent(partnerLabelsConfig.content.header)
    }

    /**
     * getAcceptLabel returns the same text as this button's label.
     */
    internal fun getAcceptButton() = Accessibility(
        label = languagesHelper.getLocalizedText(labelsConfig.content.agreeButtonLabel, mode.agreeCloseLabel),
        actionDescription = languagesHelper.getLocalizedText("accept_our_data_processing_and_close_notice")
    )

    fun getAcceptLabel(): String {
        return languagesHelper.getLocalizedText(labelsConfig.content.agreeButtonLabel, mode.agreeCloseLabel)
    }

    private fun buildNoticeText(): String {
        return languagesHelper.getLocalizedText(labelsConfig.content.learnMoreButtonLabel, mode.learnMoreLabel)
    }

    private fun getRefuseLabel(asLink: Boolean): String {
        // Organization users get the underage-notice disagree label, and asLink has no effect;
        // other users fall back to a default key chosen by asLink.
        return if (isOrganizationUser) {
            languagesHelper.getLocalizedContent(partnerLabelsConfig.content.disagreeButtonLabel)
        } else {
            languagesHelper.getLocalizedText(
                labelsConfig.content.disagreeButtonLabel,
                if (asLink) "continue_without_agreeing" else "decline_7eeb5ff4"
            )
        }
    }

    fun getRefuseButton(asLink: Boolean): Accessibility {
        val label = getRefuseLabel(asLink)
        // Only the action description differs between the two branches: acknowledge for
        // organization users, refuse for everyone else.
        return if (isOrganizationUser) {
            Accessibility(
                label = label,
                actionDescription = languagesHelper.getLocalizedText("acknowledge_and_close_notice")
            )
        } else {
            Accessibility(
                label = label,
                actionDescription = languagesHelper.getLocalizedText("refuse_our_data_processing_and_close_notice")
            )
        }
    }

    /**
     * As a link, the label is uppercased with the current locale, then wrapped first as an arrow
     * span and then as an offset-arrow span; otherwise the plain label is returned.
     */
    fun getRefuseLinkText(asLink: Boolean): CharSequence {
        return if (asLink) {
            getRefuseLabel(true).uppercase(languagesHelper.getCurrentLocale())
                .toArrowSpannable()
                .toOffsetArrowSpannable()
        } else {
            getRefuseLabel(false)
        }
    }

    fun containsPreferencesScript(contentText: String): Boolean {
        // Backticks and single and double quotes are removed first, so show(vendors),
        // show('vendors') and show("vendors") all match the literal call. The pattern is compiled
        // again on every call.
        val p = Pattern.compile("""[`'"]""")
        val m = p.matcher(contentText)
        val result = m.replaceAll("")
        return result.contains("javascript:Didomi.preferences.show(vendors)")
    }

    fun dispatchEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    /**
     * NoticeAndPartnersProperties represents the complete notice properties for the main text view and the button.
     */
    data class NoticeAndPartnersProperties(
        val noticeText: String,
        val partnersLinkInText: Boolean,
        val partnersButtonText: String?
    )

    companion object
}
