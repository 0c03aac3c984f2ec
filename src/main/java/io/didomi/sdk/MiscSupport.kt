package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * A notice action named by its translation key; each action gives one of the three names and the
 * others read it.
 */
internal interface NamedAction {
    val actionId: String get() = key
    val key: String get() = getActionName()
    fun getActionName(): String = actionId
}

internal val SaveParameters.consentString: String?
    get() = tcString

internal val SaveParameters.consentConfig: AppConfiguration
    get() = configuration

internal val SaveParameters.gdprApplies: Boolean
    get() = getRegulation(configuration) == Regulation.GDPR

/** Google's additional consent string: the positive one when the token enables the google vendor. */
internal val SaveParameters.additionalConsent: String?
    get() = configuration.app.vendors.googleConfig?.additionalConsent?.let {
        if (consentToken.enabledVendors.containsKey("google")) it.positive else it.negative
    }

internal val AppConfiguration.Regulation.Ccpa.isLspa: Boolean
    get() = lspa

/** Stores the CMP id and whether GDPR applies. */
internal fun CmpPreferencesWriter.Companion.saveCmpSettings(
    appConfiguration: AppConfiguration,
    sharedPreferences: SharedPreferences,
    gdprApplies: Boolean
) {
    sharedPreferences.edit {
        putCmpId(this, appConfiguration.app.vendors.iab.cmpId ?: 7)
        putInt("IABTCF_gdprApplies", if (gdprApplies) 1 else 0)
    }
}

/** Stores the consent string and whether GDPR applies. */
internal fun CmpPreferencesWriter.Companion.saveParameters(
    consentString: String?,
    sharedPreferences: SharedPreferences,
    gdprApplies: Boolean
) {
    sharedPreferences.edit {
        putString("IABTCF_TCString", consentString)
        putInt("IABTCF_gdprApplies", if (gdprApplies) 1 else 0)
    }
}

/** Stores the consent string and Google's additional consent string. */
internal fun CmpPreferencesWriter.Companion.writeParameters(
    consentString: String?,
    sharedPreferences: SharedPreferences,
    additionalConsent: String?
) {
    sharedPreferences.edit {
        putString("IABTCF_TCString", consentString)
        putString("IABTCF_AddtlConsent", additionalConsent)
    }
}
