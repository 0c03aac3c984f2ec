package io.didomi.sdk

import io.didomi.sdk.models.InternalVendor
import kotlin.math.max

/*
 * What the partners of a purpose and the SDK storage disclosure call, under the names they use.
 */

/** One partner row of a purpose's partners list. */
internal typealias PurposeVendorViewHolder = VendorViewHolder4

internal typealias DurationFormatter = DateUtils2

/* The partners list's theme. */
internal val ThemeTextStyles.bodyTextStyle: TextTheme get() = primaryStyle
internal val ThemeTextStyles.iconTheme: TextTheme get() = primaryStyle
internal val TextTheme.color: Int get() = textColor

/** The Didomi consent string (DCS) is encoded and stored: the configuration gives it a schema version. */
internal fun ConfigLoader.hasSomeVendors(): Boolean = (loadedAppConfig.app.dcsConfig?.schemaVersion ?: 0) > 0

/** The IAB GPP string is encoded and stored: the configuration's integrations set GPP up. */
internal fun ConfigLoader.hasConsentString(): Boolean = customizationsConfig != null

/**
 * How long the SDK keeps the user's choices on the device, in seconds as [DateUtils2.formatUnits]
 * reads a count without a unit: the consent token's max age, or the denied consent's when longer.
 */
internal fun AppConfiguration.App.getStorageDurationDays(): Long =
    max(consentExpiryInSecondsForAllUsers, consentExpiryInSeconds)

/* The SDK storage disclosure's texts under the names its dialog reads them by. */
internal val StorageDisclosureViewModel.storageDisclosureTitle: String get() = getStorageDisclosureTitle()
internal val StorageDisclosureViewModel.storageDisclosureDescription: String get() = getStorageDisclosureDescription()
internal val StorageDisclosureViewModel.storageItems: List<Pair<String, String>> get() = getStorageItems()
internal val StorageDisclosureViewModel.buttonLabels: Accessibility get() = getButtonLabels()

/* The partners of a purpose: their names, sorted, and the texts around them. */
internal val InternalVendor.isIabVendor: Boolean get() = isIabVendor()

internal fun getSortedByName(vendors: Collection<InternalVendor>): List<InternalVendor> = vendors.sortedByName()

/** The text for [key]: the configuration's own text when it has one, else the SDK's translation. */
internal fun TranslationManager.getConsolidatedText(key: String): String = getTranslatedText(key)

/** A text the configuration gives in several languages (a category's name), in the user's language. */
internal fun TranslationManager.getTranslation(content: Map<String, String>?): String = getCustomTranslation(content)
