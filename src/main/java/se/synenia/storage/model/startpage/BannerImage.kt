/*
 * Serializable banner image entry; every field may be absent and defaults to null, and source uses
 * the serialized key src.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BannerImage (
    @Deprecated("Deprecated")
    val sizeClass: String? = null,
    val deviceConfig: String? = null,
    @SerialName("src")
    val source: String? = null,
)
