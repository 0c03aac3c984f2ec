package io.didomi.sdk

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.view.mobile.DidomiToggle

/*
 * What the vendors screens call on the SDK's classes, under the names they use.
 */
internal typealias LanguageResolver = LocalizedTextResolver
internal typealias DurationHelper = DateUtils2
internal typealias StringTransformation = TextCase
internal typealias AccessibilityRole = AccessibilityWidgetType

internal fun AppConfiguration.isGdprWithFullConsent(): Boolean = isGdprWithFullConsent(this)

/** The vendors layer of the preferences may be shown. */
internal fun AppConfiguration.isConsentEnabled(): Boolean = preferences.vendorsLayer.enabled

/** The configuration hides the SDK's logo, so the vendors screens' footers show none. */
internal val AppConfiguration.App.iabTransparencyEnabled: Boolean
    get() = shouldHideDidomiLogo

internal fun TranslationManager.getTranslation(key: String, variables: Map<String, String>): String =
    getTranslation(key, TextCase.NONE, variables)

internal fun TranslationManager.getTranslation(content: Map<String, String>?, key: String): String =
    getCustomTranslationWithDefault(content, key)

internal fun TranslationManager.getDefaultLanguage(): String = defaultLanguage

/** The vendor's URLs in the first of [languages] it has them in. */
internal fun InternalVendor.findVendorUrl(vararg languages: String): Vendor.Url? =
    languages.firstNotNullOfOrNull { language -> urls?.firstOrNull { it.langId.equals(language, ignoreCase = true) } }

/** An accessibility description: the label read, the action a click performs, the current state. */
internal fun Accessibility(label: String?, buttonAction: String?, currentState: String? = null) =
    Accessibility(label = label, actionDescription = buttonAction, stateDescription = currentState)

/** No screen queues UI action events, so committing or cancelling a screen's choices has none to send or drop. */
internal fun ApiEventsRepository.commitChoices() = Unit

internal fun ApiEventsRepository.cancelChoices() = Unit

/** One regulation applies (GDPR), so each vendor's purposes can be detailed. */
internal fun ConfigLoader.isNotMixed(): Boolean = regulation == Regulation.GDPR

/* The vendors model's choices under the names the vendors screen calls them by. */
internal val VendorsViewModel.saveVendorButton: Accessibility get() = getSaveVendorButton()

/** Selects [vendor] for its detail screen, with its current consent and legitimate interest states. */
internal fun VendorsViewModel.selectVendor(vendor: InternalVendor) {
    selectedVendor.value = vendor
    applySelectedVendorStates(vendor)
}

internal fun VendorsViewModel.applyVendorStatus(vendor: InternalVendor, state: DidomiToggle.State) = updateVendorState(vendor, state)

internal fun VendorsViewModel.applyVendorConsent(vendor: InternalVendor, state: DidomiToggle.State) = updateVendorConsent(vendor, state)

internal fun VendorsViewModel.applyVendorLegInt(vendor: InternalVendor, state: DidomiToggle.State) = updateVendorLegIntState(vendor, state)

internal fun VendorsViewModel.setBulkToggleState(state: DidomiToggle.State) = updateAllVendorsState(state)

internal fun VendorListAdapter.updateVendorItem(vendorItem: ToggleItem.Vendor, bulkItem: ToggleItem.Bulk?) =
    updateVendorItem(vendor = vendorItem, bulk = bulkItem)

/* The preferences' theme under the names the vendors screens read it by. */
internal val ThemeTextStyles.textTheme: TextTheme get() = primaryStyle
internal val ThemeTextStyles.buttonTheme: TextTheme get() = primaryButtonStyle
internal val ThemeTextStyles.indexTextStyle: TextTheme get() = secondaryLinkStyle
internal val ThemeTextStyles.listTextTheme: Float get() = primarySizeFloat
internal fun ThemeTextStyles.titleStyle(): TextTheme = primaryLinkStyle
internal val ThemeProvider.logoColor: Int get() = historicLogoColor

internal fun applyTheme(view: TextView, theme: TextTheme) = view.applyTheme(theme)

internal fun applyButtonTheme(view: TextView, theme: TextTheme) = view.applyTheme(theme)

internal fun applyTextStyle(view: TextView, type: TextStyle, themeProvider: ThemeProvider) = view.applyTextStyle(type, themeProvider)

internal fun applyTint(view: ImageView, color: Int) = view.applyTint(color)

internal object ViewTheme {
    fun applyTheme(view: TextView, theme: TextTheme) = view.applyTheme(theme)
}

/** Paints a divider in the divider colour that contrasts with the theme's background. */
internal fun VisibilityHelper.applyTheme(view: View, themeProvider: ThemeProvider) {
    view.setBackgroundColor(
        view.context.getColor(if (themeProvider.isColorUnset) R.color.didomi_dark_divider else R.color.didomi_light_divider)
    )
}

/* Accessibility of the vendors lists' rows. */
internal object ViewAccessibility {
    fun applyAccessibility(view: View, accessibility: Accessibility) = view.applyAccessibility(accessibility)

    fun apply(view: View, label: String?, stateDescription: String?, actionDescription: String?, hint: String?, role: AccessibilityRole?) {
        view.applyAccessibilityState(
            label = listOfNotNull(label, hint).joinToString(", "),
            actionDescription = actionDescription,
            stateDescription = stateDescription,
            customClassName = role
        )
    }

    fun announceForAccessibility(view: View, label: String?, description: String?) = view.announceForAccessibility(label, description)
}

internal fun View.setupAccessibility(
    label: String?,
    actionDescription: String?,
    stateDescription: String? = null,
    position: Int? = null,
    widgetType: AccessibilityWidgetType? = null
) = applyAccessibilityState(
    label = label,
    actionDescription = actionDescription,
    stateDescription = stateDescription,
    collectionItemPosition = position,
    customClassName = widgetType
)

internal fun View.updateAccessibilityState(label: String?, stateDescription: String?) =
    updateAccessibilityState(Accessibility(label = label, stateDescription = stateDescription))

internal fun View.applyAccessibilityState(text: String, position: Int) =
    applyAccessibilityState(label = text, collectionItemPosition = position)

/* The user information screen's texts, theme and views. */
internal val ThemeTextStyles.titleTextStyle: TextTheme get() = primaryLinkStyle
internal val ThemeTextStyles.itemTextStyle: TextTheme get() = primaryStyle
internal val ThemeTextStyles.messageTextStyle: TextTheme get() = secondaryStyle

/** Fades the view out in [duration] ms, then gives it [visibility] (GONE or INVISIBLE). */
internal fun View.hideImpl(duration: Long, visibility: Int = View.GONE) {
    animate().alpha(0f).setDuration(duration).withEndAction { this.visibility = visibility }.start()
}

/** Makes the view visible and fades it in over [duration] ms. */
internal fun View.showImpl(duration: Long) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration).start()
}
