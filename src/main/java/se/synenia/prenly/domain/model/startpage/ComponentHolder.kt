/*
 * Serializable record pairing a start-page component name with optional, loosely typed parameters.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.AnySerializer

/**
 * The JSON key "component" fills name, and each parameter value is encoded through AnySerializer.
 */
@Serializable
data class ComponentHolder(
    @SerialName("component")
    val name: String = "",
    val params: Map<String, @Serializable(with = AnySerializer::class) Any?>? = null
)
