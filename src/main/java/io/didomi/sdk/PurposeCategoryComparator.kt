/*
 * Orders purposes by the index of the category that carries their id, so purposes follow category
 * order. Purposes that no category carries sort last.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.purpose.common.model.PurposeCategory

internal class PurposeCategoryComparator(private val categories: List<PurposeCategory>) : Comparator<InternalPurpose> {
    override fun compare(purpose1: InternalPurpose, purpose2: InternalPurpose): Int {
        // Int.MAX_VALUE stands for "no category" and places such a purpose after all categorized
        // ones.
        var p1CategoryIndex = Int.MAX_VALUE
        var p2CategoryIndex = Int.MAX_VALUE
        for ((index, category) in categories.withIndex()) {
            // The last category found for a given id wins
            when (purpose1.id) {
                category.purposeId -> p1CategoryIndex = index
                else -> if (purpose2.id == category.purposeId) {
                    p2CategoryIndex = index
                }
            }
        }

        // For categories with ids A then B, comparing B with A gives 1 versus 0, a positive
        // result, so B sorts after A.
        return p1CategoryIndex.compareTo(p2CategoryIndex)
    }
}
