package io.didomi.sdk

import androidx.core.content.edit

/*
 * Didomi stands in for the ConsentRepository and DcsRepository roles MultiUserSyncManager names:
 * the consent of the user set in UserState is the token TokenRepository holds, stored under that
 * user's keys (UserPreferencesManager), and the built core signs no DCS.
 */

/** Loads the current user's token from its storage, or a fresh one when it has none. */
internal fun Didomi.resetConsents() {
    graph!!.tokenRepository.loadToken()
}

internal fun Didomi.saveConsents() {
    graph!!.tokenRepository.saveToken()
}

/** Applies the server's choices to the current user's token; true if anything changed. */
internal fun Didomi.updateConsents(parameters: UserStatusParameters): Boolean {
    val changed = setUserStatus(
        parameters.enabledConsentPurposeIds.orEmpty(),
        parameters.disabledConsentPurposeIds.orEmpty(),
        parameters.enabledConsentVendorIds.orEmpty(),
        parameters.disabledConsentVendorIds.orEmpty()
    )
    parameters.tcfCs?.let { graph!!.sharedPreferences.edit { putString("IABTCF_TCString", it) } }
    return changed
}

/** Writes the IAB TCF preferences of the current user's token. */
internal fun Didomi.refreshConsentStatus() = storeConsent(graph!!)

internal fun Didomi.isEnabled() = false

internal fun Didomi.shouldSendSignature() = false

internal fun Didomi.getSignature(): String? = null

internal fun Didomi.resetSignature() = graph!!.tokenRepository.clearSignedDcsUser()

internal fun Didomi.loadSignatures(
    @Suppress("UNUSED_PARAMETER") users: Array<DidomiUserParameters>
): OperationResult<Map<String, SyncStatus.SignatureResult>> = OperationResult.failure("DCS signatures are not built")

internal val Didomi.dcsIdentifier: String?
    get() = null

internal fun Didomi.shouldSynchronize() = false
