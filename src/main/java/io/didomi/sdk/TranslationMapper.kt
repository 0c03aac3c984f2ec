/*
 * Copies translated purpose texts onto DataProcessing objects in place and trims each string; a
 * null translation field leaves the current value unchanged.
 */
package io.didomi.sdk

/**
 * Maps translation data to domain objects.
 */
internal fun DataProcessing.applyTranslation(translation: ConfigPurpose) {
    translation.name?.let { name = it.trim() }
    translation.description?.let { description = it.trim() }
    translation.descriptionLegal?.let { descriptionLegal = it.trim() }
    translation.illustrations?.let { illustrations = it.map { illustration -> illustration.trim() } }
}

internal fun Set<DataProcessing>.applyTranslations(
    translations: Map<String, ConfigPurpose>
) {
    // Items whose id has no translation are left untouched, and translation keys that match no
    // item are ignored.
    forEach { dataProcessing ->
        translations[dataProcessing.id]?.let { dataProcessing.applyTranslation(it) }
    }
}
