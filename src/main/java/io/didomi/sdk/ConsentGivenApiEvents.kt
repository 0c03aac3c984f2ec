package io.didomi.sdk

/**
 * Runs [save] and, when it changed the user's choices and [eventAction] names what saved them,
 * sends the consent-given API event with the choices before and after.
 */
internal fun Didomi.sendingConsentGiven(eventAction: String?, save: () -> Boolean): Boolean {
    val tokenRepository = graph!!.tokenRepository
    fun choices() = tokenRepository.consentToken.run {
        listOf(
            enabledPurposes, disabledPurposes, enabledLegitimatePurposes, disabledLegitimatePurposes,
            enabledVendors, disabledVendors, enabledLegitimateVendors, disabledLegitimateVendors
        ).map { it.keys.toSet() }
    }
    val before = choices()
    val changed = save()
    if (changed && eventAction != null) {
        val now = choices()
        apiEventsRepository.sendEvent(
            now[0], now[1], now[2], now[3], now[4], now[5], now[6], now[7],
            before[0], before[1], before[2], before[3], before[4], before[5], before[6], before[7],
            eventAction
        )
    }
    return changed
}
