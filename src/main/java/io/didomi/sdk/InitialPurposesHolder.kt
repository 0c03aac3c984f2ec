/*
 * Snapshot of the four purpose sets, enabled and disabled for both consent and legitimate
 * interest, taken from a ConsentStateHolder.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose

internal data class InitialPurposesHolder(
    val enabledPurposes: Set<InternalPurpose>,
    val disabledPurposes: Set<InternalPurpose>,
    val enabledLegitimatePurposes: Set<InternalPurpose>,
    val disabledLegitimatePurposes: Set<InternalPurpose>
) {
    companion object Factory {
        /**
         * toSet builds new sets, so later changes to the holder's collections do not reach this
         * snapshot, and duplicates collapse.
         */
        fun create(userChoicesInfoProvider: ConsentStateHolder): InitialPurposesHolder {
            return InitialPurposesHolder(
                userChoicesInfoProvider.enabledPurposes.toSet(),
                userChoicesInfoProvider.disabledPurposes.toSet(),
                userChoicesInfoProvider.enabledLegitimatePurposes.toSet(),
                userChoicesInfoProvider.disabledLegitimatePurposes.toSet()
            )
        }
    }
}
