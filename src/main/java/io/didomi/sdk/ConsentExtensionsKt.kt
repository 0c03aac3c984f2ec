/*
 * Derives values from the parsed consent configuration: storage durations, language code,
 * regulation, TCF version, notice consent status, custom vendors and dates. Several of them chain.
 * isGdprWithFullConsent depends on configuredRegulation, tcfVersion returns null unless
 * isGdprWithFullConsent holds, and isTcfVersionAtLeast22 parses tcfVersion. Missing or unparsable
 * numbers fall back to fixed defaults instead of failing.
 */
package io.didomi.sdk

import io.didomi.sdk.ConsentConfiguration.App
import io.didomi.sdk.ConsentConfiguration.App.Vendors
import io.didomi.sdk.ConsentConfiguration.App.Vendors.IabVendors.PublisherRestriction
import io.didomi.sdk.ConsentConfiguration.ConsentInfo
import io.didomi.sdk.ConsentConfiguration.ConsentInfo.ConsentInfoChoice
import io.didomi.sdk.ConsentConfiguration.ConsentInfo.NoticeDisplayType
import io.didomi.sdk.ConsentConfiguration.ConsentStatus2
import io.didomi.sdk.ConsentConfiguration.ConsentStatus2.ConsentStatusType
import io.didomi.sdk.ConsentConfiguration.DateValue
import io.didomi.sdk.models.InternalVendor
import java.util.Date
import java.util.Locale

internal val App.maxAgeSeconds: Long
    get() {
        // A number is truncated to Long, and a string is parsed with 31622400 as the fallback. Any
        // other type uses 31622400 directly.
        val maxAge = when (value) {
            is Number -> value.toLong()
            is String -> value.parseLongOrDefault(31622400L)
            else -> 31622400L
        }
        // Zero and negative results also fall back to 31622400, so the result is always positive;
        // for example "-5" gives 31622400.
        return if (maxAge > 0L) maxAge else 31622400L
    }

/**
 * Locale.ENGLISH keeps the upper-casing independent of the device locale; an invalid code yields
 * "AA".
 */
internal val App.languageCode: String
    get() = if (isValidLanguageCode(language)) language.uppercase(Locale.ENGLISH) else "AA"

internal val App.positiveAltValue: Long
    get() {
        // Same parsing as maxAgeSeconds, but -1 marks a missing, unparsable or non-positive
        // alternate value.
        val altMaxAge = when (altValue) {
            is Number -> altValue.toLong()
            is String -> altValue.parseLongOrDefault(-1L)
            else -> -1L
        }
        return if (altMaxAge > 0L) altMaxAge else -1L
    }

// Keeps only the purpose ids that match one of the custom purposes
internal fun App.customPurposeIds(): List<String> =
    purposeIds.filter { purposeId -> customPurposes.any { it.id == purposeId } }

internal val ConsentConfiguration.isEnabled: Boolean
    get() = preferences.sync.enabled

internal val ConsentConfiguration.configuredRegulation: Regulation
    get() = when {
        // CCPA is chosen only when an opt-out string is also present. Without one, this value is
        // not matched here.
        regulation.regulationValue == Regulation.CCPA.value && regulation.optOutString != null -> Regulation.CCPA
        regulation.regulationValue == Regulation.CPA.value -> Regulation.CPA
        regulation.regulationValue == Regulation.CPRA.value -> Regulation.CPRA
        regulation.regulationValue == Regulation.CTDPA.value -> Regulation.CTDPA
        regulation.regulationValue == Regulation.DPDPA.value -> Regulation.DPDPA
        regulation.regulationValue == Regulation.FDBR.value -> Regulation.FDBR
        regulation.regulationValue == Regulation.ICDPA.value -> Regulation.ICDPA
        regulation.regulationValue == Regulation.INCDPA.value -> Regulation.INCDPA
        regulation.regulationValue == Regulation.KCDPA.value -> Regulation.KCDPA
        regulation.regulationValue == Regulation.MCDPA.value -> Regulation.MCDPA
        regulation.regulationValue == Regulation.MNCDPA.value -> Regulation.MNCDPA
        regulation.regulationValue == Regulation.MODPA.value -> Regulation.MODPA
        regulation.regulationValue == Regulation.NDPA.value -> Regulation.NDPA
        regulation.regulationValue == Regulation.NHPA.value -> Regulation.NHPA
        regulation.regulationValue == Regulation.NJDPA.value -> Regulation.NJDPA
        regulation.regulationValue == Regulation.NONE.value -> Regulation.NONE
        regulation.regulationValue == Regulation.OCPA.value -> Regulation.OCPA
        regulation.regulationValue == Regulation.RIDTPPA.value -> Regulation.RIDTPPA
        regulation.regulationValue == Regulation.TDPSA.value -> Regulation.TDPSA
        regulation.regulationValue == Regulation.TIPA.value -> Regulation.TIPA
        regulation.regulationValue == Regulation.UCPA.value -> Regulation.UCPA
        regulation.regulationValue == Regulation.VCDPA.value -> Regulation.VCDPA
        else -> Regulation.GDPR
    }

