package io.didomi.sdk

import java.util.Date

/** Consent given before this date counts as expired: the configured date, when it is in the past. */
internal val AppConfiguration.User.expirationDate: Date?
    get() = DateUtils2.parseIso(ignoreConsentBeforeAsString)?.takeIf { DateUtils2.isBeforeNow(it) }

/** How long any consent lasts, in seconds (366 days unless configured positive). */
internal val AppConfiguration.App.consentExpiryInSecondsForAllUsers: Long
    get() = when (consentDuration) {
        is Number -> consentDuration.toLong()
        is String -> consentDuration.parseLongOrDefault(31622400L)
        else -> 31622400L
    }.takeIf { it > 0L } ?: 31622400L

/** How long a denied consent lasts, in seconds; -1 when not configured. */
internal val AppConfiguration.App.consentExpiryInSeconds: Long
    get() = when (deniedConsentDuration) {
        is Number -> deniedConsentDuration.toLong()
        is String -> deniedConsentDuration.parseLongOrDefault(-1L)
        else -> -1L
    }.takeIf { it > 0L } ?: -1L

/** Whether the loaded configuration applies GDPR. */
internal fun isGdprRegulation(configurationRepository: ConfigLoader): Boolean =
    configurationRepository.regulation == Regulation.GDPR

/** GDPR with IAB TCF enabled and a resolved CMP id: the TCF applies in full. */
internal fun isGdprWithFullConsent(appConfig: AppConfiguration): Boolean =
    getRegulation(appConfig) == Regulation.GDPR &&
        appConfig.app.vendors.iab.enabled &&
        appConfig.app.vendors.iab.cmpIdResolved

/** The essential purposes that are custom purposes of this app. */
internal fun AppConfiguration.App.filterCustomPurposeIds(): List<String> =
    essentialPurposes.filter { purposeId -> customPurposes.any { it.id == purposeId } }

/** TCF 2.2 or later is configured (a missing minor version means 2.3). */
internal val AppConfiguration.isTcfV2Plus: Boolean
    get() = app.vendors.iab.majorVersion > 2 || (app.vendors.iab.minorVersion ?: 3) >= 2

/** The publisher's country for the TC string: the configured user country when it is a two-letter code, else "AA". */
internal val AppConfiguration.publisherCountryCode: String
    get() = user.country?.takeIf { RegexPatterns.twoLetterCodePattern.matches(it) }?.uppercase(java.util.Locale.ENGLISH) ?: "AA"
