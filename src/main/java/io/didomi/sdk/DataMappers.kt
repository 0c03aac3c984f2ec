/*
 * Converts ConfigPurpose configuration entries into the DataCategory, Feature, InternalPurpose,
 * SpecialFeature and SpecialPurpose domain models, turning null id, name and description into
 * empty strings. The mappers differ in trimming: toInternalPurpose trims name, description, legal
 * description and each illustration, toSpecialPurpose trims only name and description, and the
 * rest copy text unchanged. The collection helpers apply one mapper per element and keep input
 * order.
 */
package io.didomi.sdk

import io.didomi.sdk.models.DataCategory
import io.didomi.sdk.models.Feature
import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.SpecialFeature
import io.didomi.sdk.models.SpecialPurpose

/**
 * ConfigPurpose -> domain model mappings.
 */

internal fun ConfigPurpose.toDataCategory(): DataCategory {
    return DataCategory(
        id = id.orEmpty(),
        name = name.orEmpty(),
        description = description.orEmpty()
    )
}

internal fun ConfigPurpose.toFeature(): Feature {
    return Feature(
        id = id.orEmpty(),
        iabId = iabId,
        name = name.orEmpty(),
        description = description.orEmpty(),
        descriptionLegal = descriptionLegal,
        illustrations = illustrations
    )
}

/**
 * A whitespace-only name such as "  " becomes "", a null descriptionLegal becomes "", a null
 * illustrations list stays null, and isSpecialFeature == true maps both null and false to false.
 */
internal fun ConfigPurpose.toInternalPurpose(): InternalPurpose {
    return InternalPurpose(
        id = id.orEmpty(),
        iabId = iabId,
        name = name?.trim().orEmpty(),
        description = description?.trim().orEmpty(),
        descriptionLegal = descriptionLegal?.trim().orEmpty(),
        illustrations = illustrations?.map { it.trim() },
        isSpecialFeature = isSpecialFeature == true
    )
}

internal fun ConfigPurpose.toSpecialFeature(): SpecialFeature {
    return SpecialFeature(
        id = id.orEmpty(),
        iabId = iabId,
        name = name.orEmpty(),
        description = description.orEmpty(),
        descriptionLegal = descriptionLegal,
        illustrations = illustrations
    )
}

internal fun ConfigPurpose.toSpecialPurpose(): SpecialPurpose {
    return SpecialPurpose(
        id = id.orEmpty(),
        iabId = iabId,
        name = name?.trim().orEmpty(),
        description = description?.trim().orEmpty(),
        descriptionLegal = descriptionLegal,
        illustrations = illustrations
    )
}

internal fun Collection<ConfigPurpose>.toInternalPurposes(): List<InternalPurpose> = map { it.toInternalPurpose() }

internal fun Collection<ConfigPurpose>.toSpecialFeatures(): List<SpecialFeature> = map { it.toSpecialFeature() }