internal val ConsentConfiguration.tcfVersion: String?
    get() = when {
        // Only GDPR with IAB enabled and a resolved CMP id has a TCF version; every other
        // configuration returns null.
        !isGdprWithFullConsent -> null
        // A missing minor version gives "2.3" whatever the major version is.
        app.vendors.iab.minorVersion == null -> "2.3"
        // Versions below 2.2 collapse to "2": major 2 with minor 1 gives "2", while 2/2 gives
        // "2.2" and 3/0 gives "3.0".
        app.vendors.iab.majorVersion <= 2 && app.vendors.iab.minorVersion < 2 -> "2"
        else -> "${app.vendors.iab.majorVersion}.${app.vendors.iab.minorVersion}"
    }

/**
 * Vendors whose id already starts with "c:" are converted as they are. Others get the prefix, type
 * "custom" and their original id in didomiId, so "abc" becomes "c:abc". The result is a set, so
 * equal converted vendors appear once.
 */
internal fun Vendors.toInternalVendors(): Set<InternalVendor> {
    return custom.map { vendor ->
        if (vendor.id?.startsWith("c:") == true) {
            vendor.toInternalVendor()
        } else {
            vendor.copy(
                id = "c:${vendor.id}",
                type = "custom",
                didomiId = vendor.id
            ).toInternalVendor()
        }
    }.toSet()
}

/**
 * Without deny options there is no custom consent.
 */
internal val ConsentInfo.hasCustomConsent: Boolean
    get() = denyOptions?.isCross ?: false

/**
 * Deny options decide when present; otherwise the notice needs a deny link and must be of type
 * optin.
 */
internal val ConsentInfo.hasOptinConsent: Boolean
    get() = denyOptions?.isLink ?: (isDenyAsLink && type == "optin")

/**
 * Needs both the app flag and the features flag.
 */
internal val ConsentConfiguration.isFeatureEnabled: Boolean
    get() = app.isFeatureEnabled && features.isEnabled

// True for 2.x versions with a minor version of 2 or more
internal val ConsentConfiguration.isTcfVersionAtLeast22: Boolean
    get() {
        // A null version means false. "2" parses as minor 0 and gives false, "2.3" gives true and
        // "3.0" gives false.
        val version = tcfVersion ?: return false
        val parts = version.split(".")
        val major = parts.getOrNull(0)?.toIntOrNull() ?: return false
        val minor = parts.getOrNull(1)?.toIntOrNull() ?: 0
        return major == 2 && minor >= 2
    }

val ConsentInfo.displayType: NoticeDisplayType
    get() = NoticeDisplayType.fromValue(position)

/**
 * The regulation must resolve to GDPR, which also covers unrecognized regulation values. IAB must
 * also be enabled and the CMP id resolved.
 */
internal val ConsentConfiguration.isGdprWithFullConsent: Boolean
    get() = configuredRegulation == Regulation.GDPR &&
        app.vendors.iab.isEnabled &&
        app.vendors.iab.isCmpIdResolved

/**
 * A null restriction type is looked up as an empty string.
 */
internal fun PublisherRestriction.toCustomStatus(): PublisherRestriction.RestrictionType =
    PublisherRestriction.RestrictionType.fromValue(restrictionType.orEmpty())

internal val ConsentInfo.consentStatus: ConsentStatusType
    get() = when {
        // Explicit deny options take precedence over the type and flags. An opt-in notice with
        // deny-as-primary and no link gives PRIMARY; with a link it gives NONE.
        denyOptions != null -> denyOptions.getConsentStatusFromChoice()
        type == "optin" && !isDenyAsLink -> {
            if (isDenyAsPrimary) ConsentStatusType.PRIMARY else ConsentStatusType.SECONDARY
        }
        else -> ConsentStatusType.NONE
    }

internal fun ConsentInfoChoice.getConsentStatusFromChoice(): ConsentStatusType =
    ConsentStatusType.fromValue(button)

val ConsentStatus2.statusLabel: String
    get() = StatusTextResolver.resolve(text)

/**
 * Returns null for a null or blank string and for a date that is not before the current time, so
 * only past dates pass.
 */
internal fun DateValue.toValidDate(): Date? {
    if (value.isNullOrBlank()) {
        return null
    }
    val date = DateParser.parseIso(value)
    if (!DateParser.isBeforeNow(date)) {
        return null
    }
    return date
}

/**
 * Falls back to 7 when internalCmpId is null.
 */
internal val ConsentConfiguration.storageDurationDays: Int
    get() = app.vendors.iab.internalCmpId ?: 7
