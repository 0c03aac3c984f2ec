/*
 * Holds the current consent and legitimate-interest choices for purposes and vendors in eight
 * enabled/disabled sets. load fills them once from a ConsentToken, and the enable, disable and
 * clear calls then change them. Each enable or disable moves an item out of its opposite set and
 * into the target set, so an item is normally in at most one of the pair. Purpose removals and
 * lookups go through removePurpose and containsPurpose, while vendors use plain set remove and
 * add. One shared instance is exposed through the companion object.
 */
package io.didomi.sdk

import io.didomi.sdk.consent.model.ConsentToken
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor

internal class ConsentStateHolder {
    /**
     * Set by load once the sets are filled and cleared by reset; while it is true, load returns at
     * once.
     */
    private var loaded = false

    var enabledPurposes = mutableSetOf<InternalPurpose>()
    var disabledPurposes = mutableSetOf<InternalPurpose>()
    var enabledVendors = mutableSetOf<InternalVendor>()
    var disabledVendors = mutableSetOf<InternalVendor>()
    var enabledLegitimatePurposes = mutableSetOf<InternalPurpose>()
    var disabledLegitimatePurposes = mutableSetOf<InternalPurpose>()
    var enabledLegitimateVendors = mutableSetOf<InternalVendor>()
    var disabledLegitimateVendors = mutableSetOf<InternalVendor>()

    /**
     * Keeps a token consent purpose only if requiredPurposes holds it; for example, token-enabled
     * {a, b} with required {a} gives enabledPurposes {a}. Vendors are copied whole from the token.
     */
    fun load(
        consentToken: ConsentToken,
        requiredPurposes: Collection<InternalPurpose>,
        requiredLegIntPurposes: Collection<InternalPurpose>,
    ) {
        // A second call does nothing, so it cannot overwrite choices made through the mutators
        // since the first load.
        if (loaded) {
            return
        }
        enabledPurposes = filterPurposes(consentToken.enabledPurposes.values, requiredPurposes)
        disabledPurposes = filterPurposes(consentToken.disabledPurposes.values, requiredPurposes)

        enabledVendors = consentToken.enabledVendors.values.toMutableSet()
        disabledVendors = consentToken.disabledVendors.values.toMutableSet()

        // Legitimate-interest purposes are built from requiredLegIntPurposes, not from the token's
        // enabled set.
        updateLegitimatePurposes(consentToken, requiredLegIntPurposes)

        enabledLegitimateVendors = consentToken.enabledLegitimateVendors.values.toMutableSet()
        disabledLegitimateVendors = consentToken.disabledLegitimateVendors.values.toMutableSet()

        loaded = true
    }

    fun disableLegitimatePurpose(purpose: InternalPurpose) {
        enabledLegitimatePurposes.removePurpose(purpose)
        disabledLegitimatePurposes.add(purpose)
    }

    fun disableLegitimateVendor(vendor: InternalVendor) {
        enabledLegitimateVendors.remove(vendor)
        disabledLegitimateVendors.add(vendor)
    }

    fun enableLegitimateVendor(vendor: InternalVendor) {
        disabledLegitimateVendors.remove(vendor)
        enabledLegitimateVendors.add(vendor)
    }

    fun enableVendor(vendor: InternalVendor) {
        disabledVendors.remove(vendor)
        enabledVendors.add(vendor)
    }

    fun clearVendor(vendor: InternalVendor) {
        enabledVendors.remove(vendor)
        disabledVendors.remove(vendor)
    }

    /**
     * Enables each required legitimate-interest purpose unless it is already disabled, so the
     * user's opt-outs are kept.
     */
    fun addRequiredLegitimatePurposes(requiredLegIntPurposes: Set<InternalPurpose>) {
        requiredLegIntPurposes.forEach { purpose ->
            if (!disabledLegitimatePurposes.containsPurpose(purpose)) {
                enabledLegitimatePurposes.add(purpose)
            }
        }
    }

    fun disablePurpose(purpose: InternalPurpose) {
        enabledPurposes.removePurpose(purpose)
        disabledPurposes.add(purpose)
    }

    fun disableVendor(vendor: InternalVendor) {
        enabledVendors.remove(vendor)
        disabledVendors.add(vendor)
    }

    private fun updateLegitimatePurposes(
        consentToken: ConsentToken,
        legitimatePurposes: Collection<InternalPurpose>,
    ) {
        // If the token records no legitimate-interest choices, every given purpose starts enabled.
        if (consentToken.hasNoLegitimateChoices()) {
            enabledLegitimatePurposes = legitimatePurposes.toMutableSet()
            disabledLegitimatePurposes = mutableSetOf()
        } else {
            // This local shadows the field of the same name; the field is assigned through this at
            // the end of the block.
            val disabledLegitimatePurposes = consentToken.disabledLegitimatePurposes.values

            val enabled = ArrayList<InternalPurpose>()
            val disabled = ArrayList<InternalPurpose>()

            // Each purpose lands in exactly one list, and the token's enabled set is never read.
            // For example, required {1, 2} with token-disabled {2} gives enabled {1} and disabled
            // {2}.
            legitimatePurposes.forEach { purpose ->
                if (disabledLegitimatePurposes.containsPurpose(purpose)) {
                    disabled.add(purpose)
                } else {
                    enabled.add(purpose)
                }
            }

            enabledLegitimatePurposes = enabled.toMutableSet()
            this.disabledLegitimatePurposes = disabled.toMutableSet()
        }
    }

    /**
     * Marks required consent purposes that are not enabled as disabled; for example, required {a,
     * b} with enabled {a} adds b to disabledPurposes.
     */
    fun addRequiredPurposes(requiredConsentPurposes: Set<InternalPurpose>) {
        requiredConsentPurposes.forEach { purpose ->
            if (!enabledPurposes.containsPurpose(purpose)) {
                disabledPurposes.add(purpose)
            }
        }
    }

    /**
     * A null requiredPurposes keeps nothing and returns an empty set.
     */
    private fun filterPurposes(purposes: Collection<InternalPurpose>, requiredPurposes: Collection<InternalPurpose>?): MutableSet<InternalPurpose> {
        val filteredPurposes = ArrayList<InternalPurpose>()

        for (purpose in purposes) {
            if (requiredPurposes?.containsPurpose(purpose) == true) {
                filteredPurposes.add(purpose)
            }
        }

        return filteredPurposes.toMutableSet()
    }

    fun enablePurpose(purpose: InternalPurpose) {
        disabledPurposes.removePurpose(purpose)
        enabledPurposes.add(purpose)
    }

    fun enableLegitimatePurpose(purpose: InternalPurpose) {
        disabledLegitimatePurposes.removePurpose(purpose)
        enabledLegitimatePurposes.add(purpose)
    }

    /**
     * Removes the purpose from both sets, leaving no recorded choice for it.
     */
    fun clearPurpose(purpose: InternalPurpose) {
        enabledPurposes.removePurpose(purpose)
        disabledPurposes.removePurpose(purpose)
    }

    fun reset() {
        loaded = false

        enabledPurposes = mutableSetOf()
        disabledPurposes = mutableSetOf()
        enabledVendors = mutableSetOf()
        disabledVendors = mutableSetOf()
        enabledLegitimatePurposes = mutableSetOf()
        disabledLegitimatePurposes = mutableSetOf()
        enabledLegitimateVendors = mutableSetOf()
        disabledLegitimateVendors = mutableSetOf()
    }

    /**
     * Shared by callers through instance; reset empties it without replacing the object.
     */
    companion object {
        @JvmStatic
        val instance = ConsentStateHolder()
    }
}
