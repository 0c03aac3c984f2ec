package io.didomi.sdk

import io.didomi.sdk.models.CurrentUserStatus

/**
 * Adds to the base status whether consent must be collected and the notice expiration taken from
 * the app config.
 */
internal fun UserStatusRepository.buildCurrentUserStatus(
    consentRepository: ConsentRepository
): CurrentUserStatus {
    return createStatus().apply {
        // Does the user need to give their consent?
        shouldBeCollected = consentRepository.shouldAskConsent()

        // notice expiration comes from the app configuration
        expirationInDays = configRepository.loadedAppConfig.notice.daysBeforeShowingAgain
    }
}
