/*
 * Filters a purpose tree in place, walking items in order so that the first occurrence of a
 * purpose or category id wins, at top level or inside a category. A surviving top-level purpose
 * loses its children. A surviving category keeps only available, not-yet-listed purpose children
 * and is dropped if none remain. The receiver is modified and a copy is returned.
 */
package io.didomi.sdk

import io.didomi.sdk.purpose.common.model.PurposeCategory

internal fun MutableList<PurposeCategory>.filterPurposeCategories(availablePurposeIds: Set<String>): List<PurposeCategory> {
    val alreadyListedPurposesIds = mutableSetOf<String>()
    val alreadyListedCategoriesIds = mutableSetOf<String>()
    val itemsToBeRemoved = mutableSetOf<PurposeCategory>()

    forEach { item ->
        val type = item.getPurposeType()
        // A true result from isKeptCategory marks the item for removal; removal waits until the
        // end because the list must not change while forEach walks it.
        if (item.isKeptCategory(
                alreadyListedCategoriesIds,
                alreadyListedPurposesIds,
                availablePurposeIds
            )
        ) {
            itemsToBeRemoved.add(item)
            return@forEach
        }
        when (type) {
            PurposeCategory.Type.Purpose -> {
                alreadyListedPurposesIds.add(item.purposeId)
                if (item.children.isNotEmpty()) {
                    (item.children as MutableList).clear()
                }
                return@forEach
            }
            PurposeCategory.Type.Category -> alreadyListedCategoriesIds.add(item.id)
            else -> { /* noop */
            }
        }

        // Example: with available {a, b} and list [purpose a, category c with children a, b, x], a
        // stays at top level, while in c child a is a repeat and x is unavailable, so c keeps only
        // b.
        val itemsToRemoveInChildren = mutableSetOf<PurposeCategory>()
        item.children.forEach { purpose ->
            if (purpose.isKeptPurpose(alreadyListedPurposesIds, availablePurposeIds)) {
                itemsToRemoveInChildren.add(purpose)
            } else {
                alreadyListedPurposesIds.add(purpose.purposeId)
            }
        }
        (item.children as MutableList).removeAll(itemsToRemoveInChildren)
        if (item.children.isEmpty()) {
            itemsToBeRemoved.add(item)
        }
    }

    removeAll(itemsToBeRemoved)
    return this.toList()
}

private fun PurposeCategory.isSkippableCategory(
    alreadyListedPurposesIds: MutableSet<String>,
    availablePurposeIds: Set<String>
): Boolean {
    // True for anything that is not a usable new purpose: a non-empty category id, an empty
    // purpose id, a repeat, or an id outside availablePurposeIds.
    return id.isNotEmpty() || purposeId.isEmpty() || purposeId in alreadyListedPurposesIds || !availablePurposeIds.contains(
        purposeId
    )
}

internal fun PurposeCategory.getPurposeType(): PurposeCategory.Type = PurposeCategory.Type.fromValue(typeAsString)

private fun PurposeCategory.isKeptCategory(
    alreadyListedCategoriesIds: MutableSet<String>,
    alreadyListedPurposesIds: MutableSet<String>,
    availablePurposeIds: Set<String>
) = when (getPurposeType()) {
    PurposeCategory.Type.Purpose -> isSkippableCategory(alreadyListedPurposesIds, availablePurposeIds)
    // A category survives only with its own id, no purpose id, and an id not seen before.
    PurposeCategory.Type.Category -> id.isEmpty() || purposeId.isNotEmpty() || id in alreadyListedCategoriesIds
    PurposeCategory.Type.Unknown -> true
}

private fun PurposeCategory.isKeptPurpose(
    alreadyListedPurposesIds: MutableSet<String>,
    availablePurposeIds: Set<String>
) = when (getPurposeType()) {
    PurposeCategory.Type.Purpose -> isSkippableCategory(alreadyListedPurposesIds, availablePurposeIds)
    // Nested categories and unknown types are never kept as children.
    PurposeCategory.Type.Category -> true
    PurposeCategory.Type.Unknown -> true
}
