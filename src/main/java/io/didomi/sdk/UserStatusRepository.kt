package io.didomi.sdk

import android.content.SharedPreferences
import io.didomi.sdk.consent.model.ConsentStatus
import io.didomi.sdk.models.CurrentUserStatus

/**
 * Builds the user's [CurrentUserStatus] from the stored consent: each purpose and vendor of the
 * configuration with its status (consent, or legitimate interest for purposes asked on that basis only), the stored TC string, the user id and the consent dates.
 */
internal class UserStatusRepository(
    val configRepository: ConfigLoader,
    private val iabStorageRepository: CmpPreferencesWriter,
    private val purposeStatusRepository: ConsentStatusResolver,
    private val tokenRepository: TokenRepository,
    private val userRepository: UserIdStore,
    val vendorRepository: VendorPurposeManager,
    private val sharedPreferences: SharedPreferences
) {
    val userStatus: CurrentUserStatus
        get() = createStatus()

    fun getCurrentUserStatus(): CurrentUserStatus = createStatus()

    fun createStatus(): CurrentUserStatus {
        val token = tokenRepository.consentToken
        val purposes = vendorRepository.allPurposes.associate { purpose ->
            // A purpose asked for on legitimate interest only is enabled unless the user objected.
            val enabled = if (purpose.isConsent) {
                purposeStatusRepository.getPurposeStatus(purpose.id) == ConsentStatus.ENABLE
            } else {
                purposeStatusRepository.getPurposeConsentStatus(purpose.id) != ConsentStatus.DISABLE
            }
            purpose.id to CurrentUserStatus.PurposeStatus(purpose.id, enabled)
        }
        val vendors = vendorRepository.getVendors().associate { vendor ->
            vendor.id to CurrentUserStatus.VendorStatus(
                vendor.id,
                purposeStatusRepository.getVendorStatus(vendor.id) == ConsentStatus.ENABLE
            )
        }
        return CurrentUserStatus(
            purposes = purposes,
            vendors = vendors,
            userId = userRepository.userId,
            created = DateUtils2.formatIso(token.created).orEmpty(),
            updated = DateUtils2.formatIso(token.updated).orEmpty(),
            consentString = iabStorageRepository.readTcfString(sharedPreferences).orEmpty(),
            regulationString = configRepository.regulation.value
        )
    }
}
