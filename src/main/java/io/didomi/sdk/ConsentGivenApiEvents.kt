package io.didomi.sdk

import io.didomi.sdk.models.CurrentUserStatus
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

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

/**
 * Saves the given choices as ConsentRepository.saveConsentSelection does, [source] naming what
 * saved them in the consent-given API event.
 */
@Suppress("LongParameterList")
internal fun Didomi.saveConsentSelection(
    enabledConsentPurposes: Set<InternalPurpose>,
    disabledConsentPurposes: Set<InternalPurpose>,
    enabledLIPurposes: Set<InternalPurpose>,
    disabledLIPurposes: Set<InternalPurpose>,
    enabledConsentVendors: Set<InternalVendor>,
    disabledConsentVendors: Set<InternalVendor>,
    enabledLIVendors: Set<InternalVendor>,
    disabledLIVendors: Set<InternalVendor>,
    @Suppress("UNUSED_PARAMETER") tcfCs: String?,
    sendAPIEvent: Boolean,
    source: String?
): Boolean = sendingConsentGiven(source.takeIf { sendAPIEvent }) {
    setUserStatus(
        enabledConsentPurposes, disabledConsentPurposes, enabledLIPurposes, disabledLIPurposes,
        enabledConsentVendors, disabledConsentVendors, enabledLIVendors, disabledLIVendors
    )
}

/**
 * The choices [status] holds, split as the configuration asks for them (consent, legitimate
 * interest); null when the status is not keyed by its ids.
 */
internal fun UserStatusRepository.toUserStatus(status: CurrentUserStatus): UserStatusResponse? {
    if (!status.hasValidIds()) return null
    val vendors = vendorRepository
    fun <T> split(items: Set<T>, enabled: (T) -> Boolean?) =
        items.filter { enabled(it) == true }.toSet() to items.filter { enabled(it) == false }.toSet()
    val purpose = { item: InternalPurpose -> status.purposes[item.id]?.enabled }
    val vendor = { item: InternalVendor -> status.vendors[item.id]?.enabled }
    val consentPurposes = split(vendors.consentNotEssentialPurposes, purpose)
    val liPurposes = split(vendors.legIntNotEssentialPurposes, purpose)
    val consentVendors = split(vendors.vendorsWithPurposes, vendor)
    val liVendors = split(vendors.vendorsWithLegInt, vendor)
    return UserStatusResponse(
        consentPurposes.first, consentPurposes.second, liPurposes.first, liPurposes.second,
        consentVendors.first, consentVendors.second, liVendors.first, liVendors.second
    )
}
