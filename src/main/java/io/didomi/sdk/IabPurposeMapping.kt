/*
 * Maps IAB purpose IDs to configured purpose IDs through the translations map on
 * DidomiConfigSource, filling both translation maps from purposes on first use.
 */
package io.didomi.sdk

/**
 * Input order is kept, IDs without a mapping are dropped, and null input gives an empty list. For
 * example, ["1","9"] with translations {"1"→"cookies"} gives ["cookies"].
 */
internal fun DidomiConfigSource.mapIabPurposeIds(iabPurposeIds: List<String>?): List<String> {
    ensureMappings()

    // Sanity check
    val iabIds = iabPurposeIds ?: return listOf()

    // Keep only the IDs that have a mapping
    return iabIds.flatMap { iabId ->
        if (translations.containsKey(iabId)) {
            listOf(iabId)
        } else {
            listOf()
        }
    }.mapNotNull { id ->
        // map the found purposes
        translations[id]
    }.toList()
}

private fun DidomiConfigSource.ensureMappings() {
    // The maps are built only when both are empty, so entries already present are never rebuilt.
    // Purposes with a null or blank iabId are skipped, and if two purposes share an iabId, the
    // later one wins in translations.
    if (translations.isEmpty() && defaultTranslations.isEmpty()) {
        // Build mappings
        purposes.filter { purpose ->
            purpose.iabId != null && !purpose.iabId.isBlank()
        }.forEach { purpose ->
            val iabId = purpose.iabId!!
            translations[iabId] = purpose.id
            defaultTranslations[purpose.id] = purpose.iabId
        }
    }
}
