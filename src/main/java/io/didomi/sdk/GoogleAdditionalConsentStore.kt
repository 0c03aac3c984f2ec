/*
 * Reads and writes the Google additional consent string in shared preferences under
 * IABTCF_AddtlConsent. When writing, it picks the positive or the negative string from the app
 * config, based on the consent status of the "google" vendor.
 */
package io.didomi.sdk

import android.content.SharedPreferences
import androidx.core.content.edit
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.models.GoogleConfig
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class GoogleAdditionalConsentStore @Inject constructor(
    configurationRepository: ConfigurationRepository,
    private val vendorRepository: VendorPurposeManager,
    private val purposeStatusRepository: ConsentStatusResolver,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * Read once at construction, so later changes to the configuration are not seen here.
     */
    private val googleConfig: GoogleConfig? = configurationRepository.loadedAppConfig.app.vendors.googleConfig

    fun getStoredAdditionalConsent(): String? = sharedPreferences.getString("IABTCF_AddtlConsent", null)

    /**
     * Returns without writing if the Google vendor is unavailable, if no additionalConsent config
     * exists, or if the chosen string is null. In each of these cases the stored value stays as it
     * was. Any status other than ENABLE picks the negative string. A write failure is logged and
     * not thrown.
     */
    fun storeAdditionalConsent() {
        if (!VendorFilters.isGoogleVendorAvailable(vendorRepository)) {
            return
        }

        googleConfig?.additionalConsent?.let {
            val additionalConsent = if (
                purposeStatusRepository.getVendorStatus(
                    "google"
                ) == ConsentStatus.ENABLE
            ) {
                it.positive
            } else {
                it.negative
            }

            additionalConsent?.let { consentString ->
                try {
                    sharedPreferences.edit {
                        putString("IABTCF_AddtlConsent", consentString)
                    }
                } catch (e: Exception) {
                    Log.e("Unable to store Google additional consent information to device", e)
                }
            }
        }
    }
}
