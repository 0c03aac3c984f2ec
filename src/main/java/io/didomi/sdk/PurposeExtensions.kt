/*
 * Helpers on InternalPurpose values that match purposes by id rather than by object equality,
 * collect publisher namespace IDs and numeric IAB IDs, merge special features into purpose maps
 * and sort purposes by accent-normalized name.
 */
package io.didomi.sdk

import io.didomi.sdk.models.InternalPurpose
import io.didomi.sdk.models.InternalVendor
import io.didomi.sdk.models.SpecialFeature

internal fun InternalPurpose.toPurpose(): Purpose {
    // Only id, name and description are carried over to the public Purpose.
    return Purpose(id, name, description)
}

/**
 * Removes the item with the same ID, instead of the item.
 */
internal fun MutableCollection<InternalPurpose>.removePurpose(purpose: InternalPurpose) =
    firstOrNull { it.id == purpose.id }?.let { remove(it) } ?: false

/**
 * Purposes without a publisher namespace are skipped, and the order of the rest is kept.
 */
internal fun Iterable<InternalPurpose>.getPublisherNamespaceIds(): List<Int> = mapNotNull {
    it.namespaces?.pub
}.toList()

/**
 * Compares by id only, so a different object with the same id still counts as contained.
 */
internal fun Collection<InternalPurpose>.containsPurpose(purpose: InternalPurpose?): Boolean {
    return containsPurposeId(purpose?.id)
}

/**
 * IDs that are not numeric are logged and skipped, and null IDs are dropped silently. For example,
 * ["1","abc",null] gives [1].
 */
fun Iterable<InternalPurpose>.parseIabIds(): List<Int> = mapNotNull {
    try {
        it.iabId?.toInt()
    } catch (e: Exception) {
        Log.e("Invalid IAB purpose ID \"${it.iabId}\" cannot be converted to an integer", e)
        null
    }
}.toList()

/**
 * Special features are keyed by their id. If a key is already in the receiver, the special feature
 * replaces it, because the right-hand map wins in plus.
 */
internal fun Map<String, InternalPurpose>.withSpecialFeatures(specialFeatures: Collection<SpecialFeature>): Map<String, InternalPurpose> =
    this + specialFeatures.mapNotNull { specialFeature ->
        specialFeature.id to specialFeature.toInternalPurpose()
    }.toMap()

/**
 * Returns a new set with the receiver's purposes plus, for each vendor special-feature ID, the
 * first available purpose that is a special feature with that iabId. IDs with no match add
 * nothing.
 */
internal fun Collection<InternalPurpose>.addSpecialFeaturePurposes(
    availablePurposes: Map<String, InternalPurpose>,
    vendor: InternalVendor
): Set<InternalPurpose> =
    toMutableSet().also { resultSet ->
        vendor.specialFeatureIds.forEach { specialFeatureId ->
            availablePurposes.values.firstOrNull { purpose ->
                purpose.isSpecialFeature && purpose.iabId == specialFeatureId
            }?.let { specialFeature ->
                specialFeature.isConsent = true
                if (vendor.isIabVendor()) {
                    // The flag is only ever set to true here, never cleared.
                    specialFeature.iabConsentRequired = true
                }
                // The result is a set, so adding a purpose that is already present leaves one
                // copy.
                resultSet.add(specialFeature)
            }
        }
    }

internal fun Collection<InternalPurpose>.getIds(): Set<String> = map { it.id }.toSet()

internal fun Collection<InternalPurpose>.containsPurposeId(purposeId: String?): Boolean =
    if (isEmpty()) {
        false
    } else {
        any { it.id == purposeId }
    }

internal fun MutableList<InternalPurpose>.sortByName() {
    if (this.size > 1) {
        // NFD splits accented letters into a base letter and a combining mark, and compareTo then
        // orders by UTF-16 code unit, with uppercase before lowercase. For example, "Écran"
        // becomes "E"+U+0301+"cran", which sorts before "Fichier". Without normalization, É
        // (U+00C9) would sort after F.
        sortWith { item1, item2 ->
            val text1 = java.text.Normalizer.normalize(item1.name, java.text.Normalizer.Form.NFD)
            val text2 = java.text.Normalizer.normalize(item2.name, java.text.Normalizer.Form.NFD)
            text1.compareTo(text2)
        }
    }
}
