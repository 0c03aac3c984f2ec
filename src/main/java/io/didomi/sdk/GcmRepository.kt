/*
 * Forwards privacy state to four injected integrations in three ways: the configured default
 * signals in syncVendors, signals derived from the current user status on a background dispatcher
 * in updateGcmConsent, and a plain consent flag in applyConsent. All three share one
 * enabled-vendor list that is computed on first use, so the configuration must be loaded before
 * the first call.
 */
package io.didomi.sdk

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Singleton
internal class GcmRepository @Inject constructor(
    private val configurationRepository: ConfigurationRepository,
    private val userStatusRepositoryProvider: Provider<UserStatusRepository>,
    private val privacySignalsRepository: PrivacySignalsRepository,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val airbridge: Lazy<Integration>,
    private val appsFlyer: Lazy<Integration>,
    private val branch: Lazy<Integration>,
    private val firebase: Lazy<Integration>,
) {
    /**
     * Evaluated once per instance. With the feature off the list stays empty; otherwise each
     * integration is created and kept only if it reports isEnabled.
     */
    private val enabledVendors by lazy {
        if (configurationRepository.loadedAppConfig.integrations.vendors.gcm.enable) {
            listOf(airbridge, appsFlyer, branch, firebase)
                .mapNotNull { vendor -> vendor.value.takeIf { it.isEnabled } }
        } else {
            listOf()
        }
    }

    private val userStatusRepository : UserStatusRepository by lazy {
        userStatusRepositoryProvider.get()
    }

    fun syncVendors() {
        val privacySignals = configurationRepository.loadedAppConfig.integrations.vendors.gcm.defaultStatus
        enabledVendors.forEach { vendor ->
            vendor.onPrivacySignals(privacySignals, defaultStatus = true)
        }
    }

    fun updateGcmConsent() {
        if (enabledVendors.isEmpty()) {
            return
        }

        val purposeVendorState = userStatusRepository.getCurrentUserStatus().toPurposeVendorState()
        // A null result from the signals lookup falls back to a default PrivacySignals, so enabled
        // vendors are still notified.
        CoroutineScope(coroutineDispatcher).launch {
            val privacySignals = privacySignalsRepository.getPrivacySignals(purposeVendorState)
            enabledVendors.forEach { vendor ->
                vendor.onPrivacySignals(privacySignals ?: PrivacySignals(), defaultStatus = false)
            }
        }
    }

    fun applyConsent(hasConsent: Boolean) {
        enabledVendors.forEach {
            it.onConsentChanged(hasConsent)
        }
    }
}
