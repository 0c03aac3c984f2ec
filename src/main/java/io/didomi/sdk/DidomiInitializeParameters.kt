/*
 * Bundles the options for initializing the SDK: a required apiKey plus optional configuration
 * sources, provider, language, notice ids, country and region codes, and flags for remote config,
 * Android TV and underage users.
 */
package io.didomi.sdk

import androidx.annotation.Keep
import unnamed.LegacyApi

/**
 * JvmField exposes each property as a public Java field instead of a getter. JvmOverloads adds
 * Java constructors that drop trailing arguments in order, filling each one left out with its
 * default: null for strings, false for flags.
 */
@Keep
data class DidomiInitializeParameters @JvmOverloads constructor(
    @JvmField
    val apiKey: String,
    @JvmField
    val localConfigurationPath: String? = null,
    @JvmField
    val remoteConfigurationUrl: String? = null,
    @JvmField
    val providerId: String? = null,
    /**
     * Don't load any configuration from Didomi's servers.
     */
    @property:LegacyApi
    @JvmField
    val disableDidomiRemoteConfig: Boolean = false,
    @JvmField
    val languageCode: String? = null,
    @JvmField
    val noticeId: String? = null,
    @JvmField
    val tvNoticeId: String? = null,
    @JvmField
    val androidTvEnabled: Boolean = false,
    @JvmField
    val countryCode: String? = null,
    @JvmField
    val regionCode: String? = null,
    /**
     * Flag indicating that the user is underage
     */
    @JvmField
    val isUnderage: Boolean = false
)
