/*
 * Builds the display models for the purposes preferences list, a category's detail screen and a
 * purpose's detail screen, and turns toggle and button actions into pending purpose and vendor
 * choices held by the user-choices provider inherited from PreferencesViewModel. The list builders
 * (PageModel, ContentItem, ListItem3 and the ListItem7 alias) read the current choices and the
 * parent's LiveData on every call, so callers rebuild after each change. The setters write the
 * provider first, then update LiveData or call notifyDataChanged. Several position fields remember
 * where the first toggle or bulk switch landed in a built list. The detail screens take snapshots
 * of consent and legitimate-interest states, and later compare against them or restore them.
 */
package io.didomi.sdk

import io.didomi.sdk.apiEvents.ApiEventsRepository
import androidx.lifecycle.MutableLiveData
import io.didomi.sdk.ListItem as ListItem7
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.view.mobile.DidomiToggle
import java.util.Collections
import javax.inject.Inject
import javax.inject.Singleton

/**
 * View model for the purposes screen and its detail screens.
 * It holds all the information that should be displayed in these screens and exposes methods so that
 * view controllers can update it.
 */
@Singleton
internal class PurposesViewModel @Inject constructor(
    apiEventsRepository: ApiEventsRepository,
    configurationRepository: ConfigurationRepository,
    consentRepository: Didomi,
    contextHelper: ContextHelper,
    eventsRepository: EventsRepository,
    languagesHelper: TranslationManager,
    userChoicesInfoProvider: UserChoicesInfoProvider,
    userStatusRepository: UserStatusRepository,
    uiProvider: ConsentToggle,
    vendorRepository: VendorPurposeManager,
    logoProvider: LogoProvider,
    navigationManager: Didomi,
) : PreferencesViewModel(
    apiEventsRepository,
    configurationRepository,
    consentRepository,
    contextHelper,
    eventsRepository,
    languagesHelper,
    userChoicesInfoProvider,
    userStatusRepository,
    uiProvider,
    vendorRepository,
    logoProvider,
    navigationManager
) {

    // Categories of type category that contain at least one purpose
    private val purposeCategories2: List<PurposeCategory> =
        getCategories().filter { category -> getPurposeType(category) == PurposeCategory.Type.Category && getPurposesInCategory(category).isNotEmpty() }

    // Index of the additional data processing currently displayed
    private var currentPurposeIndex: Int = -1

    // Tracks the position of the first focusable item in the purpose detail page
    private var purposeToggleIndex: Int = 0

    // Tracks the position of the first toggle in the category detail page
    private var categoryTogglePosition: Int = 0

    // Tracks the position of the bulk action switch on the main page
    private var bulkActionPosition: Int = 0

    // region public features for PurposesScreen
    fun buildCategoryItems2(): List<PageModel.Category> {
        // purposeCategories2 is computed once, when this singleton is constructed, so the set of
        // category rows stays fixed. Each row's toggle state and status text are still read fresh
        // on every call.
        val categoryItems = purposeCategories2.map { category ->
            buildCategoryItem(category)
        }
        return categoryItems
    }

    /**
     * hasConsent is true only for ENABLED, so a category in UNKNOWN (mixed) state shows as
     * unchecked. A fully disabled category is flagged required and gets the essential label as its
     * status text.
     */
    fun buildCategoryItem(category: PurposeCategory): PageModel.Category {
        val hasConsent = getCategoryToggleStateFor(category) == DidomiToggle.State.ENABLED
        return PageModel.Category(
            accessibility = Accessibility(
                actionDescription = getLanguagesHelper().getTranslation("know_more_about_this_purpose"),
            ),
            category = category,
            name = getCategoryTitle(category),
            requiredText = getCategoryStatusText(category, hasConsent),
            isRequired = isCategoryFullyDisabled(category),
            isChecked = hasConsent,
        )
    }

    /**
     * The accessibility action always offers the opposite of the current state. A checked switch
     * announces "disable all", an unchecked one "enable all", and the state description follows
     * isChecked.
     */
    fun buildPurposesBulkToggle(): PageModel.Bulk {
        val isChecked = isAllPurposesEnabled()
        val stateDescription = getPurposesStateText(isChecked)
        val actionDescription = if (isChecked) {
            getLanguagesHelper().getTranslation("disable_all_data_processing")
        } else {
            getLanguagesHelper().getTranslation("enable_all_data_processing")
        }
        val toggleStateDescription = if (isChecked) {
            getLanguagesHelper().getTranslation("enabled")
        } else {
            getLanguagesHelper().getTranslation("disabled")
        }

        return PageModel.Bulk(
            accessibility = Accessibility(
                actionDescription = actionDescription,
                stateDescription = toggleStateDescription,
            ),
            actionDescription = getBulkActionPurposesText(),
            stateDescription = stateDescription,
            isChecked = isChecked
        )
    }

    /**
     * With no selected category this still returns a usable unchecked bulk model, offering the
     * enable action and reporting "disabled", so the view always has something to bind.
     */
    fun buildCategoryBulkToggle(): PageModel.Bulk {
        val category = getSelectedCategoryLive().value
        if (category == null) {
            return PageModel.Bulk(
                accessibility = Accessibility(
                    actionDescription = getLanguagesHelper().getTranslation("enable_all_data_processing"),
                    stateDescription = getLanguagesHelper().getTranslation("disabled")
                ),
                actionDescription = getBulkActionPurposesText(),
                stateDescription = getPurposesStateText(false),
                isChecked = false
            )
        }
        // Only ENABLED counts as consent here; a category in UNKNOWN state is treated as off, so
        // the offered action is to enable all.
        val hasConsent = getCategoryToggleStateFor(category) == DidomiToggle.State.ENABLED
        val stateDescription = getPurposesStateText(hasConsent)
        val actionDescription = if (hasConsent) {
            getLanguagesHelper().getTranslation("disable_all_data_processing")
        } else {
            getLanguagesHelper().getTranslation("enable_all_data_processing")
        }
        val toggleStateDescription = if (hasConsent) {
            getLanguagesHelper().getTranslation("enabled")
        } else {
            getLanguagesHelper().getTranslation("disabled")
        }
        return PageModel.Bulk(
            accessibility = Accessibility(
                actionDescription = actionDescription,
                stateDescription = toggleStateDescription,
            ),
            actionDescription = getBulkActionPurposesText(),
            stateDescription = stateDescription,
            isChecked = hasConsent
        )
    }

    fun getBulkActionPosition() = bulkActionPosition

    /**
     * The value set here survives rebuilds, because buildPurposesScreenItems writes the field only
     * while it is still 0.
     */
    fun setBulkActionPosition(position: Int) {
        bulkActionPosition = position
    }

    /**
     * Used only as the second half of the view-all-purposes button label.
     */
    private fun getTabMenuDescription(): String {
        return getLanguagesHelper().getTranslation("tab_menu_description")
    }

    fun getBulkActionSectionTitle(): String {
        return getLanguagesHelper().getText("bulk_action_section_title", TextCase.UPPER_CASE)
    }

    /**
     * Resolves the configured bulkActionLabel through getTranslatableText, with
     * "bulk_action_on_purposes" as the translation key. The same text labels both the page and the
     * list bulk toggles.
     */
    fun getBulkActionPurposesText(): String {
        return getLanguagesHelper().getTranslatableText(
            getConfiguration().preferences.content.bulkActionLabel,
            "bulk_action_on_purposes"
        )
    }

    fun getCategoriesSectionTitle(): String {
        return getLanguagesHelper().getText("section_title_on_categories", TextCase.UPPER_CASE)
    }

    fun getPurposesSectionTitle(): String {
        return getLanguagesHelper().getText("section_title_on_purposes", TextCase.UPPER_CASE)
    }

    /**
     * Build purpose items with updated consent status
     */
    fun buildPurposeItems(): List<PageModel.Purpose> {
        // One item per purpose, in the order getPurposes returns them, each carrying its current
        // enabled state and status text.
        return getPurposes().map { purpose ->
            buildPurposeItem(purpose)
        }
    }

    /**
     * isEnabled counts a purpose as on through either its consent or its legitimate interest, as
     * isPurposeEnabled computes.
     */
    fun buildPurposeItem(purpose: InternalPurpose): PageModel.Purpose {
        val isEnabled = isPurposeEnabled(purpose)
        return PageModel.Purpose(
            accessibility = Accessibility(
                actionDescription = getLanguagesHelper().getTranslation("know_more_about_this_purpose")
            ),
            purpose = purpose,
            name = getPurposeName(purpose),
            statusText = getPurposeStatusText(purpose, isEnabled),
            isChecked = isEnabled
        )
    }

    /**
     * Returns an empty list when no category is selected or the category has no children. Children
     * that getPurposeFromCategory cannot resolve to a purpose are dropped by mapNotNull.
     */
    fun buildCategoryPurposeItems(): List<PageModel.Purpose> {
        val category = getSelectedCategoryLive().value ?: return emptyList()
        val children = category.children ?: return emptyList()
        // Builds the same shape of item as buildPurposeItem, but inline, for the resolved children
        // in their category order.
        return children.mapNotNull { child -> getPurposeFromCategory(child) }.map { purpose ->
            val isEnabled = isPurposeEnabled(purpose)
            PageModel.Purpose(
                accessibility = Accessibility(
                    actionDescription = getLanguagesHelper().getTranslation("know_more_about_this_purpose")
                ),
                purpose = purpose,
                name = getPurposeName(purpose),
                statusText = getPurposeStatusText(purpose, isEnabled),
                isChecked = isEnabled
            )
        }.toList()
    }

    fun getCurrentPurposeIndex() = currentPurposeIndex

    fun setCurrentPurposeIndex(index: Int) {
        currentPurposeIndex = index
    }

    /**
     * Stops at the last sorted data-processing entry. With 3 entries, index 2 returns false and
     * index 1 moves to 2; with 0 entries, index -1 >= -1 returns false. bulkActionPosition is
     * shifted by one in step with the index.
     */
    fun moveToNextPurpose(): Boolean {
        return if (currentPurposeIndex >= getSortedDataProcessing().size - 1) {
            false
        } else {
            bulkActionPosition++
            currentPurposeIndex++
            true
        }
    }

    /**
     * Returns false at index 0 or at the unset value -1; otherwise both the index and
     * bulkActionPosition step back by one.
     */
    fun moveToPreviousPurpose(): Boolean {
        return if (currentPurposeIndex <= 0) {
            false
        } else {
            currentPurposeIndex--
            bulkActionPosition--
            true
        }
    }

    fun getViewAllPurposesText(): String {
        return getLanguagesHelper().getTranslatableText(
            getConfiguration().preferences.content.purposesTitleLabel,
            "view_all_purposes",
            TextCase.UPPER_CASE
        )
    }

    /**
     * The label joins the view-all-purposes text and the tab menu description with a comma; the
     * action text comes from getText rather than getTranslation.
     */
    fun buildViewAllPurposesButton(): Accessibility {
        return Accessibility(
            "${getViewAllPurposesText()}, ${getTabMenuDescription()}",
            getLanguagesHelper().getText("go_to_purpose_configuration_view")
        )
    }

    fun trackViewPurposesClick() {
        dispatchEvent(PreferencesClickViewPurposesEvent())
    }

    fun setCategoryTogglePosition(index: Int) {
        categoryTogglePosition = index
    }

    fun getCategoryTogglePosition() = categoryTogglePosition

    fun setPurposeToggleIndex(index: Int) {
        purposeToggleIndex = index
    }

    fun getPurposeToggleIndex() = purposeToggleIndex

    /**
     * The agree path also saves the selection, inside agreeToAllPurposes, while the disagree path
     * does not. notifyDataChanged runs on both paths, even after a DidomiNotReadyException has
     * been caught inside.
     */
    fun setAllPurposesEnabled(isChecked: Boolean) {
        if (isChecked) {
            agreeToAllPurposes()
        } else {
            disagreeToAllPurposes()
        }
        notifyDataChanged()
    }

    /**
     * Returns without notifying when no purpose is selected. Otherwise it writes the provider
     * first, then mirrors the new state into the consent LiveData, so observers never see a state
     * the provider does not hold.
     */
    fun setPurposeConsentEnabled(isChecked: Boolean) {
        val purpose = getSelectedPurposeLive().value ?: return
        if (isChecked) {
            getUserChoicesInfoProvider().enablePurpose(purpose)
            setPurposeConsentState(DidomiToggle.State.ENABLED)
        } else {
            getUserChoicesInfoProvider().disablePurpose(purpose)
            setPurposeConsentState(DidomiToggle.State.DISABLED)
        }

        notifyDataChanged()
    }

    /**
     * Same flow as setPurposeConsentEnabled, but for the legitimate-interest basis and its
     * LiveData; it does nothing without a selected purpose.
     */
    fun setPurposeLegitimateInterestEnabled(isChecked: Boolean) {
        val purpose = getSelectedPurposeLive().value ?: return
        if (isChecked) {
            enableLegitimatePurpose(purpose)
            setPurposeLegIntState(DidomiToggle.State.ENABLED)
        } else {
            disableLegitimatePurpose(purpose)
            setPurposeLegIntState(DidomiToggle.State.DISABLED)
        }
        notifyDataChanged()
    }

    /**
     * The checked state comes from the consent LiveData, not from the provider. The subtitle
     * becomes an empty string when no purpose is selected or partner counts are off.
     * stateToAnnounce is set only when the caller asks for the state to be announced.
     */
    fun buildConsentToggle(announceState: Boolean = false): ListItem3.StatusSwitch {
        val hasConsent = getConsentStateLive().value == DidomiToggle.State.ENABLED
        val stateText = getPurposesStateText(hasConsent)
        val buttonContent = buildConsentActionButton(hasConsent)
        val purpose = getSelectedPurposeLive().value
        val subtitle = purpose?.let { getConsentPartnersText(it) }
        return ListItem3.StatusSwitch(
            accessibility = buttonContent,
            isChecked = hasConsent,
            title = getConsentLabel(),
            subtitle = subtitle.orEmpty(),
            status = stateText,
            forConsent = true,
            stateToAnnounce = if (announceState) stateText else null,
        )
    }

    /**
     * Both texts receive the selected purpose's target name through targetSdk, so the spoken
     * action can name the purpose.
     */
    fun buildConsentActionButton(isChecked: Boolean): Accessibility {
        return Accessibility(
            actionDescription = if (isChecked) getLanguagesHelper().getTranslation(
                "disable_consent_action",
                targetSdk = getSelectedPurposeTargetName()
            ) else getLanguagesHelper().getTranslation(
                "enable_consent_action",
                targetSdk = getSelectedPurposeTargetName()
            ),
        )
    }

    /**
     * Unlike the consent toggle, the checked state is read from the selected purpose through
     * isPurposeLegIntEnabled rather than from the legitimate-interest LiveData.
     */
    fun buildLegitimateInterestToggle(announceState: Boolean = false): ListItem3.StatusSwitch {
        val hasLegIntPurpose = isPurposeLegIntEnabled(getSelectedPurposeLive().value)
        val stateText = getPurposesStateText(hasLegIntPurpose)
        val buttonContent = buildLegitimateInterestActionButton(hasLegIntPurpose)
        val purpose = getSelectedPurposeLive().value
        val legIntText = purpose?.let { getLegitimateInterestPartnersText(it) }
        return ListItem3.StatusSwitch(
            accessibility = buttonContent,
            isChecked = hasLegIntPurpose,
            title = getLegitimateInterestText(),
            subtitle = legIntText.orEmpty(),
            status = stateText,
            forConsent = false,
            stateToAnnounce = if (announceState) stateText else null,
        )
    }

    fun buildLegitimateInterestActionButton(isChecked: Boolean): Accessibility {
        return Accessibility(
            actionDescription = if (isChecked) getLanguagesHelper().getTranslation(
                "disable_li_action",
                targetSdk = getSelectedPurposeTargetName()
            ) else getLanguagesHelper().getTranslation("enable_li_action", targetSdk = getSelectedPurposeTargetName()),
        )
    }

    fun getLegitimateInterestText(): String {
        return getLanguagesHelper().getText("legitimate_interest")
    }

    /**
     * Returns null unless HTML field display is enabled; callers treat null as "no partners row"
     * or as an empty subtitle. The count is the number of vendors that use this purpose under
     * consent.
     */
    fun getConsentPartnersText(purpose: InternalPurpose): String? {
        if (isHtmlFieldDisplayEnabled()) {
            return getPartnersCountText(getVendorRepository().getVendorsWithConsent(purpose).size)
        }
        return null
    }

    /**
     * Same as getConsentPartnersText, but counts the vendors that use the purpose under legitimate
     * interest.
     */
    fun getLegitimateInterestPartnersText(purpose: InternalPurpose): String? {
        if (isHtmlFieldDisplayEnabled()) {
            return getPartnersCountText(getVendorRepository().getVendorsWithLegInt(purpose).size)
        }
        return null
    }

    // endregion public features for PurposesScreen

    // region Details Screen

    fun buildPurposeDetailItems(): List<ContentItem> {
        // The header is always present; when no purpose is selected, the list holds only that
        // header and no footer.
        val items: MutableList<ContentItem> = mutableListOf(
            ContentItem.Header()
        )

        val purpose = getSelectedPurposeLive().value

        // header
        if (purpose != null) {
            val title = getPurposeName(purpose)
            items.add(ContentItem.Title(title = title))

            // A blank description drops both the legal-description subtitle and the text itself,
            // so no subtitle is shown without content under it.
            val description = getSelectedPurposeDescription().takeIf { it.isNotBlank() }

            // description content
            if (description != null) {
                items.add(ContentItem.Subtitle(label = getPurposeLegalDescription()))
                items.add(ContentItem.AdditionalDescription(text = description))
            }

            // illustration content
            // screenshot title and screenshots
            getIllustrations().takeIf { it.isNotEmpty() }?.let { illustrations ->
                items.add(ContentItem.Subtitle(label = getIllustrationExplanation()))

                // Every illustration except the last gets a trailing newline: ["a", "b", "c"]
                // becomes "a\n", "b\n", "c".
                illustrations.forEachIndexed { index, s ->
                    val title =
                        if (index < illustrations.lastIndex) {
                            "$s\n"
                        } else {
                            s
                        }
                    items += ContentItem.AdditionalDescription(text = title)
                }
            }

            // partners or vendors sharing this purpose
            if (isConsentNotEssentialSelected()) {
                // A vendor-count row is added only when the selected purpose's consent is not
                // essential and partner counts are enabled. Its accessibility label is empty, and
                // the action names the purpose.
                getConsentPartnersText(purpose)?.let {
                    val accessibility =
                        Accessibility(
                            "",
                            getLanguagesHelper().getTranslation(
                                "view_partners_for_purpose_consent",
                                targetSdk = getSelectedPurposeTargetName()
                            )
                        )
                    // DisplayItemType.PurposeConsent marks this row as the consent count, so it
                    // can be told apart from the legitimate-interest row built below.
                    items.add(
                        ContentItem.VendorsCount(
                            accessibility,
                            getLanguagesHelper().getText("consent", TextCase.UPPER_CASE),
                            it,
                            DisplayItemType.PurposeConsent
                        )
                    )
                }
            }

            if (isLegIntNotEssentialSelected()) {
                // Mirrors the consent block for legitimate interest, using the
                // DisplayItemType.PurposeLI type and the "view_partners_for_purpose_li" action.
                getLegitimateInterestPartnersText(purpose)?.let {
                    val accessibility =
                        Accessibility(
                            "",
                            getLanguagesHelper().getTranslation(
                                "view_partners_for_purpose_li",
                                targetSdk = getSelectedPurposeTargetName()
                            )
                        )
                    items.add(
                        ContentItem.VendorsCount(
                            accessibility,
                            getLanguagesHelper().getText("legitimate_interest", TextCase.UPPER_CASE),
                            it,
                            DisplayItemType.PurposeLI
                        )
                    )
                }
            }

            items += ContentItem.Footer()
        }
        return items
    }

    /**
     * categoryTogglePosition ends up as the index of the first interactive row. For example,
     * Header 0, Title2 1, Description 2, Section 3 gives 4, the bulk toggle; when no bulk section
     * is added, it is the first purpose row instead.
     */
    fun buildCategoryDetailItems(): List<PageModel> {
        val items: MutableList<PageModel> = mutableListOf(
            PageModel.Header()
        )
        // Without a selected category only the header is returned, with no footer.
        val category = getSelectedCategoryLive().value ?: return items
        items.add(PageModel.Title2(getCategoryTitle(category)))
        val description = getCategoryDescription(category)
        if (description.isNotBlank()) {
            items.add(PageModel.Description(description = description))
        }
        val categoryItems = buildCategoryPurposeItems()
        if (categoryItems.isNotEmpty()) {
            val purposes = categoryItems.map { it.purpose }
            // The bulk section and toggle appear only when at least one of the category's purposes
            // is non-essential.
            if (isAnyNonEssentialPurpose(purposes)) {
                items.add(PageModel.Section(title = getBulkActionSectionTitle()))
                // Written only while still 0. Index 0 is always the header, so 0 means "not yet
                // recorded", and later rebuilds keep the first value.
                if (categoryTogglePosition == 0) {
                    categoryTogglePosition = items.size
                }
                items.add(buildCategoryBulkToggle())
            }
            items.add(PageModel.Section(title = getPurposesSectionTitle()))
            if (categoryTogglePosition == 0) {
                categoryTogglePosition = items.size
            }
            items.addAll(categoryItems)
        }
        items.add(PageModel.Footer())
        return items
    }

    /**
     * The local bulkActionPosition shadows the field. With Header 0, Title2 1 and Description 2, a
     * shown bulk toggle gives 4, the toggle after its section at 3. Without the toggle, size + 1 =
     * 4 is the first category or purpose row after its section title.
     */
    fun buildPurposesScreenItems(): List<PageModel> {
        val items: MutableList<PageModel> = mutableListOf(
            PageModel.Header()
        )

        // header

        items.add(PageModel.Title2(getViewAllPurposesText()))
        // The blankness check runs on the plain-text form of toSpannedSmart's result, so a message
        // made only of markup adds no description.
        val preferencesMessage = getPreferencesMessage().toSpannedSmart().toString()
        if (preferencesMessage.isNotBlank()) {
            items += PageModel.Description(description = preferencesMessage)
        }
        val categoryItems: List<PageModel.Category> = buildCategoryItems2()
        var bulkActionPosition: Int? = null

        val purposeItems = buildPurposeItems()
        // The bulk toggle is shown only when the partners notice is visible and the configuration
        // enables purposes by default.
        if (isPartnersNoticeVisible() && isPurposeEnabledByDefault(getConfiguration())) {
            items.add(PageModel.Section(title = getBulkActionSectionTitle()))
            bulkActionPosition = items.size
            val item = buildPurposesBulkToggle()
            items.add(item)
        } else if (categoryItems.isNotEmpty() || purposeItems.isNotEmpty()) {
            bulkActionPosition = items.size + 1
        }

        if (categoryItems.isNotEmpty()) {
            items.add(PageModel.Section(title = getCategoriesSectionTitle()))
            items += categoryItems
        }
        if (purposeItems.isNotEmpty()) {
            items.add(PageModel.Section(title = getPurposesSectionTitle()))
            items += purposeItems
        }

        // Additional data processing
        if (hasVendorsSelected()) {
            // The additional data processing block appears only when hasVendorsSelected() is true.
            items += PageModel.Divider()

            val description = getAdditionalDataProcessingDescription()
            items += PageModel.AdditionalDataProcessingHeader(description = description)

            val title = getAdditionalDataProcessingTitle()
            items += PageModel.Section(title = title)

            // Each item's position is its index in getSortedDataProcessing(), the same index space
            // that currentPurposeIndex and moveToNextPurpose use. Names are trimmed for both the
            // title and the accessibility label.
            items += getSortedDataProcessing().mapIndexed { index, dataProcessing ->
                val name = dataProcessing.name.trim()
                PageModel.AdditionalDataProcessingItem(
                    accessibility = Accessibility(name, getKnowMoreLabel()),
                    title = name,
                    position = index,
                    model = dataProcessing
                )
            }
        }

        // The storage disclosure is wrapped in dividers on both sides, with its own section title.
        if (isSdkStorageDisclosureVisible()) {
            items += PageModel.Divider()
            items += PageModel.Section(
                title = getLanguagesHelper().getTranslation(
                    "section_title_on_storage",
                    TextCase.UPPER_CASE
                )
            )
            items += PageModel.SdkStorageDisclosureItem(
                Accessibility(
                    getLanguagesHelper().getTranslation("sdk_storage_disclosure_title"),
                    getLanguagesHelper().getTranslation("sdk_storage_disclosure_accessibility"),
                ),
                title = getLanguagesHelper().getTranslation("sdk_storage_disclosure_title")
            )
            items += PageModel.Divider()
        }

        items += PageModel.Footer()

        // The field takes the computed position only while it is still 0 and this build found one,
        // so the first recorded position is kept until something resets it to 0.
        if (this.bulkActionPosition == 0 && bulkActionPosition != null) {
            this.bulkActionPosition = bulkActionPosition
        }
        return items
    }

    /**
     * Returns an empty list, without even a header, when no purpose is selected.
     */
    fun buildPurposeDetailsList(): MutableList<ListItem3> {
        val items: MutableList<ListItem3> = mutableListOf()
        val purpose = getSelectedPurposeLive().value ?: return items

        // header
        items.add(ListItem3.Header())
        items.add(ListItem3.Title(title = getPurposeName(purpose)))

        val descriptionText = getPurposeDescriptionText(purpose)
        if (descriptionText.isNotBlank()) {
            items.add(ListItem3.Disclaimer(label = descriptionText))
        }

        if (hasPurposeDetailsContent()) {
            val accessibility = buildReadMoreButton()
            items.add(ListItem3.ArrowLink(
                accessibility = accessibility,
                text = getReadMoreText()
            ))
            // purposeToggleIndex records the first focusable row, in this order of preference: the
            // read-more link, then the consent toggle, then the legitimate-interest toggle. For
            // example, Header 0, Title 1, Disclaimer 2, ArrowLink 3 gives 3. refreshLegIntState
            // resets it to 0 so that a later build records it again.
            if (purposeToggleIndex <= 0) {
                purposeToggleIndex = items.size - 1
            }
        }

        // Adds the toggles section
        if (purpose.isConsentNotEssential || purpose.isLegitimateInterestNotEssential) {
            items += ListItem3.SectionTitle(getSettingsText())
        }
        if (purpose.isConsentNotEssential) {
            items += buildConsentToggle()
            if (purposeToggleIndex <= 0) {
                purposeToggleIndex = items.size - 1
            }
        }
        // Special features never get a legitimate-interest toggle, even when their legitimate
        // interest is not essential.
        if (!isSelectedPurposeSpecialFeature()) {
            if (purpose.isLegitimateInterestNotEssential) {
                items += buildLegitimateInterestToggle()
                if (purposeToggleIndex <= 0) {
                    purposeToggleIndex = items.size - 1
                }
            }
        }
        items += ListItem3.Footer()

        return items
    }

    /**
     * Decides whether the read-more link is shown: when the legal description is non-blank, when
     * illustrations exist, or when partner-count rows could be built. With no selected purpose,
     * only canShowPartnerLinks can make this true.
     */
    fun hasPurposeDetailsContent(): Boolean {
        val purpose = getSelectedPurposeLive().value
        // The comparison with false makes a null illustrations list count as having none.
        val hasIllustrations = purpose?.illustrations?.isEmpty() == false
        val hasDescription = purpose?.descriptionLegal?.isNotBlank() == true
        return hasDescription || hasIllustrations || canShowPartnerLinks()
    }

    /**
     * Uses the same conditions under which buildPurposeDetailItems adds vendor-count rows: HTML
     * field display must be on, and consent or legitimate interest must be non-essential for the
     * selected purpose.
     */
    private fun canShowPartnerLinks() = isHtmlFieldDisplayEnabled() &&
        (isConsentNotEssentialSelected() || isLegIntNotEssentialSelected())

    /**
     * The read-more label and its accessibility action use the same text.
     */
    fun buildReadMoreButton(): Accessibility {
        return Accessibility(
            getLanguagesHelper().getText("read_more"),
            getLanguagesHelper().getText("read_more")
        )
    }

    fun getReadMoreText(): String {
        return getLanguagesHelper().getText("read_more")
    }

    fun getSettingsText(): String {
        return getLanguagesHelper().getText("settings", TextCase.UPPER_CASE)
    }

    fun getPurposeLegalDescription(): String {
        return getLanguagesHelper().getText("purpose_legal_description", TextCase.UPPER_CASE)
    }

    override fun getIllustrationExplanation(): String {
        return getLanguagesHelper().getTranslation("purpose_illustration_explanation", TextCase.UPPER_CASE)
    }

    /**
     * Overrides the parent's label; it is also used as the status text for essential purposes and
     * fully disabled categories, and as labelEssential on list rows.
     */
    override fun getEssentialLabel(): String {
        return getLanguagesHelper().getTranslation("essential_purpose_label")
    }

    fun getAdditionalDataProcessingDescription(): String {
        return getLanguagesHelper().getTranslation("list_of_additional_data_processing_on_purposes")
    }

    fun getAdditionalDataProcessingTitle(): String =
        getLanguagesHelper().getTranslation("additional_data_processing", TextCase.UPPER_CASE)

    // endregion Details Screen

    // region PurposesFragment

    private val didomi: Didomi = consentRepository

    /** True once the user has seen the end of the purposes list. */
    private var purposeConsentOverridden = false

    /**
     * These getters re-read the parent's LiveData on every access instead of caching a reference.
     */
    val selectedPurpose: MutableLiveData<InternalPurpose?> get() = getSelectedPurposeLive()
    val selectedCategory: MutableLiveData<PurposeCategory?> get() = getSelectedCategoryLive()
    val selectedPurposeConsentState: MutableLiveData<DidomiToggle.State> get() = getConsentStateLive()
    val selectedPurposeLegIntState: MutableLiveData<DidomiToggle.State> get() = getLegIntStateLive()
    /**
     * Owned here rather than by the parent. It has no value until refreshCategoryStates,
     * setCategoryState, onSaveSelectedPurpose or setCategoryLegIntSelection writes one.
     */
    val selectedCategoryState = MutableLiveData<DidomiToggle.State>()

    /** Reloads the pending choices from the stored consent, dropping unsaved ones. */
    fun reloadViewModelData() {
        // The reset must come before the load, so that the loaded choices replace the pending
        // ones. Clearing the override makes the bulk buttons wait for the end of the list again.
        getUserChoicesInfoProvider().reset()
        loadUserChoices()
        purposeConsentOverridden = false
    }

    fun refreshPurposeStates() {
        // Passes the current selection back to setSelectedPurpose; it does nothing when no purpose
        // is selected.
        selectedPurpose.value?.let { setSelectedPurpose(it) }
    }

    fun refreshCategoryStates() {
        // Recomputes the selected category's state from its purposes; it does nothing when no
        // category is selected.
        selectedCategory.value?.let { selectedCategoryState.value = getCategoryToggleStateFor(it) }
    }

    fun refreshBulkActionState() {
        notifyDataChanged()
    }

    /**
     * Returns the first purpose whose id matches, or null when none does.
     */
    fun findPurposeById(id: String): InternalPurpose? = getPurposes().firstOrNull { it.id == id }

    fun findCategoryById(id: String): PurposeCategory? = getCategories().firstOrNull { it.id == id }

    /** The toggle state of a purpose: its consent, or its legitimate interest when it has no consent. */
    fun getPurposeState(purpose: InternalPurpose): DidomiToggle.State = when {
        // Purposes with a non-essential consent use the parent's per-purpose toggle state, which
        // can be UNKNOWN. A purpose with only legitimate interest is ENABLED unless the user
        // disabled it, and an essential purpose is always ENABLED.
        purpose.isConsentNotEssential -> getPurposeToggleState(purpose)
        purpose.isLegitimateInterestNotEssential ->
            if (getUserChoicesInfoProvider().disabledLegitimatePurposes.containsPurpose(purpose)) DidomiToggle.State.DISABLED
            else DidomiToggle.State.ENABLED
        else -> DidomiToggle.State.ENABLED
    }

    /** The state of the bulk toggle: enabled or disabled when every purpose is, unknown otherwise. */
    fun getPurposeToggleState(): DidomiToggle.State {
        // Collapses the states of the non-essential purposes into a set. {ENABLED} gives ENABLED,
        // {ENABLED, DISABLED} gives UNKNOWN, and no non-essential purposes give ENABLED.
        val states = getPurposes().filter { !it.isEssential }.map { getPurposeState(it) }.toSet()
        return states.singleOrNull() ?: if (states.isEmpty()) DidomiToggle.State.ENABLED else DidomiToggle.State.UNKNOWN
    }

    /**
     * ENABLED and DISABLED set every non-essential basis the purpose has and send one agree or
     * disagree event per purpose. UNKNOWN clears the consent choice, turns legitimate interest
     * back on, and sends no event.
     */
    fun setPurposeState(purpose: InternalPurpose, state: DidomiToggle.State) {
        val choices = getUserChoicesInfoProvider()
        when (state) {
            DidomiToggle.State.ENABLED -> {
                if (purpose.isConsentNotEssential) choices.enablePurpose(purpose)
                if (purpose.isLegitimateInterestNotEssential) choices.enableLegitimatePurpose(purpose)
                dispatchEvent(PreferencesClickPurposeAgreeEvent(purpose.id))
            }
            DidomiToggle.State.DISABLED -> {
                if (purpose.isConsentNotEssential) choices.disablePurpose(purpose)
                if (purpose.isLegitimateInterestNotEssential) choices.disableLegitimatePurpose(purpose)
                dispatchEvent(PreferencesClickPurposeDisagreeEvent(purpose.id))
            }
            DidomiToggle.State.UNKNOWN -> {
                choices.clearPurpose(purpose)
                if (purpose.isLegitimateInterestNotEssential) choices.enableLegitimatePurpose(purpose)
            }
        }
    }

    /**
     * Essential purposes are skipped. Each affected purpose sends its own event through
     * setPurposeState, and the category state is recomputed after all of them have changed.
     */
    fun setCategoryState(category: PurposeCategory, state: DidomiToggle.State) {
        getPurposesInCategory(category).filter { !it.isEssential }.forEach { setPurposeState(it, state) }
        selectedCategoryState.value = getCategoryToggleStateFor(category)
    }

    /**
     * Changes only the pending choices, with no LiveData update or notify; callers such as
     * saveAllChoices and disagreeToAll save or close right after.
     */
    fun setAllPurposesState(state: DidomiToggle.State) {
        getPurposes().filter { !it.isEssential }.forEach { setPurposeState(it, state) }
    }

    /**
     * True only for purposes with legitimate interest and no consent basis, whose row state
     * getPurposeState reads from the disabled legitimate-interest set.
     */
    fun shouldUpdatePurposeItem(purpose: InternalPurpose): Boolean =
        purpose.isLegitimateInterestNotEssential && !purpose.isConsentNotEssential

    fun closeCategoryView() {
        setSelectedCategory(null)
    }

    fun trackEvent(event: Event) = dispatchEvent(event)

    /**
     * Consent is required only when the configuration forbids closing with missing consent and the
     * SDK reports that the user status should be collected.
     */
    fun isConsentRequired(): Boolean =
        !getConfiguration().preferences.canCloseWhenConsentIsMissing && didomi.shouldUserStatusBeCollected()

    /** Whether the screen can be closed without a choice (its close button shows). */
    fun isLegIntToggleAllowed(): Boolean = !isConsentRequired()

    /** True when the footer shows no logo. */
    fun shouldUseDefaultColors(isPreferences: Boolean): Boolean = !isPreferences || getConfiguration().app.shouldHideDidomiLogo

    /**
     * Dividers are shown only when at least one category exists.
     */
    fun shouldShowSectionDividers(): Boolean = getCategories().isNotEmpty()

    // Footer

    /** True while the bulk buttons wait for the user to reach the end of the list. */
    fun isAllPurposesConsentVisible(): Boolean =
        !getConfiguration().preferences.enableAllButtons && !purposeConsentOverridden

    /**
     * Only ever sets the flag; passing false is ignored, so once set it stays true until
     * reloadViewModelData clears it.
     */
    fun setPurposeConsentOverridden(reachedEnd: Boolean) {
        if (reachedEnd) purposeConsentOverridden = true
    }

    /** Every purpose has a choice, so the choices can be saved. */
    fun areAllPurposesSelected(): Boolean =
        getPurposes().filter { it.isConsentNotEssential }.none { getPurposeState(it) == DidomiToggle.State.UNKNOWN }

    fun shouldShowSaveButton(): Boolean = isPartnersNoticeVisible()

    /**
     * True when every non-essential purpose is DISABLED. Two disabled consent purposes make the
     * footer show disagree and not save, even though areAllPurposesSelected is true.
     */
    fun isFooterDisagreeState(): Boolean = getPurposeToggleState() == DidomiToggle.State.DISABLED

    /**
     * Save and disagree exclude each other. Save needs every consent choice made and at least one
     * purpose not disabled.
     */
    fun isFooterSaveState(): Boolean = areAllPurposesSelected() && !isFooterDisagreeState()

    /**
     * True while at least one consent purpose is UNKNOWN. For example, one ENABLED and one UNKNOWN
     * purpose give the default footer, with neither save nor disagree.
     */
    fun isFooterDefaultState(): Boolean = !areAllPurposesSelected()

    fun isInfoTextEnabled(): Boolean = isAllPurposesConsentVisible()

    fun getInfoText(): String = getLanguagesHelper().getTranslation("scroll_to_see_all_purposes")

    /**
     * A blank translation hides the info text even while isInfoTextEnabled is true.
     */
    fun hasInfoText(): Boolean = getInfoText().isNotBlank()

    fun getFooterDescriptionText(): String = getLanguagesHelper().getTranslation("make_choice_for_each_purpose")

    /**
     * The configured title is passed with "our_data_processing" as the translation key, the same
     * pattern as the other configurable labels.
     */
    fun getDataProcessingTitle(): String = getLanguagesHelper().getTranslatableText(
        getConfiguration().preferences.content.title, "our_data_processing"
    )

    fun getConsentManagementLabel(): String = getLanguagesHelper().getTranslation("consent_management")

    fun getCloseButtonAccessibilityLabel(): Accessibility =
        Accessibility(getLanguagesHelper().getTranslation("close"), getLanguagesHelper().getTranslation("close_purpose_view"))

    fun getSaveButtonText(): String =
        getLanguagesHelper().getTranslatableText(getConfiguration().preferences.content.save, "save_my_choices")

    fun getSaveButtonAccessibilityLabel(): Accessibility =
        Accessibility(getSaveButtonText(), getLanguagesHelper().getTranslation("save_data_processing_choices"))

    fun getAgreeButtonText(): String =
        getLanguagesHelper().getTranslatableText(getConfiguration().preferences.content.agreeToAll, "agree_to_all")

    fun getAgreeButtonAccessibilityLabel(): String = getLanguagesHelper().getTranslation("enable_all_data_processing")

    fun getDisagreeButtonText(): String =
        getLanguagesHelper().getTranslatableText(getConfiguration().preferences.content.disagreeToAll, "disagree_to_all")

    fun getDisagreeButtonAccessibilityLabel(): String = getLanguagesHelper().getTranslation("disable_all_data_processing")

    // Actions

    /** Saves the choices made on the screen and closes the notice and the preferences. */
    fun saveSelectedPurposeChoices() {
        // The selection is saved before the event is sent and before the screens close.
        saveSelection()
        dispatchEvent(PreferencesClickSaveChoicesEvent())
        closeAll()
    }

    /** Agrees to every purpose and vendor through the SDK's save of all statuses, as the notice's agree does. */
    fun saveAllChoices() {
        // Sets every non-essential purpose to ENABLED, which sends one agree event per purpose.
        // The save then goes through saveConsentStatuses on the Didomi instance instead of
        // saveSelection.
        setAllPurposesState(DidomiToggle.State.ENABLED)
        didomi.saveConsentStatuses(true, true, true, true, "click")
        dispatchEvent(PreferencesClickAgreeToAllEvent())
        closeAll()
    }

    fun disagreeToAll() {
        // Sends one disagree event per non-essential purpose, then a single disagree-to-all event
        // after the save.
        setAllPurposesState(DidomiToggle.State.DISABLED)
        saveSelection()
        dispatchEvent(PreferencesClickDisagreeToAllEvent())
        closeAll()
    }

    fun closeView() {
        didomi.hidePreferences()
    }

    /**
     * Hides the notice first, then the preferences; closeView hides only the preferences.
     */
    private fun closeAll() {
        didomi.hideNotice()
        didomi.hidePreferences()
    }

    // List

    /** The purposes list: its header, the bulk toggle, categories and purposes, data processing, the SDK storage disclosure and the vendors button. */
    fun getPurposeListItems(): MutableList<ListItem7> {
        // The header always receives the privacy-policy URL, but its label is null when that URL
        // is blank.
        val items = mutableListOf<ListItem7>()
        val configuration = getConfiguration()
        val privacyPolicyLabel = getLanguagesHelper().getTranslation("our_privacy_policy")
        items += PurposeDisplayHeader(
            getPreferencesMessage().toSpannedSmart(),
            privacyPolicyLabel.takeIf { configuration.app.privacyPolicyURL.isNotBlank() }?.toSpannedSmart(),
            getLanguagesHelper().getTranslation("open_privacy_policy"),
            configuration.app.privacyPolicyURL
        )
        // Passing false keeps the bulk toggle from announcing its state on the initial build.
        items += buildPurposeItems(false)
        val dataProcessing = getSortedDataProcessing()
        // The additional data processing buttons appear only when there are entries; each button
        // carries its name and the entry it opens.
        if (dataProcessing.isNotEmpty()) {
            items += ButtonsData(
                getAdditionalDataProcessingTitle(),
                dataProcessing.map { ButtonsData.Button(it.name, it) }
            )
        }
        if (isSdkStorageDisclosureVisible()) {
            items += PurposeDisplaySdkStorageDisclosure(
                getLanguagesHelper().getTranslation("sdk_storage_disclosure_title"),
                getLanguagesHelper().getTranslation("sdk_storage_disclosure_accessibility")
            )
        }
        // The partners button appears only when the configuration enables the vendors layer.
        if (configuration.preferences.vendorsLayer.enabled) {
            items += VendorButtonFooter(
                getLanguagesHelper().getTranslatableText(configuration.preferences.content.ourPartnersLabel, "view_our_partners")
            )
        }
        return items
    }

    /** The rows with toggles: the bulk toggle, then the categories and the purposes outside them. */
    fun buildPurposeItems(announceBulkState: Boolean): List<ListItem7> {
        val items = mutableListOf<ListItem7>()
        // Uses the same condition as buildPurposesScreenItems, so both lists show or hide the bulk
        // toggle together.
        if (isPartnersNoticeVisible() && isPurposeEnabledByDefault(getConfiguration())) {
            val state = getPurposeToggleState()
            items += PurposeDisplayBulkAction(
                label = getBulkActionPurposesText(),
                accessibilityLabel = getBulkActionPurposesText(),
                state = state,
                accessibilityStateActionDescription = toggleActionDescriptions(),
                accessibilityStateDescription = toggleStateDescriptions(),
                accessibilityAnnounceState = announceBulkState,
                accessibilityAnnounceStateLabel = getBulkActionPurposesText()
            )
        }
        // Collects the ids already shown, either through a category row or as a standalone purpose
        // entry, so the final pass adds only the purposes that are left.
        val inCategories = mutableSetOf<String>()
        getCategories().forEach { category ->
            when (getPurposeType(category)) {
                PurposeCategory.Type.Category -> {
                    val purposes = getPurposesInCategory(category)
                    // Categories with no purposes produce no row. Each non-empty category gives
                    // one row whose state is the category's combined state.
                    if (purposes.isNotEmpty()) {
                        inCategories += purposes.map { it.id }
                        items += buildDisplayItem(
                            ListItem7.ItemType.Category, category.id, getCategoryTitle(category),
                            isCategoryFullyDisabled(category), getCategoryToggleStateFor(category)
                        )
                    }
                }
                else -> getPurposeFromCategory(category)?.let { purpose ->
                    inCategories += purpose.id
                    items += buildPurposeDisplayItem(purpose)
                }
            }
        }
        // Example: purposes A, B and C, with one category holding A and B. The rows are that
        // category, then C, appended after all category entries.
        getPurposes().filter { it.id !in inCategories }.forEach { items += buildPurposeDisplayItem(it) }
        return items
    }

    /**
     * A purpose is shown as essential, without a toggle, when neither its consent nor its
     * legitimate interest is non-essential.
     */
    private fun buildPurposeDisplayItem(purpose: InternalPurpose) = buildDisplayItem(
        ListItem7.ItemType.Purpose, purpose.id, getPurposeName(purpose),
        !purpose.isConsentNotEssential && !purpose.isLegitimateInterestNotEssential, getPurposeState(purpose)
    )

    private fun buildDisplayItem(
        type: ListItem7.ItemType,
        id: String,
        label: String,
        isEssential: Boolean,
        state: DidomiToggle.State
    ) = PurposeDisplayItem(
        id = (type.name + id).hashCode().toLong(),
        type = type,
        dataId = id,
        iconId = 0,
        label = label,
        labelEssential = getEssentialLabel(),
        isEssential = isEssential,
        hasTwoStates = false,
        accessibilityLabel = label,
        accessibilityActionDescription = getKnowMoreLabel(),
        state = state,
        accessibilityStateActionDescription = toggleActionDescriptions(),
        accessibilityStateDescription = toggleStateDescriptions(),
        accessibilityAnnounceState = false
    )

    /** What a tap on a toggle does, by toggle state (DISABLED, ENABLED, UNKNOWN). */
    private fun toggleActionDescriptions() = listOf(
        getLanguagesHelper().getTranslation("reset_consent_action"),
        getLanguagesHelper().getTranslation("disable_consent_action"),
        getLanguagesHelper().getTranslation("enable_consent_action")
    )

    /**
     * Uses the same DISABLED, ENABLED, UNKNOWN order as toggleActionDescriptions, so both lists
     * must stay aligned index by index.
     */
    private fun toggleStateDescriptions() = listOf(
        getLanguagesHelper().getTranslation("disabled"),
        getLanguagesHelper().getTranslation("enabled"),
        getLanguagesHelper().getTranslation("unspecified")
    )

    // Detail screens (PurposeDetailFragment2, PurposeCategoryFragment)

    /** The selected purpose's consent and legitimate interest states when its detail screen opened. */
    private var purposeSnapshot: Pair<DidomiToggle.State, Boolean>? = null
    /**
     * Maps each purpose id in the category to its consent state and legitimate-interest flag. It
     * stays empty until createPurposeSnapshot runs.
     */
    private var categorySnapshot: Map<String, Pair<DidomiToggle.State, Boolean>> = emptyMap()

    val legIntToggleState: MutableLiveData<DidomiToggle.State> get() = getLegIntStateLive()
    /**
     * Mirrors isConsentRequired.
     */
    val isAllVendorsEnabledFlag: Boolean get() = isConsentRequired()
    /** Without a logo, the category screen's header shows the category's title. */
    val isPartnersCountsAvailable: Boolean get() = getConfiguration().app.logoUrl.isBlank()
    val categoryBackButtons: Accessibility get() = getCloseAndBackButtons()

    fun getPurposeToggleStateLive(): MutableLiveData<DidomiToggle.State> = getConsentStateLive()
    fun getLegIntToggleStateLive(): MutableLiveData<DidomiToggle.State> = getLegIntStateLive()

    /**
     * Records the purpose's current toggle state and legitimate-interest flag as purposeSnapshot;
     * it does not change the selection.
     */
    fun setPurposeSelection(purpose: InternalPurpose) {
        purposeSnapshot = getPurposeToggleState(purpose) to isPurposeChanged(purpose)
    }

    fun createLegIntSnapshot() {
        // Takes the purpose snapshot for the current selection; it does nothing when no purpose is
        // selected.
        selectedPurpose.value?.let { setPurposeSelection(it) }
    }

    fun createPurposeSnapshot() {
        val category = selectedCategory.value ?: return
        // Covers every purpose in the selected category, essential ones included, and replaces any
        // earlier category snapshot.
        categorySnapshot = getPurposesInCategory(category).associate { it.id to (getPurposeToggleState(it) to isPurposeChanged(it)) }
    }

    fun isPurposeToggleable(purpose: InternalPurpose): Boolean = purpose.isConsentNotEssential

    fun isLegIntNotEssential(purpose: InternalPurpose): Boolean = purpose.isLegitimateInterestNotEssential

    /** Whether the purpose's legitimate interest is on. */
    fun isPurposeChanged(purpose: InternalPurpose): Boolean =
        !getUserChoicesInfoProvider().disabledLegitimatePurposes.containsPurpose(purpose)

    /**
     * With no selected purpose this reports true, so callers treat the missing selection as
     * essential.
     */
    fun isSelectedPurposeEssential(): Boolean = selectedPurpose.value?.let {
        !it.isConsentNotEssential && !it.isLegitimateInterestNotEssential
    } ?: true

    /** True while the selected purpose has no consent choice, so it cannot be saved yet. */
    fun hasSelectedPurposeChanges(): Boolean = selectedPurpose.value?.let {
        // A purpose with only legitimate interest never counts, and with no selection this returns
        // false.
        it.isConsentNotEssential && getPurposeToggleState(it) == DidomiToggle.State.UNKNOWN
    } ?: false

    fun hasPurposeDescriptionLegal(): Boolean = getSelectedPurposeDescription().isNotBlank()

    /**
     * Writes only the consent choice; it sends no event and does not touch LiveData.
     */
    fun setPurposeConsent(purpose: InternalPurpose, state: DidomiToggle.State) {
        when (state) {
            DidomiToggle.State.ENABLED -> getUserChoicesInfoProvider().enablePurpose(purpose)
            DidomiToggle.State.DISABLED -> getUserChoicesInfoProvider().disablePurpose(purpose)
            DidomiToggle.State.UNKNOWN -> getUserChoicesInfoProvider().clearPurpose(purpose)
        }
    }

    fun setPurposeLegIntState(purpose: InternalPurpose, state: DidomiToggle.State) {
        // Both ENABLED and UNKNOWN turn legitimate interest on; only DISABLED turns it off.
        if (state == DidomiToggle.State.DISABLED) disableLegitimatePurpose(purpose) else enableLegitimatePurpose(purpose)
    }

    /** Clears the purpose's consent choice (not its legitimate interest) before a new one is set. */
    fun removeConsentOnly(purpose: InternalPurpose) {
        // The purpose is selected again after the clear, so the states derived from the selection
        // reflect the cleared consent.
        getUserChoicesInfoProvider().clearPurpose(purpose)
        setSelectedPurpose(purpose)
    }

    /** Publishes the selected purpose's choices to the screens below (the purposes list, the category). */
    fun onPurposeToggleChanged() {
        val purpose = selectedPurpose.value ?: return
        // Pushes to LiveData only when the current pair differs from the snapshot, and always when
        // there is no snapshot, since a null never equals a pair. For example, snapshot (ENABLED,
        // true) followed by a consent disable publishes DISABLED and ENABLED.
        if (purposeSnapshot != getPurposeToggleState(purpose) to isPurposeChanged(purpose)) {
            setPurposeConsentState(getPurposeToggleState(purpose))
            setPurposeLegIntState(if (isPurposeChanged(purpose)) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED)
        }
    }

    /** Restores the selected category's choices to the snapshot taken when its screen was set up. */
    fun onSaveSelectedPurpose() {
        val category = selectedCategory.value ?: return
        getPurposesInCategory(category).forEach { purpose ->
            val (consent, legInt) = categorySnapshot[purpose.id] ?: return@forEach
            // Only the bases that the purpose has as non-essential are written back, mirroring
            // what setPurposeState changes.
            if (purpose.isConsentNotEssential) setPurposeConsent(purpose, consent)
            if (purpose.isLegitimateInterestNotEssential) {
                setPurposeLegIntState(purpose, if (legInt) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED)
            }
        }
        // Recomputed after all the writes so the category toggle matches the restored choices.
        selectedCategoryState.value = getCategoryToggleStateFor(category)
    }

    fun setCategoryLegIntSelection(category: PurposeCategory) {
        selectedCategoryState.value = getCategoryToggleStateFor(category)
    }

    /**
     * Both null and UNKNOWN count as enabled; only DISABLED does not.
     */
    fun isStateEnabled(state: DidomiToggle.State?): Boolean = state != DidomiToggle.State.DISABLED

    /**
     * True when getCategoryToggleStateFor reports UNKNOWN for the category.
     */
    fun isCategoryPartiallyEnabled(category: PurposeCategory): Boolean =
        getCategoryToggleStateFor(category) == DidomiToggle.State.UNKNOWN

    /** The category screen's list: its header, bulk toggle and purposes. */
    fun buildPurposeItems(category: PurposeCategory): MutableList<ListItem7> {
        val items = mutableListOf<ListItem7>(
            PurposeDisplayCategoryHeader(getCategoryTitle(category), getCategoryDescription(category))
        )
        // Passing false keeps the bulk toggle from announcing its state on the initial build.
        items += buildCategoryItems(category, false)
        return items
    }

    /** The category screen's rows with toggles: the category's bulk toggle, then its purposes. */
    fun buildCategoryItems(category: PurposeCategory, announceBulkState: Boolean): List<ListItem7> {
        val items = mutableListOf<ListItem7>()
        // A fully disabled category gets no bulk toggle. All of its purposes are still listed,
        // with essential ones flagged so that they show no toggle.
        if (!isCategoryFullyDisabled(category)) {
            items += PurposeDisplayBulkAction(
                label = getBulkActionPurposesText(),
                accessibilityLabel = getBulkActionPurposesText(),
                state = getCategoryToggleStateFor(category),
                accessibilityStateActionDescription = toggleActionDescriptions(),
                accessibilityStateDescription = toggleStateDescriptions(),
                accessibilityAnnounceState = announceBulkState,
                accessibilityAnnounceStateLabel = getBulkActionPurposesText()
            )
        }
        getPurposesInCategory(category).forEach { items += buildPurposeDisplayItem(it) }
        return items
    }

    /**
     * Inverts its argument before calling shouldUseDefaultColors: isEnabledByDefault(true) calls
     * shouldUseDefaultColors(false), which is always true.
     */
    fun isEnabledByDefault(isPurpose: Boolean): Boolean = shouldUseDefaultColors(!isPurpose)

    /**
     * Like isEnabledByDefault, it passes the inverted flag, so false in gives true out regardless
     * of the logo setting.
     */
    fun shouldShowFooterDescription(isPreferences: Boolean): Boolean = shouldUseDefaultColors(!isPreferences)

    fun getCloseAndBackButtons(): Accessibility = Accessibility(
        getLanguagesHelper().getTranslation("close"),
        getLanguagesHelper().getTranslation("go_back_to_purposes_list")
    )

    fun getSaveLabel(): String = getSaveButtonText()

    fun getSaveVendorAction(): Accessibility = getSaveButtonAccessibilityLabel()

    fun getSaveDisabledDescription(): String = getFooterDescriptionText()

    fun getLegitimateInterestLabel(): String = getLegitimateInterestText()

    fun getPurposeToggleLabels(): Accessibility {
        // Only ENABLED counts as checked for consent. The action, label and state text are all
        // derived from that one flag.
        val isChecked = getConsentStateLive().value == DidomiToggle.State.ENABLED
        return buildConsentActionButton(isChecked).copy(label = getConsentLabel(), stateDescription = getPurposesStateText(isChecked))
    }

    fun getLegIntToggleLabels(): Accessibility {
        // Unlike consent, legitimate interest counts as checked unless DISABLED, so a null or
        // UNKNOWN LiveData value reads as on.
        val isChecked = getLegIntStateLive().value != DidomiToggle.State.DISABLED
        return buildLegitimateInterestActionButton(isChecked)
            .copy(label = getLegitimateInterestText(), stateDescription = getPurposesStateText(isChecked))
    }

    /** The partners count for the purpose's consent and what a tap on it does, or null when not shown. */
    fun getPartnersDisclosure(purpose: InternalPurpose): Pair<String, Accessibility>? =
        getConsentPartnersText(purpose)?.let {
            // The count text doubles as the accessibility label. This translation has no
            // targetSdk, unlike the rows in buildPurposeDetailItems.
            it to Accessibility(it, getLanguagesHelper().getTranslation("view_partners_for_purpose_consent"))
        }

    fun getLegIntPartnersDisclosure(purpose: InternalPurpose): Pair<String, Accessibility>? =
        getLegitimateInterestPartnersText(purpose)?.let {
            it to Accessibility(it, getLanguagesHelper().getTranslation("view_partners_for_purpose_li"))
        }

    // endregion PurposesFragment

    // region private methods
    override fun refreshLegIntState() {
        // Resetting purposeToggleIndex to 0 lets the next buildPurposeDetailsList record the first
        // focusable row again.
        super.refreshLegIntState()
        purposeToggleIndex = 0
    }

    private fun agreeToAllPurposes() {
        // If enableAllPurposes or saveSelection throws DidomiNotReadyException, the later steps
        // and the event are skipped; the stack trace is printed, and the caller still notifies.
        try {
            enableAllPurposes()
            saveSelection()
            dispatchEvent(PreferencesClickAgreeToAllPurposesEvent())
        } catch (exception: DidomiNotReadyException) {
            exception.printStackTrace()
        }
    }

    private fun disagreeToAllPurposes() {
        try {
            // Unlike the agree path, this path does not call saveSelection; it also resets the
            // vendors.
            resetAllPurposes()
            resetAllVendors()
            dispatchEvent(PreferencesClickDisagreeToAllPurposesEvent())
        } catch (exception: DidomiNotReadyException) {
            exception.printStackTrace()
        }
    }

    /**
     * Shared by the bulk toggles, the consent and legitimate-interest toggles and their
     * accessibility labels, so "on" and "off" read the same everywhere.
     */
    fun getPurposesStateText(isChecked: Boolean): String {
        return if (isChecked) {
            getLanguagesHelper().getText("purposes_on")
        } else {
            getLanguagesHelper().getText("purposes_off")
        }
    }

    override fun syncVendorsAndPurposes() {
        // Vendors without any user choice yet get one from the current purpose choices
        var difference = getVendorsEnabledSet() - getUserChoicesInfoProvider().getEnabledVendors() - getUserChoicesInfoProvider().getDisabledVendors()
        // Only vendors with no user choice yet are touched: they are enabled when any of their
        // purposes or special features is enabled, and disabled otherwise. Existing vendor choices
        // stay as they are.
        difference.forEach { vendor ->
            if (hasEnabledPurposesForVendor(vendor)) {
                getUserChoicesInfoProvider().enableVendor(vendor)
            } else {
                getUserChoicesInfoProvider().disableVendor(vendor)
            }
        }
        difference =
            getVendorsEnabledLegIntSet() - getUserChoicesInfoProvider().getEnabledLegitimateVendors() - getUserChoicesInfoProvider().getDisabledLegitimateVendors()
        // Same rule for the legitimate-interest basis, decided by isVendorLegIntEnabled for each
        // vendor that has no legitimate-interest choice yet.
        difference.forEach { vendor ->
            if (isVendorLegIntEnabled(vendor)) {
                getUserChoicesInfoProvider().enableLegitimateVendor(vendor)
            } else {
                getUserChoicesInfoProvider().disableLegitimateVendor(vendor)
            }
        }
    }

    override fun saveUserChoices() {
        // The required purposes and vendors are set on the provider before the parent save, so
        // they are part of the choices being saved.
        getUserChoicesInfoProvider().setRequiredPurposes(getRequiredPurposes())
        getUserChoicesInfoProvider().setRequiredVendors(getRequiredVendors())
        super.saveUserChoices()
    }

    fun isPurposeEnabled(purpose: InternalPurpose): Boolean {
        // With && binding tighter than ||, this reads as consent OR (has legitimate interest AND
        // legitimate interest is enabled).
        return getConsentPurposes().containsPurpose(purpose) || hasLegIntPurpose(purpose) && getLegIntPurposes().containsPurpose(
            purpose
        )
    }

    private fun getPurposeStatusText(purpose: InternalPurpose, isEnabled: Boolean): String {
        // Essential purposes always show the essential label, whatever isEnabled says.
        if (purpose.isEssential) {
            return getEssentialLabel()
        }

        // "On" is shown only for consent or legitimate-interest-only purposes; any other purpose
        // shows "off" even when isEnabled is true.
        if (purpose.isConsent || purpose.isLegitimateInterestOnly) {
            if (isEnabled) {
                return getLanguagesHelper().getText("purposes_on")
            }
        }
        return getLanguagesHelper().getText("purposes_off")
    }

    // A vendor is enabled when one of its purposes or special features is enabled
    private fun hasEnabledPurposesForVendor(vendor: InternalVendor): Boolean {
        // The vendor's purposes are checked first. Special feature ids are resolved through the
        // vendor repository, and ids it cannot find are skipped.
        if (vendor.purposeIds.any { purposeId -> getUserChoicesInfoProvider().hasEnabledPurpose(purposeId) }) {
            return true
        }
        return vendor.specialFeatureIds.any { specialFeatureId ->
            val specialFeature = getVendorRepository().getSpecialFeature(specialFeatureId)
            specialFeature != null && getUserChoicesInfoProvider().hasEnabledSpecialFeature(specialFeature.id)
        }
    }

    override fun sortPurposes(purposes: MutableList<InternalPurpose>, categories: List<PurposeCategory>) {
        // Sorts the list in place, in the order PurposeCategoryComparator derives from the
        // categories.
        Collections.sort(purposes, PurposeCategoryComparator(categories))
    }

    private fun getCategoryStatusText(category: PurposeCategory, isChecked: Boolean): String {
        // A fully disabled category shows the essential label, whatever isChecked says.
        if (isCategoryFullyDisabled(category)) {
            return getEssentialLabel()
        }
        if (isChecked) {
            return getLanguagesHelper().getText("purposes_on")
        } else {
            return getLanguagesHelper().getText("purposes_off")
        }
    }
// endregion private methods
}
