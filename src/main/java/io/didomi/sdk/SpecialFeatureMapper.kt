/*
 * Converts a special feature into an InternalPurpose flagged as a special feature, trimming its
 * text fields.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.SpecialFeature

/**
 * Map a [SpecialFeature] to an [InternalPurpose]
 */
internal fun SpecialFeature.toInternalPurpose(): InternalPurpose {
    return InternalPurpose(
        id = id,
        iabId = iabId,
        name = name.trim(),
        description = description.trim(),
        descriptionLegal = descriptionLegal?.trim(),
        isSpecialFeature = true
    )
}
